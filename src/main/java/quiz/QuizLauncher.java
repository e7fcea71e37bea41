/*
 * Starts the quiz pager for a course with the given questions, adding a flag and a start index to
 * the Navigator bundle.
 */
package quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import app.quiz.model.Course;
import common.Navigator;
import common.Titles;

public final class QuizLauncher {

    public static void launch(Context context, ArrayList questions, Course course,
                              boolean booleanArg, int index, Titles titles) {
        final Intent intent = Navigator.intent(context, Navigator.Destination.ACTIVITY_VIEWPAGER_QUIZ_ASSETS, titles.title, course, questions);
        // This is the bundle object the intent holds, so keys put here travel with it without
        // re-adding the extra.
        final Bundle args = intent.getBundleExtra("args_intent_extra");
        args.putBoolean("args_boolean", booleanArg);
        args.putInt("args_index", index);
        context.startActivity(intent);
    }
}
