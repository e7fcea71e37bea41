/*
 * Remembers for each flashcard id whether it is saved, in a private preferences file named
 * progress.
 */
package common;

import android.content.Context;
import android.content.SharedPreferences;

import request.SavedStateRequest;

/** The flashcards the user saved, kept in SharedPreferences by id. */
public final class ProgressStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("progress", Context.MODE_PRIVATE);
    }

    public static void save(Context context, SavedStateRequest request) {
        // The key is saved_ plus the id, for example saved_7. apply writes in the background, but
        // later reads in this process see the value at once.
        preferences(context).edit().putBoolean("saved_" + request.id, request.saved).apply();
    }

    public static boolean isSaved(Context context, int id) {
        return preferences(context).getBoolean("saved_" + id, false);
    }
}
