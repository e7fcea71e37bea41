/*
 * Lists each question of the course in its arguments as a checkbox. On Start it returns RESULT_OK
 * with the course and the checked questions to the activity that asked for them, then finishes.
 */
package io.seldatra.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.quiz.model.Course;
import app.quiz.model.Question;
import io.seldatra.universityphysics.R;

/** Picks the course's questions for a custom assessment; Start hands the course and the chosen ones back. */
public class PickerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Course course = requireArguments().getParcelable("args_asset_1");
        final View view = PageFragment.inflate(inflater, container, course.title, null);
        final ArrayList<CheckBox> boxes = new ArrayList<>();
        for (Question question : course.questions) {
            final CheckBox box = new CheckBox(getContext());
            box.setText(question.text);
            ((ViewGroup) view.findViewById(R.id.items)).addView(box);
            // Boxes are added in question order, so box i stands for course.questions.get(i).
            boxes.add(box);
        }
        PageFragment.addButton(view, getString(R.string.start), v -> {
            final ArrayList<Question> chosen = new ArrayList<>();
            // chosen keeps course order whatever the tap order, and with no box checked the list
            // is empty.
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isChecked()) {
                    chosen.add(course.questions.get(i));
                }
            }
            final Bundle args = new Bundle();
            args.putParcelable("args_asset_1", course);
            args.putParcelableArrayList("args_assets", chosen);
            // Uses the same bundle key and argument names as Navigator.intent, so the receiver
            // reads the result like launch arguments.
            requireActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("args_intent_extra", args));
            requireActivity().finish();
        });
        return view;
    }
}
