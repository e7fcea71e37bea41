/*
 * A course flashcard plus a flag for whether the user saved it.
 */
package app.quiz.model;

import org.json.JSONObject;

public class Flashcard extends BaseEntity {

    public boolean state_saved;

    public Flashcard(JSONObject json) {
        super(json);
    }
}
