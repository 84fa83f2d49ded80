/*
 * Reads the GoogleMap that MainActivity's map fragment fills, through the public fields this
 * GoogleMap exposes: markers with their titles and tinted icons, the camera bounds, the info
 * window adapter and the click listener. Native graphics lets the test read real pixels from the
 * icons.
 */
package be.selririo.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import be.selririo.AppHarness;
import be.selririo.R;
import be.selririo.ui.activity.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MapFragmentTest extends AppHarness {

    private static GoogleMap map(MainActivity activity) {
        // getMap returns null until the fragment has a view, so it is read only after setup.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // Markers are listed in the order they were added.
        for (Marker marker : map.markers) {
            titles.add(marker.options.title);
        }
        return titles;
    }

    private static int centre(Marker marker) {
        // The centre pixel shows the icon's tint. This expects the icon to carry a bitmap field.
        Bitmap icon = marker.options.icon.bitmap;
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    public void mapShowsATintedMarkerPerStationWithCoordinatesAndRedrawsOnFilter() throws Exception {
        MainActivity activity = startMain().get();
        GoogleMap map = map(activity);

        // Marker order differs from the list's name order, and the list's sixth station, Nieuw
        // Station, gets no marker.
        assertEquals(asList("Antwerpen Haven", "Brussel Zuid", "Gent Kanaal", "Liege Trilogiport",
                "Eindhoven Noord"), titles(map));
        // Markers 0 and 2 are Antwerpen Haven (CNG) and Gent Kanaal (LNG), and their centre pixels
        // must equal the type colours exactly.
        assertEquals(activity.getColor(R.color.type_cng), centre(map.markers.get(0)));
        assertEquals(activity.getColor(R.color.type_lng), centre(map.markers.get(2)));
        // The camera holds bounds, checked at two corners with zero tolerance.
        assertEquals(50.71, map.camera.bounds.southwest.latitude, 0);
        assertEquals(5.65, map.camera.bounds.northeast.longitude, 0);

        menu(activity).performIdentifierAction(R.id.action_filter_lng, 0);
        // Filtering replaces the markers on the same map object, leaving only the two LNG
        // stations.
        assertEquals(asList("Gent Kanaal", "Liege Trilogiport"), titles(map));
    }

    @Test
    public void infoWindowShowsTheStationAndATapOpensDirections() throws Exception {
        MainActivity activity = startMain().get();
        GoogleMap map = map(activity);
        Marker gent = map.markers.get(2);

        // The adapter supplies the contents rather than a whole window. Its address is one line,
        // "street, postcode city", without the list's country.
        View contents = map.infoWindowAdapter.getInfoContents(gent);
        assertEquals("Gent Kanaal", ((TextView) contents.findViewById(R.id.name)).getText().toString());
        assertEquals("Kennedylaan 8, 9000 Gent",
                ((TextView) contents.findViewById(R.id.address)).getText().toString());

        // Tapping the info window opens the same directions URL as the list's button.
        map.onInfoWindowClickListener.onInfoWindowClick(gent);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://maps.google.com/maps?daddr=Gent%20Kanaal@51.12,3.76",
                intent.getDataString());
    }
}
