/*
 * A glossary term: only the shared id, title and text.
 */
package app.quiz.model;

import org.json.JSONObject;

public class Glossary extends BaseEntity {

    public Glossary(JSONObject json) {
        super(json);
    }
}
