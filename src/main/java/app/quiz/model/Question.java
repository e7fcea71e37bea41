/*
 * A multiple-choice question: the choices from the JSON array in order, the index of the right
 * one, and the choice the user gave.
 */
package app.quiz.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class Question extends BaseEntity {

    public final ArrayList<String> choices = new ArrayList<>();
    /** The index of the right choice. */
    public int answer;
    /** The index of the choice given, or -1 while unanswered. */
    public int answer_given = -1;

    public Question(JSONObject json) {
        super(json);
        // A missing answer key gives 0, the first choice.
        answer = json.optInt("answer");
        final JSONArray array = json.optJSONArray("choices");
        for (int i = 0; array != null && i < array.length(); i++) {
            choices.add(array.optString(i));
        }
    }
}
