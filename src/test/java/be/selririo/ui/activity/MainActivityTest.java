/*
 * Drives MainActivity as a user would, through the toolbar menu, the cards, back presses and
 * simulated location changes, against the six served stations. It checks the list's order and
 * text, filtering, and the checked menu item that a new activity rebuilds. It also checks the map
 * drawer's open, closed and locked states with their analytics hit, and the intents for directions
 * and the about screen. Finally it covers distance sorting across pause, stop and start, and the
 * location-settings resolution when no provider is on.
 */
package be.selririo.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.selririo.AppHarness;
import be.selririo.R;
import be.selririo.ui.adapter.StationAdapter;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppHarness {

    /**
     * Reads the name each card shows, in card order.
     */
    private static List<String> names(List<StationAdapter.ViewHolder> cards) {
        List<String> names = new ArrayList<>();
        for (StationAdapter.ViewHolder card : cards) {
            names.add(card.nameText.getText().toString());
        }
        return names;
    }

    @Test
    public void listShowsACardPerStationInNameOrder() throws Exception {
        List<StationAdapter.ViewHolder> cards = cards(startMain().get());

        // With no location yet, the cards are sorted by name.
        assertEquals(asList("Antwerpen Haven", "Brussel Zuid", "Eindhoven Noord", "Gent Kanaal",
                "Liege Trilogiport", "Nieuw Station"), names(cards));
        StationAdapter.ViewHolder gent = cards.get(3);
        // The list shows the street, then the postcode, city and country in brackets on a second
        // line. Gent's type reads LNG while Antwerpen's reads CNG.
        assertEquals("Kennedylaan 8\n9000 Gent (BE)", gent.addressText.getText().toString());
        assertEquals("LNG", gent.type.getText().toString());
        assertEquals("CNG", cards.get(0).type.getText().toString());
        // The distance is invisible rather than gone while there is no location, so the card keeps
        // its layout.
        assertEquals(View.INVISIBLE, gent.distance.getVisibility());
    }

    @Test
    public void filterMenuRefiltersAndARebuiltMenuChecksTheChoice() throws Exception {
        MainActivity activity = startMain().get();

        // Acts as a tap on the toolbar's CNG item. The list refilters at once, without a looper
        // run.
        menu(activity).performIdentifierAction(R.id.action_filter_cng, 0);
        assertEquals(asList("Antwerpen Haven", "Brussel Zuid", "Eindhoven Noord", "Nieuw Station"),
                names(cards(activity)));
        // The filter item's title names the active choice.
        assertEquals("CNG", menu(activity).findItem(R.id.action_filter).getTitle().toString());

        // A second MainActivity built in the same test must check the choice made in the first one
        // and leave All unchecked.
        Menu rebuilt = menu(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(rebuilt.findItem(R.id.action_filter_cng).isChecked());
        assertFalse(rebuilt.findItem(R.id.action_filter_all).isChecked());
    }

    @Test
    public void mapItemTogglesTheDrawerAndBackClosesItBeforeLeaving() throws Exception {
        MainActivity activity = startMain().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        View map = activity.findViewById(R.id.map_drawer);
        Menu menu = menu(activity);

        menu.performIdentifierAction(R.id.action_toggle_map, 0);
        // The drawer only slides as frames are drawn, so every toggle is followed by frames before
        // its state is read.
        frames(activity);
        assertTrue(drawer.isDrawerOpen(map));
        // While the drawer is open the item offers "List"; once closed it offers "Map".
        assertEquals("List", menu.findItem(R.id.action_toggle_map).getTitle().toString());
        // The drawer is locked open, so a swipe cannot close it; the item and back still can.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, drawer.getDrawerLockMode(map));
        // Tracker records a page view as "view " plus the page, so this hit means the page name
        // "map" was sent.
        assertEquals("view map", Tracker.HITS.get(Tracker.HITS.size() - 1));

        menu.performIdentifierAction(R.id.action_toggle_map, 0);
        frames(activity);
        assertFalse(drawer.isDrawerOpen(map));
        assertEquals("Map", menu.findItem(R.id.action_toggle_map).getTitle().toString());

        menu.performIdentifierAction(R.id.action_toggle_map, 0);
        frames(activity);
        // With the drawer open, the first back closes it and the activity stays. Only the second
        // back finishes it.
        activity.onBackPressed();
        frames(activity);
        assertFalse(drawer.isDrawerOpen(map));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directionsButtonOpensMapsWithTheStation() throws Exception {
        MainActivity activity = startMain().get();

        // Card 3 is Gent Kanaal in name order.
        cards(activity).get(3).navigate.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The destination is the name with its space encoded as %20, followed by @ and then
        // latitude,longitude.
        assertEquals("https://maps.google.com/maps?daddr=Gent%20Kanaal@51.12,3.76",
                intent.getDataString());
    }

    @Test
    public void aboutOpensAboutActivityWithTheVersion() throws Exception {
        MainActivity activity = startMain().get();

        menu(activity).performIdentifierAction(R.id.action_about, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        // The about screen is built from the very intent that was started.
        Activity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ViewGroup content = about.findViewById(android.R.id.content);
        // Its first content child is the TextView that AboutActivity sets: the app name, a space,
        // then the version.
        assertEquals("NGV Stations 1.1", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void locationFillsDistancesAndSortsNearestFirst() throws Exception {
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();

        // An update 2.5 km south of Brussel Zuid.
        moveTo(50.8045, 4.306);
        List<StationAdapter.ViewHolder> cards = cards(activity);
        // With a location the cards sort nearest first, and Nieuw Station stays last.
        assertEquals(asList("Brussel Zuid", "Antwerpen Haven", "Gent Kanaal", "Liege Trilogiport",
                "Eindhoven Noord", "Nieuw Station"), names(cards));
        // The distance is shown with one decimal followed by " km", and it becomes visible.
        assertEquals("2.5 km", cards.get(0).distance.getText().toString());
        assertEquals(View.VISIBLE, cards.get(0).distance.getVisibility());

        // Out of sight the client is disconnected; back in sight, the last location sorts.
        controller.pause().stop();
        // The move comes while the activity is stopped, so no listener hears it. start reads it
        // back as the last known location and puts Gent Kanaal first.
        moveTo(51.13, 3.76);
        controller.start();
        assertEquals("Gent Kanaal", names(cards(activity)).get(0));

        // A lost connection leaves the activity running, and the next start connects again.
        ShadowLocationManager locations =
                shadowOf(app().getSystemService(LocationManager.class));
        // Disabling GPS makes LocationClient report a lost connection. The network provider stays
        // on, so the next connect succeeds.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        run(0);
        // Stop and then start run a full disconnect and reconnect. The new updates bring Brussel
        // Zuid back to the top.
        controller.stop();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        controller.start();
        moveTo(50.8045, 4.306);
        assertEquals("Brussel Zuid", names(cards(activity)).get(0));
    }

    @Test
    public void failedConnectionStartsItsResolutionAndResultOkReconnects() throws Exception {
        ShadowLocationManager locations =
                shadowOf(app().getSystemService(LocationManager.class));
        // With location off, connect finds no enabled provider and fails with a resolution to the
        // location settings. MainActivity starts that resolution for result.
        locations.setLocationEnabled(false);
        MainActivity activity = startMain().get();

        ShadowActivity.IntentForResult resolution =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.getAction());

        locations.setLocationEnabled(true);
        // RESULT_OK for that intent makes the activity connect again, now with providers on, so
        // the next move fills in the distances.
        shadowOf(activity).receiveResult(resolution.intent, Activity.RESULT_OK, null);
        moveTo(50.8045, 4.306);
        assertEquals("2.5 km", cards(activity).get(0).distance.getText().toString());
    }
}
