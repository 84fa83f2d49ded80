/*
 * Tests DataManager's start through the bus and the preferences. A first start fetches the
 * stations, stores them with a timestamp and posts them. A cached list that is still young enough
 * is posted without a fetch, and it also survives a failed fetch. setFilter reposts only the
 * stations of one type.
 */
package be.selririo.data;

import be.selririo.AppHarness;
import be.selririo.api.model.Station;
import be.selririo.otto.BusProvider;

import com.squareup.otto.Subscribe;

import host.StationsServer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataManagerTest extends AppHarness {

    /** Keeps the names and types of the last list posted. */
    public static class Receiver {
        public List<String> names = new ArrayList<>();
        public List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onStations(DataManager.StationsAvailableEvent event) {
            // Clears both lists first, so they always hold only the latest post.
            names.clear();
            types.clear();
            for (Station station : event.stations) {
                names.add(station.name);
                types.add(station.type);
            }
        }
    }

    private static Receiver receive() {
        Receiver receiver = new Receiver();
        // The tests read the receiver right after registering, without running the looper. They
        // rely on the bus handing over the current list at registration, which Otto does when a
        // producer for the event is registered.
        BusProvider.getInstance().register(receiver);
        return receiver;
    }

    @Test
    public void startWithNoCacheFetchesStoresAndPostsTheStations() throws Exception {
        long before = System.currentTimeMillis();
        awaitSync();

        // The stored cache is the server's JSON, checked through one station's Name field.
        assertTrue(prefs().getString("user", "").contains("\"Name\":\"Gent Kanaal\""));
        assertTrue(prefs().getLong("user_timestamp", 0) >= before);
        assertEquals(6, receive().names.size());
    }

    @Test
    public void freshCacheIsUsedWithoutFetchAndAFailedFetchKeepsTheCache() throws Exception {
        awaitSync();
        // The cache holds one type-2 station named Cached, stamped 14 minutes back. Seeing
        // "Cached" posted proves no fetch replaced it.
        String cached = "{\"stations\":[{\"Name\":\"Cached\",\"TypeId\":2}]}";
        prefs().edit().putString("user", cached)
                .putLong("user_timestamp", System.currentTimeMillis() - 14 * 60 * 1000).commit();
        restart();
        Receiver receiver = receive();
        run(300);
        assertEquals(asList("Cached"), receiver.names);
        assertEquals(cached, prefs().getString("user", null));

        // Stale, with the server down: the fetch fails and the cached list stays.
        prefs().edit().putLong("user_timestamp", System.currentTimeMillis() - 16 * 60 * 1000).commit();
        // An age of 16 minutes is stale while 14 minutes was fresh, so the limit lies between the
        // two. The port is kept because the endpoint property still holds the old URL.
        int port = URI.create(server.url()).getPort();
        server.stop();
        try {
            restart();
            // restart replaced the Bus, so the receiver has to register again.
            receiver = receive();
            run(300);
            assertEquals(asList("Cached"), receiver.names);
        } finally {
            // This runs in finally, so later tests get a server at the address already in the
            // property even when an assertion fails.
            server = new StationsServer(STATIONS, port);
        }
    }

    @Test
    public void setFilterPostsOnlyStationsOfThatType() throws Exception {
        awaitSync();
        Receiver receiver = receive();

        // setFilter posts at once, without a looper run. In the served data, CNG keeps the four
        // type-2 stations and LNG the two type-1 stations.
        DataManager.getInstance().setFilter(DataManager.FILTER_CNG);
        assertEquals(asList(2, 2, 2, 2), receiver.types);
        DataManager.getInstance().setFilter(DataManager.FILTER_LNG);
        assertEquals(asList(1, 1), receiver.types);
        DataManager.getInstance().setFilter(DataManager.FILTER_ALL);
        assertEquals(6, receiver.types.size());
    }
}
