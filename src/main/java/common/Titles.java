/*
 * Wraps a single title string, which is made only through of.
 */
package common;

public final class Titles {

    public final String title;

    private Titles(String title) {
        this.title = title;
    }

    public static Titles of(String title) {
        return new Titles(title);
    }
}
