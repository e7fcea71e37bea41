/*
 * Builds the page list once, either as a case-insensitive title search over a course's glossaries
 * or as the given list of items. refresh reloads the flashcards' saved flags and can shuffle the
 * list. Every page is then rebuilt, because getItemPosition never keeps one. Page fragments are
 * added and removed synchronously, and setPrimaryItem reports through the hosting PagerListener
 * whether the current question lets the user move on.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.quiz.model.BaseEntity;
import app.quiz.model.Course;
import app.quiz.model.Flashcard;
import app.quiz.model.Glossary;
import app.quiz.model.Question;
import common.Navigator;
import common.PagerListener;
import common.ProgressStore;
import io.seldatra.android.fragment.PageFragment;

/** The pages of ViewPagerActivity: one fragment an item, added through the activity's FragmentManager. */
public class ItemsAdapter extends PagerAdapter {

    private final Context context;
    private final FragmentManager fragmentManager;
    private final ArrayList<BaseEntity> items = new ArrayList<>();
    /**
     * The page object last made primary, so setPrimaryItem reacts only when the current page
     * changes.
     */
    private Object primaryItem;

    public ItemsAdapter(Context context, FragmentManager fragmentManager, Navigator.Destination destination,
                        ArrayList assets, BaseEntity asset1, String query) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        // Both sides are lowercased with Locale.ROOT, so a query of WAVE finds the title
        // Wavelength.
        if (destination == Navigator.Destination.ACTIVITY_VIEWPAGER_GLOSSARIES_QUERY) {
            for (Glossary glossary : ((Course) asset1).glossaries) {
                if (glossary.title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
                    items.add(glossary);
                }
            }
        } else {
            items.addAll(assets);
        }
        // Loads the saved state before the first pages are built, without shuffling.
        refresh(true, false);
    }

    public BaseEntity getItem(int position) {
        return items.get(position);
    }

    public void shuffle() {
        refresh(false, true);
    }

    /** Reloads the flashcards' saved state from ProgressStore if reload, shuffles if shuffle, and rebuilds the pages. */
    public void refresh(boolean reload, boolean shuffle) {
        for (BaseEntity item : items) {
            if (reload && item instanceof Flashcard) {
                ((Flashcard) item).state_saved = ProgressStore.isSaved(context, item.id);
            }
        }
        if (shuffle) {
            Collections.shuffle(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Fragment fragment = PageFragment.of(items.get(position));
        // Committed now rather than queued, so the fragment's view already sits in the container
        // when the ViewPager asks isViewFromObject.
        fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Always none, so notifyDataSetChanged destroys and re-creates every page, and a shuffle
        // or reload shows at once.
        return POSITION_NONE;
    }

    /** Tells the activity whether a question's page is answered, once onPageSelected has moved its index. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this on every layout pass, and the identity check makes it act once per
        // new page. Example: moving from an answered question to one whose answer_given is -1
        // hides Next and turns swiping off.
        if (object != primaryItem && items.get(position) instanceof Question) {
            final boolean answered = ((Question) items.get(position)).answer_given >= 0;
            final PagerListener listener = (PagerListener) context;
            container.post(() -> {
                listener.updateNextButton(answered);
                listener.setSwipeEnabled(answered);
            });
        }
        primaryItem = object;
    }
}
