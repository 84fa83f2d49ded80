/*
 * Keeps an ordered list of stations for a RecyclerView and binds each one into a row showing name,
 * address, fuel type, distance and a navigate button. setStations replaces the list and sorts it
 * with the current comparator. setLocation fills in each station's distance and switches to
 * nearest-first order. Tapping navigate logs an analytics event and posts a
 * NavigationRequestedEvent on the shared bus, for a subscriber elsewhere to handle.
 */
package be.selririo.ui.adapter;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.selririo.R;
import be.selririo.api.model.Station;
import be.selririo.otto.BusProvider;
import be.selririo.otto.NavigationRequestedEvent;
import be.selririo.util.AnalyticsUtils;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An adapter holding the stations shown in the station list.
 */
public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

    /**
     * The adapter owns this list: the caller's stations are copied in, and the caller's list
     * itself is never kept.
     */
    private final List<Station> mStations = new ArrayList<>();


    /**
     * Replaces the current data in this adapter with this new collection of data.
     * @param stations The data to add to the adapter
     */
    public void setStations(List<Station> stations) {
        mStations.clear();
        mStations.addAll(stations);
        // Sorting with whatever comparator is current means fresh data keeps distance order once a
        // location has been set.
        Collections.sort(mStations, mComparator);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        final Station station = mStations.get(position);
        vh.nameText.setText(station.name);
        // Builds a two-line address: the street, then the zip, the city and the country id in
        // parentheses.
        vh.addressText.setText(station.street + "\n" + station.zip + " " + station.city +
                " (" + station.countryId + ")");
        // TYPE_CNG shows as CNG. Every other value shows as LNG.
        vh.type.setText(station.type == Station.TYPE_CNG ? R.string.cng : R.string.lng);
        // Distance is divided by 1000 before formatting, so 2500 is passed to the string as 2.5.
        vh.distance.setText(
                vh.distance.getContext().getString(R.string.distance, station.distance / 1000f));
        // A distance of 0 hides the text but keeps its space in the row.
        vh.distance.setVisibility(station.distance == 0 ? View.INVISIBLE : View.VISIBLE);

        // A new listener is set on every bind, replacing the one left from the holder's previous
        // station, so a recycled row navigates to the station it now shows.
        vh.navigate.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AnalyticsUtils.trackEvent("ui_action", "directions_tapped_from_list", station.name, 0L);
                BusProvider.getInstance().post(new NavigationRequestedEvent(station));
            }
        });

    }

    /**
     * Holds the row's views. ButterKnife fills the annotated fields from the inflated item view in
     * the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.name) public TextView nameText;
        @InjectView(R.id.address) public TextView addressText;
        @InjectView(R.id.type) public TextView type;
        @InjectView(R.id.distance) public TextView distance;
        @InjectView(R.id.navigate) public View navigate;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.inject(this, v);
        }
    }

    @Override
    public int getItemCount() {
        return mStations.size();
    }


    /**
     * Sorts alphabetically by name with String.compareTo, which is case-sensitive.
     */
    Comparator mNameComparator = new Comparator<Station>() {
        @Override
        public int compare(Station lhs, Station rhs) {
            return lhs.name.compareTo(rhs.name);
        }
    };

    /**
     * Sorts nearest first, using the distances stored by setLocation.
     */
    Comparator mDistanceComparator = new Comparator<Station>() {
        @Override
        public int compare(Station lhs, Station rhs) {
            return Double.compare(lhs.distance, rhs.distance);
        }
    };

    /**
     * Name order stays in effect until a non-null location arrives.
     */
    private Comparator mComparator = mNameComparator;


    /** Sorts the stations by distance to the given location, or by name when there is none. */
    public void setLocation(Location location) {
        if(location == null) {
            // Only the comparator changes here. The list is not re-sorted until the next
            // setStations call.
            mComparator = mNameComparator;
        } else {
            for (int i = 0; i < mStations.size(); i++) {
                // Each station computes and stores its own distance from the location before the
                // sort reads it.
                mStations.get(i).setDistance(location);
            }
            mComparator = mDistanceComparator;
            Collections.sort(mStations, mComparator);
            notifyDataSetChanged();
        }
    }
}
