/*
 * Carries a flashcard id and its saved flag to ProgressStore.save.
 */
package request;

public class SavedStateRequest {

    public boolean saved;
    public int id;
}
