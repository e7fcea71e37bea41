/*
 * Shows one course item as a page, and provides the title, text and button layout that
 * HomeFragment and PickerFragment reuse. For a question each choice becomes a button. A tap
 * records the choice, appends the verdict to the text and tells the host PagerListener that the
 * user may go on.
 */
package io.seldatra.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.quiz.model.BaseEntity;
import app.quiz.model.Question;
import common.PagerListener;
import io.seldatra.universityphysics.R;

/** One page: an item's title and text; for a question, its choices, and a tap tells right or wrong. */
public class PageFragment extends Fragment {

    public static PageFragment of(BaseEntity entity) {
        final PageFragment fragment = new PageFragment();
        final Bundle args = new Bundle();
        args.putParcelable("args_asset_1", entity);
        fragment.setArguments(args);
        return fragment;
    }

    static View inflate(LayoutInflater inflater, ViewGroup container, CharSequence title, CharSequence text) {
        final View view = inflater.inflate(R.layout.fragment_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.text)).setText(text);
        return view;
    }

    /**
     * Buttons are appended to the items group in call order, so they appear in the order they are
     * added.
     */
    static void addButton(View view, CharSequence text, View.OnClickListener listener) {
        final Button button = new Button(view.getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        ((ViewGroup) view.findViewById(R.id.items)).addView(button);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final BaseEntity entity = requireArguments().getParcelable("args_asset_1");
        final View view = inflate(inflater, container, entity.title, entity.text);
        if (entity instanceof Question) {
            final Question question = (Question) entity;
            for (int i = 0; i < question.choices.size(); i++) {
                // A final copy of i, since the lambda can't capture the changing loop variable.
                final int choice = i;
                addButton(view, question.choices.get(i), v -> answer(view, question, choice));
            }
        }
        return view;
    }

    private void answer(View view, Question question, int choice) {
        // Any choice index counts as answered, since only -1 means unanswered; a second tap
        // overwrites the first.
        question.answer_given = choice;
        final String result = getString(choice == question.answer ? R.string.right : R.string.wrong);
        ((TextView) view.findViewById(R.id.text)).setText(question.text + "\n\n" + result);
        final PagerListener listener = (PagerListener) requireActivity();
        listener.updateNextButton(true);
        listener.setSwipeEnabled(true);
    }
}
