/*
 * Main screen: it shows the filtered stations in a grid, keeps a map panel in a side drawer, and
 * passes the user's location to the station adapter. Otto subscriber methods receive station lists
 * from DataManager and navigation requests. A Play Services LocationClient is connected in onStart
 * and disconnected in onStop. It feeds the last known location and then low-power periodic updates
 * to the adapter. The options menu changes the DataManager filter, opens or closes the map drawer
 * and opens the about screen, and records analytics for these actions. A navigation request opens
 * a Google Maps directions URL for the station.
 */
package be.selririo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import be.selririo.R;
import be.selririo.api.model.Station;
import be.selririo.data.DataManager;
import be.selririo.otto.NavigationRequestedEvent;
import be.selririo.ui.adapter.StationAdapter;
import be.selririo.util.AnalyticsUtils;

import butterknife.InjectView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.squareup.otto.Subscribe;

import hugo.weaving.DebugLog;

/**
 * The activity implements all the Play Services callbacks itself, so the LocationClient is built
 * with this for every listener.
 */
public class MainActivity extends BaseActivity implements
        GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Request code sent with the Play Services resolution, so onActivityResult can recognize its
     * result.
     */
    private static final int REQUEST_RECOVER_PLAY_SERVICES = 1;

    /**
     * Injected fields are package-visible because the generated injector assigns them directly.
     */
    @InjectView(R.id.toolbar) Toolbar mToolbar;
    @InjectView(R.id.list) RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private StationAdapter mAdapter;

    @InjectView(R.id.drawer_layout) DrawerLayout mDrawerLayout;

    private LocationClient mLocationClient;
    private LocationRequest mLocationRequest;
    private MenuItem mToggleMapMenuItem;

    @InjectView(R.id.map_drawer) View mMapDrawer;
    private MenuItem mFilterMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        setSupportActionBar(mToolbar);

        // Setup navigation drawer (map)
        mDrawerLayout.setFocusableInTouchMode(false);
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // NO-OP
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // mToggleMapMenuItem is only set in onCreateOptionsMenu, so the menu must exist
                // before the drawer opens or closes.
                mToggleMapMenuItem.setTitle(R.string.list);
                // Locked open so a swipe cannot close the map. The menu toggle and the back button
                // close it with closeDrawer.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mToggleMapMenuItem.setTitle(R.string.map);
                // Unlocking brings back normal swiping once the map is closed.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // NO-OP
            }
        });

        // RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // Grid view
        final int spanCount = getResources().getInteger(R.integer.grid_span_count);
        // The span count comes from a resource, so the number of grid columns can change with the
        // device configuration.
        mLayoutManager = new GridLayoutManager(this, spanCount);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Adapter
        mAdapter = new StationAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Created here, but connected only in onStart.
        mLocationClient = new LocationClient(this, this, this);

        AnalyticsUtils.trackPageView("list");
    }

    @Override
    public void onBackPressed() {
        // Back closes an open map drawer first and leaves the screen only when the drawer is
        // closed.
        if (mDrawerLayout.isDrawerOpen(mMapDrawer)) {
            mDrawerLayout.closeDrawer(mMapDrawer);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // connect in onStart pairs with disconnect in onStop, so location updates only arrive
        // while the screen is visible.
        mLocationClient.connect();
    }

    @Override
    protected void onStop() {
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        mToggleMapMenuItem = menu.findItem(R.id.action_toggle_map);

        mFilterMenuItem = menu.findItem(R.id.action_filter);

        // The checked filter comes from the DataManager singleton, so it survives activity
        // recreation; an unknown value checks no item.
        int filter = DataManager.getInstance().getFilter();
        switch (filter) {
            case DataManager.FILTER_ALL:
                menu.findItem(R.id.action_filter_all).setChecked(true);
                break;
            case DataManager.FILTER_CNG:
                menu.findItem(R.id.action_filter_cng).setChecked(true);
                break;
            case DataManager.FILTER_LNG:
                menu.findItem(R.id.action_filter_lng).setChecked(true);
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean processed = true;

        switch (item.getItemId()) {

            // Filters
            case R.id.action_filter_all:
                mFilterMenuItem.setTitle(R.string.filter_all);
                item.setChecked(!item.isChecked());
                // setFilter posts the new list on the bus, and it reaches onStationsAvailable.
                DataManager.getInstance().setFilter(DataManager.FILTER_ALL);
                break;
            case R.id.action_filter_cng:
                mFilterMenuItem.setTitle(R.string.filter_cng);
                item.setChecked(!item.isChecked());
                DataManager.getInstance().setFilter(DataManager.FILTER_CNG);
                break;
            case R.id.action_filter_lng:
                mFilterMenuItem.setTitle(R.string.filter_lng);
                item.setChecked(!item.isChecked());
                DataManager.getInstance().setFilter(DataManager.FILTER_LNG);
                break;

            // Map
            case R.id.action_toggle_map:
                // A single menu item toggles the drawer. The drawer listener then switches its
                // title between map and list.
                if (mDrawerLayout.isDrawerOpen(mMapDrawer)) {
                    mDrawerLayout.closeDrawer(mMapDrawer);
                    AnalyticsUtils.trackPageView("list");
                } else {
                    mDrawerLayout.openDrawer(mMapDrawer);
                    AnalyticsUtils.trackEvent("ui_action",
                            "map_tapped", "", 0L);
                    AnalyticsUtils.trackPageView("map");
                }
                break;

            // About app
            case R.id.action_about:
                AnalyticsUtils.trackEvent("ui_action",
                        "about_tapped", "", 0L);
                AboutActivity.start(this);
                break;

            default:
                // Items not handled here go to the superclass, and its result becomes the return
                // value.
                processed = super.onOptionsItemSelected(item);
                break;
        }

        return processed;
    }

    @Subscribe
    public void onStationsAvailable(DataManager.StationsAvailableEvent event) {
        // Called for the produced event when the activity registers and for every later post. The
        // adapter gets DataManager's live list.
        mAdapter.setStations(event.stations);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The adapter first gets the last known fix, which Play Services may return as null if no
        // fix is known.
        mAdapter.setLocation(mLocationClient.getLastLocation());

        // Low-power updates come about every 15 s (15000 ms), but can arrive as often as every 5 s
        // when fixes are available sooner.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        mLocationRequest.setInterval(15000);
        mLocationRequest.setFastestInterval(5000);
        mLocationClient.requestLocationUpdates(mLocationRequest, this);
    }

    @Override
    @DebugLog
    public void onDisconnected() {
        // Updates are removed only while the client still reports a connection.
        if (mLocationClient.isConnected()) {
            mLocationClient.removeLocationUpdates(this);
        }
    }

    @Override
    @DebugLog
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only failures with a resolution are acted on. The Play Services dialog starts, and its
        // result comes back to onActivityResult.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, REQUEST_RECOVER_PLAY_SERVICES);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @DebugLog
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_RECOVER_PLAY_SERVICES:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // After the user resolves the problem, the client connects again, and
                        // onConnected restarts the updates.
                        mLocationClient.connect();
                        break;
                }
                break;
        }
    }

    @Override
    @DebugLog
    public void onLocationChanged(Location location) {
        // Each new fix replaces the adapter's location.
        mAdapter.setLocation(location);
    }

    @Subscribe
    public void onNavigationRequested(NavigationRequestedEvent event) {
        Station station = event.station;

        AnalyticsUtils.trackEvent("ui_action",
                "show_directions_in_maps_app", station.name, 0L);

        // Launch Google Maps with navigation via intent
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://maps.google.com/maps?daddr="
                        + Uri.encode(station.name) + "@" + station.lat + "," + station.lon));

        // TODO: make sure that the Google Maps app is installed!!!
        startActivity(intent);
    }
}
