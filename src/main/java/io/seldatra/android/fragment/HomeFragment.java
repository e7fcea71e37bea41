/*
 * Reads the bundled course each time its view is made and shows its title and text. Below them
 * come buttons for flashcards, the glossary and the custom assessment, and a search field. Every
 * button goes through open, which builds a Navigator intent carrying the course and waits for the
 * activity's interstitial ad before starting it.
 */
package io.seldatra.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.quiz.model.Course;
import common.Navigator;
import common.Navigator.Destination;
import io.seldatra.android.activity.BaseActivity;
import io.seldatra.universityphysics.R;

/** The home of the bundled course: its flashcards, glossary and custom assessment, and a glossary search. */
public class HomeFragment extends Fragment {

    private Course course;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        course = Course.read(requireContext());
        final View view = PageFragment.inflate(inflater, container, course.title, course.text);
        PageFragment.addButton(view, getString(R.string.flashcards),
                v -> open(Destination.ACTIVITY_VIEWPAGER_FLASHCARDS_ASSETS, R.string.flashcards, course.flashcards, null));
        PageFragment.addButton(view, getString(R.string.glossary),
                v -> open(Destination.ACTIVITY_VIEWPAGER_GLOSSARIES_ASSETS, R.string.glossary, course.glossaries, null));
        PageFragment.addButton(view, getString(R.string.custom_assessment),
                v -> open(Destination.ACTIVITY_VIEW_CUSTOM_ASSESSMENT, R.string.custom_assessment, null, null));
        final EditText queryField = new EditText(getContext());
        queryField.setHint(R.string.search);
        ((ViewGroup) view.findViewById(R.id.items)).addView(queryField);
        PageFragment.addButton(view, getString(R.string.search),
                v -> open(Destination.ACTIVITY_VIEWPAGER_GLOSSARIES_QUERY, R.string.glossary, null, queryField.getText().toString()));
        return view;
    }

    /** Opens destination after an interstitial ad; the picker through the activity's own startActivityForResult, so that BaseActivity gets request 50. */
    private void open(Destination destination, int title, ArrayList assets, String query) {
        final BaseActivity activity = (BaseActivity) requireActivity();
        // The course is always the first asset. assets is null for the picker and for the search,
        // which works from the course's glossaries.
        final Intent intent = Navigator.intent(activity, destination, getString(title), course, assets);
        intent.getBundleExtra("args_intent_extra").putString("args_query", query);
        // A negative request code asks for no result, so only the picker reports back.
        final int requestCode = destination == Destination.ACTIVITY_VIEW_CUSTOM_ASSESSMENT ? 50 : -1;
        activity.showInterstitialAd(() -> activity.startActivityForResult(intent, requestCode));
    }
}
