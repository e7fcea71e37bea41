/*
 * Maps each Destination to an activity and packs its arguments into one Bundle stored under
 * args_intent_extra, which callers may extend after building the intent. populate fills the
 * content container with either the picker or the home, handing it only the first asset.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.quiz.model.BaseEntity;
import io.seldatra.android.activity.UpgradeActivity;
import io.seldatra.android.activity.ViewActivity;
import io.seldatra.android.activity.ViewPagerActivity;
import io.seldatra.android.fragment.HomeFragment;
import io.seldatra.android.fragment.PickerFragment;
import io.seldatra.universityphysics.R;

/** Where the screens lead: the intents that open them, with the args that BaseActivity reads. */
public final class Navigator {

    /**
     * The name picks the activity: any constant starting with ACTIVITY_VIEWPAGER_ opens
     * ViewPagerActivity, and the rest open ViewActivity.
     */
    public enum Destination {
        ACTIVITY_VIEWPAGER_FLASHCARDS_ASSETS,
        ACTIVITY_VIEWPAGER_GLOSSARIES_ASSETS,
        ACTIVITY_VIEWPAGER_GLOSSARIES_QUERY,
        ACTIVITY_VIEWPAGER_QUIZ_ASSETS,
        ACTIVITY_VIEW_CUSTOM_ASSESSMENT
    }

    public static Intent intent(Context context, Destination destination, String title,
                                BaseEntity asset1, ArrayList assets) {
        final Bundle args = new Bundle();
        args.putSerializable("args_destination", destination);
        args.putString("args_title", title);
        // BaseEntity parcels itself through serialization, so a Course is written together with
        // all its lists.
        args.putParcelable("args_asset_1", asset1);
        args.putParcelableArrayList("args_assets", assets);
        // Example: ACTIVITY_VIEWPAGER_QUIZ_ASSETS gives ViewPagerActivity, and
        // ACTIVITY_VIEW_CUSTOM_ASSESSMENT gives ViewActivity.
        final Class<?> activity = destination.name().startsWith("ACTIVITY_VIEWPAGER_") ? ViewPagerActivity.class : ViewActivity.class;
        return new Intent(context, activity).putExtra("args_intent_extra", args);
    }

    public static void openUpgrade(Context context) {
        context.startActivity(new Intent(context, UpgradeActivity.class));
    }

    /** Puts into activity_view's content the picker for a custom assessment, else the home. */
    public static void populate(FragmentManager fragmentManager, Destination destination, BaseEntity asset1,
                                BaseEntity asset2, boolean booleanArg, int index, String title) {
        final Fragment fragment = destination == Destination.ACTIVITY_VIEW_CUSTOM_ASSESSMENT ? new PickerFragment() : new HomeFragment();
        final Bundle args = new Bundle();
        args.putParcelable("args_asset_1", asset1);
        fragment.setArguments(args);
        // Replace drops whatever fragment was in the container, and commit is queued rather than
        // run at once.
        fragmentManager.beginTransaction().replace(R.id.content, fragment).commit();
    }
}
