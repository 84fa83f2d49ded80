package host;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import be.selririo.R;
import be.selririo.ui.activity.MainActivity;
import be.selririo.ui.adapter.StationAdapter;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Android device, the app's host: starts the stations stub server and the app
 * against it under Robolectric, lets the first sync arrive, prints each card the list shows, then
 * stops it all. It is not a test, and the test command does not run it.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        StationsServer server = new StationsServer(Paths.get("stubs/stations.json"), 0);
        System.setProperty("ngva.endpoint", server.url());
        boolean ran = new JUnitCore().run(Device.class).wasSuccessful();
        server.stop();
        System.exit(ran ? 0 : 1);
    }

    /** Each card the list shows, bound as the list binds it. */
    public static List<StationAdapter.ViewHolder> cards(RecyclerView list) {
        RecyclerView.Adapter<StationAdapter.ViewHolder> adapter = list.getAdapter();
        List<StationAdapter.ViewHolder> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Makes one holder per item with view type 0, where a real RecyclerView creates only
            // those on screen and recycles them.
            cards.add(adapter.createViewHolder(list, 0));
            adapter.bindViewHolder(cards.get(i), i);
        }
        return cards;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        @Test
        public void run() throws Exception {
            // Robolectric has created NgvaApplication, whose start began the sync.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.list);
            // Waits up to 1000 rounds of 10 ms for the first sync, then goes on even if the list
            // is still empty.
            for (int i = 0; i < 1000 && list.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The device's next fix: Brussels.
            Location here = new Location(LocationManager.NETWORK_PROVIDER);
            // A fixed fix, where a device would report the position it senses.
            here.setLatitude(50.85);
            here.setLongitude(4.35);
            shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
            shadowOf(Looper.getMainLooper()).idle();

            for (StationAdapter.ViewHolder card : cards(list)) {
                System.out.println(card.nameText.getText() + " | "
                        + card.addressText.getText().toString().replace('\n', ',') + " | "
                        + card.type.getText() + " | "
                        + (card.distance.getVisibility() == View.VISIBLE ? card.distance.getText() : "-"));
            }
        }
    }
}
