/*
 * Pages through the entities given in the navigation arguments, keeping the inherited index field
 * equal to the pager's current page. The ItemsAdapter is built from destination, assets, asset1
 * and query. Each page change updates index and then the "n / total" counter, and for flashcard
 * destinations also the saved icon. Pages call back through the PagerListener methods to show the
 * next or done label, lock swiping or advance, and advancing past the last page finishes the
 * activity. Glossary and flashcard destinations also get a shuffle menu entry.
 */
package io.seldatra.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import common.Logger;
import common.PagerListener;
import common.ProgressStore;

import io.seldatra.android.ui.CustomViewPager;
import io.seldatra.android.ui.PieChart;
import io.seldatra.universityphysics.R;

import app.quiz.model.BaseEntity;
import app.quiz.model.Flashcard;
import adapter.ItemsAdapter;
import request.SavedStateRequest;

public class ViewPagerActivity extends BaseActivity implements PagerListener {

    private View progressHolder;
    private ImageView savedIcon;
    private PieChart chartProgress;
    private ImageView chartCheck;
    private TextView indexText;
    private TextView navigationText;
    private CustomViewPager pager;
    private ItemsAdapter pagerAdapter;

    //region Private API

    private boolean isLastPage() {
        // index is zero-based, so with 5 pages index 4 is the last page: the navigation text reads
        // done and next() finishes the activity.
        return index == pagerAdapter.getCount() - 1;
    }

    private void updateSavedIcon(final boolean saved) {
        Logger.debug("index: %d, saved: %b", index, saved);
        savedIcon.setImageResource(saved ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_border_white);
    }

    private void refreshSavedState() {
        Logger.trace();
        final BaseEntity entity = pagerAdapter.getItem(index);
        // Only flashcards have a saved state; for any other entity the icon is left untouched.
        if (entity instanceof Flashcard) {
            final Flashcard flashcard = (Flashcard) entity;
            updateSavedIcon(flashcard.state_saved);
        }
    }

    private void toggleSavedState() {
        Logger.trace();
        final BaseEntity entity = pagerAdapter.getItem(index);
        if (entity instanceof Flashcard) {
            final Flashcard flashcard = (Flashcard) entity;
            // The flag is flipped on the in-memory flashcard, saved through ProgressStore under
            // the flashcard's id and shown on the icon, and then the adapter is refreshed with
            // both arguments false.
            final boolean saved = !flashcard.state_saved;
            Logger.debug("saved: %b", saved);
            flashcard.state_saved = saved;
            final SavedStateRequest request = new SavedStateRequest();
            request.saved = saved;
            request.id = flashcard.id;
            ProgressStore.save(context, request);
            updateSavedIcon(saved);
            pagerAdapter.refresh(false, false);
        }
    }

    private void updateIndexText() {
        // The counter is one-based: index 2 of 10 pages reads "3 / 10".
        indexText.setText((index + 1) + " / " + pagerAdapter.getCount());
        // The saved icon is made visible only for flashcard asset destinations. It starts hidden
        // in onCreate and is never hidden again here.
        switch (destination) {
            case ACTIVITY_VIEWPAGER_FLASHCARDS_ASSETS:
                savedIcon.setVisibility(View.VISIBLE);
                refreshSavedState();
                break;
        }
    }

    //endregion


    @Override
    public int getLayoutId() {
        return R.layout.activity_viewpager;
    }



    @Override
    public void updateNextButton(boolean visible) {
        Logger.info(visible);
        navigationText.setVisibility(visible ? View.VISIBLE : View.GONE);
        navigationText.setText(isLastPage() ? R.string.done : R.string.next);
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        Logger.info(enabled);
        pager.setPagingEnabled(enabled);
    }

    @Override
    public void next() {
        Logger.trace();
        if (isLastPage()) {
            finish();
        } else {
            // Moving the pager fires onPageSelected, which updates index and the counter; index is
            // not changed here directly.
            pager.setCurrentItem(index + 1);
        }
    }

    @Override
    public void onClick(View view) {
        Logger.trace();
        switch (view.getId()) {
            case R.id.icon_saved:
                toggleSavedState();
                break;
            case R.id.navigation_text:
                next();
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressHolder = findViewById(R.id.progress_holder);
        progressHolder.setVisibility(View.GONE);
        navigationText = findViewById(R.id.navigation_text);
        navigationText.setVisibility(View.GONE);
        navigationText.setOnClickListener(this);
        savedIcon = findViewById(R.id.icon_saved);
        savedIcon.setVisibility(View.GONE);
        savedIcon.setOnClickListener(this);
        chartProgress = findViewById(R.id.chart_progress);
        chartCheck = findViewById(R.id.chart_check);
        indexText = findViewById(R.id.text_index);
        pagerAdapter = new ItemsAdapter(context, fragmentManager, destination, assets, asset1, query);
        pager = findViewById(R.id.view_pager);
        pager.setAdapter(pagerAdapter);
        // Two pages on each side of the current one are kept alive.
        pager.setOffscreenPageLimit(2);
        // The starting page is set before the listener is added, so it never goes through
        // onPageSelected. That is why updateIndexText is called once at the end of onCreate.
        pager.setCurrentItem(index);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                index = position;
                updateIndexText();
            }
        });
        updateIndexText();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        Logger.trace();
        // Glossary and flashcard destinations get the shuffle item before the base class adds its
        // overflow items.
        switch (destination) {
            case ACTIVITY_VIEWPAGER_GLOSSARIES_QUERY:
            case ACTIVITY_VIEWPAGER_GLOSSARIES_ASSETS:
            case ACTIVITY_VIEWPAGER_FLASHCARDS_ASSETS:
                getMenuInflater().inflate(R.menu.menu_shuffle, menu);
                break;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean returnValue;
        switch (item.getItemId()) {
            case R.id.action_shuffle:
                // index keeps its number after the shuffle, so updateIndexText re-reads the saved
                // state of whatever entity now sits at that position.
                pagerAdapter.shuffle();
                updateIndexText();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
