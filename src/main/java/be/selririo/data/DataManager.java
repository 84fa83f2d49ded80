/*
 * Process-wide holder of the station list. At startup it reads the cached JSON from private
 * preferences, filters it by fuel type and posts the result on the Otto bus. initialize must run
 * first, because it sets the context, the Retrofit service and the cached response that the other
 * methods read. Each time the list is produced, a cache older than fifteen minutes starts a fetch.
 * The fetched result is saved with a new timestamp, filtered again and posted. setFilter, the
 * producer and the fetch callbacks all share mFilteredStations, and events carry that same list
 * object.
 */
package be.selririo.data;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import be.selririo.api.NgvaService;
import be.selririo.api.model.Station;
import be.selririo.api.model.StationsResponse;
import be.selririo.otto.BusProvider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Produce;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class DataManager {

    public static final Gson GSON = new GsonBuilder().create();

    private static DataManager instance;

    public static final int FILTER_ALL = 0;
    public static final int FILTER_CNG = 1;
    public static final int FILTER_LNG = 2;

    private Context mContext;
    private NgvaService mServer;
    private StationsResponse mStationsResponse;
    List<Station> mFilteredStations = new ArrayList<>();
    private int mFilter = FILTER_ALL;

    protected DataManager() {
        // Exists only to defeat instantiation.
    }

    /**
     * Creates the single instance on the first call, with no locking.
     */
    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public void initialize(Context context) {
        BusProvider.getInstance().register(this);
        mContext = context;
        // The ngva.endpoint system property can override the base URL, and FULL logging prints
        // every request and response body.
        mServer = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("ngva.endpoint", "https://stations-sync.example"))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .setConverter(new GsonConverter(GSON))
                .build()
                .create(NgvaService.class);
        // Order matters: setFilter loops over mStationsResponse, so the cache must be loaded
        // first. The setFilter call then posts the first event, and its producer may start a
        // fetch.
        mStationsResponse = getStationsResponse();
        setFilter(mFilter);
    }


    /**
     * observeOn delivers the result on the main thread, so saving, filtering and posting all
     * happen there. onError does nothing, so a failed fetch leaves the current list as it is.
     */
    private void loadRemoteStations() {
        mServer.stations()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StationsResponse>() {
                    @Override
                    public void onCompleted() {
                        // By now saveStationsResponse has stored a fresh timestamp, so this
                        // produceStations call only posts the list again and does not fetch a
                        // second time.
                        BusProvider.getInstance().post(produceStations());
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(StationsResponse response) {
                        saveStationsResponse(response);
                    }
                });
    }

    /**
     * Rebuilds the filtered list from the full list and posts it. The filter codes differ from the
     * station type codes: FILTER_CNG (1) keeps stations with TYPE_CNG (2), and FILTER_LNG (2)
     * keeps TYPE_LNG (1). An unknown filter value leaves the list empty.
     */
    public void setFilter(int filter) {
        mFilter = filter;
        // The list is cleared and refilled instead of replaced, so events already delivered see
        // the new contents.
        mFilteredStations.clear();

        for (int i = 0; i < mStationsResponse.stations.size(); i++) {
            Station station = mStationsResponse.stations.get(i);

            if (filter == FILTER_CNG && station.type == Station.TYPE_CNG) {
                mFilteredStations.add(station);
            } else if (filter == FILTER_LNG && station.type == Station.TYPE_LNG) {
                mFilteredStations.add(station);
            } else if (filter == FILTER_ALL) {
                mFilteredStations.add(station);
            }
        }

        BusProvider.getInstance().post(produceStations());
    }

    public int getFilter() {
        return mFilter;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Otto calls this when a subscriber registers, so registering alone can start a fetch if the
     * cache is stale. setFilter and the fetch callback also call it directly. It returns the
     * current filtered list at once, without waiting for a fetch to finish.
     */
    @Produce
    public StationsAvailableEvent produceStations() {
        if (!isLocalStationsFresh()) {
            loadRemoteStations();
        }

        return new StationsAvailableEvent(mFilteredStations);
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences("prefs_datamanager", Context.MODE_PRIVATE);
    }

    private static final String PREF_STATIONS_TIMESTAMP = "user_timestamp";
    private static final String PREF_STATIONS = "user";

    @DebugLog
    private void saveStationsResponse(StationsResponse response) {
        // Memory is updated first, then the JSON and the timestamp are written with two separate
        // asynchronous apply calls.
        mStationsResponse = response;

        String json = new Gson().toJson(response);
        getPrefs().edit().putString(PREF_STATIONS, json).apply();
        getPrefs().edit().putLong(PREF_STATIONS_TIMESTAMP, System.currentTimeMillis()).apply();
        // After the timestamp, so the produceStations in setFilter sees a fresh cache.
        setFilter(mFilter);
    }

    /**
     * The cache is fresh when it was saved less than fifteen minutes ago. For example, saved at
     * time t, it is fresh at t+14 min and stale at t+16 min. With no stored timestamp the default
     * of 0 makes timePassed the whole epoch time, so the cache is stale.
     */
    private boolean isLocalStationsFresh() {
        long timePassed = System.currentTimeMillis() -
                getPrefs().getLong(PREF_STATIONS_TIMESTAMP, 0L);

        return timePassed < AlarmManager.INTERVAL_FIFTEEN_MINUTES;
    }

    @DebugLog
    private StationsResponse getStationsResponse() {
        String json = getPrefs().getString(PREF_STATIONS, null);
        // A missing or empty string gives an empty response, so setFilter never loops over null.
        return TextUtils.isEmpty(json) ? new StationsResponse() : new GsonBuilder().create().fromJson(json, StationsResponse.class);
    }

    /* Event classes */

    public static class StationsAvailableEvent {
        /**
         * The live filtered list from DataManager, not a copy.
         */
        public final List<Station> stations;

        public StationsAvailableEvent(List<Station> stations) {
            this.stations = stations;
        }
    }
}
