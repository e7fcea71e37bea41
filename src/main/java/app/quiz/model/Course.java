/*
 * Builds a whole course from JSON: its own title and text, then lists of flashcards, glossaries
 * and questions. Each list is made by passing every array element to that type's JSON constructor,
 * and read parses the bundled raw resource.
 */
package app.quiz.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.function.Function;

import io.seldatra.universityphysics.R;

public class Course extends BaseEntity {

    public final ArrayList<Flashcard> flashcards;
    public final ArrayList<Glossary> glossaries;
    public final ArrayList<Question> questions;

    public Course(JSONObject json) {
        super(json);
        flashcards = list(json, "flashcards", Flashcard::new);
        glossaries = list(json, "glossaries", Glossary::new);
        questions = list(json, "questions", Question::new);
    }

    /**
     * A missing or non-array key gives an empty list rather than null, since the loop condition
     * checks array first.
     */
    private static <T> ArrayList<T> list(JSONObject json, String name, Function<JSONObject, T> factory) {
        final ArrayList<T> list = new ArrayList<>();
        final JSONArray array = json.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(factory.apply(array.optJSONObject(i)));
        }
        return list;
    }

    /** The course that ships in res/raw. */
    public static Course read(Context context) {
        // The resource is read as UTF-8 in one go. IO or parse failures become an unchecked
        // IllegalStateException, so callers need no try.
        try (InputStream in = context.getResources().openRawResource(R.raw.course)) {
            return new Course(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
