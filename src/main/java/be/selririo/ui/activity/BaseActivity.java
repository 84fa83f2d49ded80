/*
 * Binds views once a layout is set by id, and keeps the activity registered on the shared bus only
 * while it is resumed.
 */
package be.selririo.ui.activity;

import android.support.v7.app.AppCompatActivity;

import be.selririo.otto.BusProvider;

import butterknife.ButterKnife;

/**
 * Injects the views as soon as the content view is set, and keeps the activity on the bus while it
 * is resumed.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super, so the inflated views exist when they are bound. Only this layout-id
        // overload binds views.
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }
}
