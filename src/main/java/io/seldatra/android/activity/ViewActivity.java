/*
 * Shows a single destination: once the base class has unpacked the navigation arguments, onCreate
 * enables the up arrow and passes destination, assets, flag, index and title to Navigator.populate
 * to fill the activity_view layout.
 */
package io.seldatra.android.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import common.Logger;
import common.Navigator;

import io.seldatra.universityphysics.R;

public class ViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.trace();
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        Navigator.populate(fragmentManager, destination, asset1, asset2, booleanArg, index, title);
    }
}
