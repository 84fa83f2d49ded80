/*
 * Shows stations as tinted markers on a Google map and turns a tap on a marker's info window into
 * a navigation request. Stations arrive as StationsAvailableEvent on the bus, which the fragment
 * receives only between onResume and onPause; each event replaces mStations and redraws the map.
 * setUpMapIfNeeded configures the map once, and every later call just redraws through showMarkers.
 * showMarkers rebuilds both the map's markers and the mMarkers lookup, which the info window
 * adapter and the click handler use to find a marker's station.
 */
package be.selririo.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import be.selririo.R;
import be.selririo.api.model.Station;
import be.selririo.data.DataManager;
import be.selririo.otto.BusProvider;
import be.selririo.otto.NavigationRequestedEvent;
import be.selririo.util.AnalyticsUtils;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends com.google.android.gms.maps.MapFragment
        implements GoogleMap.OnInfoWindowClickListener {


    /**
     * Filled only by showMarkers, and cleared together with the map, so it holds only the markers
     * currently shown.
     */
    Map<Marker, Station> mMarkers = new HashMap<>();

    private GoogleMap mMap;
    /**
     * Built once in onCreate from the same white pin, one bitmap per fuel type.
     */
    private Bitmap mMarkerCng;
    private Bitmap mMarkerLng;
    private List<Station> mStations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tinting needs getResources, so it runs in onCreate, once the fragment is attached.
        mMarkerCng = tintMarker(R.color.type_cng);
        mMarkerLng = tintMarker(R.color.type_lng);
    }

    /**
     * Takes a color resource id, not a color value. SRC_ATOP paints the color only where the pin
     * is opaque, so the shape and transparency stay and the white is replaced.
     */
    private Bitmap tintMarker(int color) {
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.ic_place_white_24dp);
        Bitmap result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), original.getConfig());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setColorFilter(
                new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(original, 0, 0, paint);
        return result;
    }

    @Override public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override public void onResume() {
        super.onResume();
        // Registering before setUpMapIfNeeded lets the map draw the stations it already held
        // before the pause.
        BusProvider.getInstance().register(this);
        setUpMapIfNeeded();
    }

    private void setUpMapIfNeeded() {

        // Do a null check to confirm that we have not already instantiated the map.
        if (mMap == null) {
            // getMap can return null while the map is not ready. mMap then stays null and the next
            // onResume tries again.
            mMap = getMap();
            // Check if we were successful in obtaining the map.
            if (mMap != null) {

                // Brussels.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.85, 4.35), 6));
                // Camera starts at latitude 50.85, longitude 4.35, zoom level 6, until showMarkers
                // zooms to the stations.
                mMap.setMyLocationEnabled(true);
                mMap.setOnInfoWindowClickListener(this);
                // Returning null from getInfoWindow keeps the default frame, so only the contents
                // come from the marker layout.
                mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override public View getInfoContents(Marker marker) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.marker, null);
                        // The station is looked up in mMarkers rather than read from the marker's
                        // title and snippet.
                        Station station = mMarkers.get(marker);
                        TextView nameView = ButterKnife.findById(view, R.id.name);
                        nameView.setText(station.name);
                        TextView addressView = ButterKnife.findById(view, R.id.address);
                        addressView.setText(station.street + ", " + station.zip + " " + station.city);
                        return view;
                    }

                    @Override public View getInfoWindow(Marker marker) {
                        return null;
                    }
                });
                showMarkers();
            }
        } else {
            showMarkers();
        }
    }



    /**
     * Needs mMap to be set, since it dereferences it at once.
     */
    public void showMarkers() {
        mMap.clear();
        mMarkers.clear();

        // With no stations the map is left empty and the camera stays where it was.
        if(mStations.size() != 0) {
            final LatLngBounds.Builder builder = LatLngBounds.builder();

            // Add markers to the map.
            for(int i = 0; i < mStations.size(); i++) {
                Station station = mStations.get(i);

                double lat = station.lat;
                double lon = station.lon;
                // Stations with a latitude or longitude of exactly 0 get no marker and do not
                // count toward the zoom bounds.
                if (lat != 0 && lon != 0) {
                    LatLng latLng = new LatLng(lat, lon);
                    // Any type other than TYPE_CNG gets the LNG pin, matching the labels in the
                    // list adapter.
                    Marker marker = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(station.type == Station.TYPE_CNG ? BitmapDescriptorFactory.fromBitmap(mMarkerCng) :
                                    BitmapDescriptorFactory.fromBitmap(mMarkerLng))
                            .title(station.name)
                            .snippet(station.street + "\n" + station.zip + " " + station.city));
                    mMarkers.put(marker, station);
                    builder.include(latLng);
                }
            }

            // Zoom to markers.
            getView().post(new Runnable() {
                // Posted to the view so the zoom runs after layout, since bounds with padding need
                // the map's size.
                @Override public void run() {
                    // Any failure, such as building bounds with no points when every station
                    // lacked coordinates, is dropped and the camera is left as it is.
                    try {
                        // Skips the zoom if the fragment was detached before the posted task ran.
                        if (isAdded()) {
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                                    builder.build(),
                                    getResources().getDimensionPixelSize(R.dimen.map_padding));
                            mMap.animateCamera(cu);
                        }
                    } catch(Exception e) {
                        // ignore
                    }
                }
            });

        }
    }

    @Override public void onInfoWindowClick(Marker marker) {
        Station station = mMarkers.get(marker);
        AnalyticsUtils.trackEvent("ui_action", "directions_tapped_from_map", station.name, 0L);
        BusProvider.getInstance().post(new NavigationRequestedEvent(station));
    }

    @Subscribe
    @DebugLog
    public void onStationsAvailableEvent(DataManager.StationsAvailableEvent event) {
        mStations.clear();
        // Copying the event's stations means later changes to the event's list do not reach the
        // map.
        mStations.addAll(event.stations);
        setUpMapIfNeeded();
    }

}
