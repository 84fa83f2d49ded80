/*
 * Holds one station as Gson reads it from the sync response, plus a transient distance and a
 * cached Location that Gson skips. setDistance builds the Location from the coordinates on first
 * use and then measures the distance to the given position.
 */
package be.selririo.api.model;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

public class Station {

    public static final int TYPE_LNG = 1;
    public static final int TYPE_CNG = 2;

    @SerializedName("Id") public String id;
    @SerializedName("Name") public String name;
    @SerializedName("Street") public String street;
    @SerializedName("City") public String city;
    @SerializedName("ZipCode") public String zip;
    @SerializedName("CountryId") public String countryId;
    @SerializedName("Latitude") public double lat;
    @SerializedName("Longitude") public double lon;
    @SerializedName("TypeId") public int type;

    public transient float distance;
    public transient Location location;

    @Override
    public String toString() {
        return name;
    }

    public void setDistance(Location current) {
        // A latitude or longitude of exactly 0 counts as missing, so such a station never gets a
        // Location.
        if (location == null && (lat != 0 && lon != 0)) {
            location = new Location("");
            location.setLatitude(lat);
            location.setLongitude(lon);
        }

        if (location != null) {
            distance = location.distanceTo(current);
        } else {
            // With no coordinates, the station gets the largest possible float as its distance.
            distance = Float.MAX_VALUE;
        }
    }
}
