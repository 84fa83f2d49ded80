/*
 * Base for the app's Robolectric tests. One stations server runs per JVM, and its URL goes into a
 * system property before the app is built. Statics are reset after every test, so each test starts
 * with a fresh DataManager and Bus. The helpers idle the main looper in wall-clock loops. They
 * also wrap common steps: waiting for the first sync, opening MainActivity, reading its cards and
 * toolbar menu, drawing frames and moving the device.
 */
package be.selririo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import be.selririo.data.DataManager;
import be.selririo.otto.BusProvider;
import be.selririo.ui.activity.MainActivity;
import be.selririo.ui.adapter.StationAdapter;

import com.squareup.otto.Bus;

import host.Start;
import host.StationsServer;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in the app as Robolectric starts it, against the stations stub server. Native
 * graphics, so that drawing, the markers' tint among it, is real.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {

    /**
     * The path is resolved against the working directory, so the run must start where
     * stubs/stations.json can be found.
     */
    protected static final Path STATIONS = Paths.get("stubs/stations.json");
    protected static StationsServer server;

    /** Runs in the sandbox before Robolectric creates the app, whose start fetches from here. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The server is static and never stopped here, so one server answers every test class in
        // the JVM. DataManagerTest stops it and then recreates it on the same port.
        if (server == null) {
            // The port is only known through url(). DataManagerTest reads it back from there to
            // restart the server at the address the property already names.
            server = new StationsServer(STATIONS, 0);
            System.setProperty("ngva.endpoint", server.url());
        }
    }

    /** Robolectric keeps static fields between tests, and Otto refuses a second producer. */
    @After
    public void resetStatics() throws Exception {
        // Clearing instance lets the next app start create its own DataManager instead of reusing
        // this test's.
        setStatic(DataManager.class, "instance", null);
        // A new Bus drops every registration, including the old producer and any test receivers,
        // so the next start can register its producer again.
        setStatic(BusProvider.class, "sBus", new Bus());
    }

    /**
     * Reflection reaches the private fields, and a null target sets the static value. A renamed
     * field makes this throw NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static NgvaApplication app() {
        return (NgvaApplication) RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("prefs_datamanager", 0);
    }

    /** Starts the app again on the same preferences, as a new process would. */
    protected void restart() throws Exception {
        // Statics are reset first, so onCreate builds a new DataManager on a new Bus. The
        // preferences are never cleared here, so they carry over as a new process would see them.
        resetStatics();
        app().onCreate();
    }

    /** Runs the main looper for the given time. */
    protected static void run(long millis) throws InterruptedException {
        // Idles the looper and then sleeps 10 ms, repeating until the wall clock passes the end.
        // Work that other threads post in that time therefore still runs on the main looper.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // With run(0) the loop body never runs, so this last idle alone flushes whatever is
        // already queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric draws no frames, and a drawer slides only as frames are drawn: draws half a
     * second of the screen's frames, as a device would.
     */
    protected static void frames(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so the window must already have
        // been laid out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty steps of 16 ms give 480 ms of looper time and 30 drawn frames, about half a
        // second at 60 frames per second.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.draw(canvas);
        }
    }

    /** Runs the main looper until the start's sync has stored its time, and a little longer. */
    protected static void awaitSync() throws InterruptedException {
        // Allows up to 1000 rounds of run(10), which is at least ten seconds of wall clock, before
        // failing.
        for (int i = 0; i < 1000 && !prefs().contains("user_timestamp"); i++) {
            run(10);
        }
        if (!prefs().contains("user_timestamp")) {
            fail("no sync");
        }
        // The extra 100 ms lets anything posted after the timestamp is stored run before the test
        // goes on.
        run(100);
    }

    /** The start's sync first, so the activity finds a fresh cache. */
    protected static ActivityController<MainActivity> startMain() throws InterruptedException {
        awaitSync();
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // run(0) flushes what setup() queued, so the cards and the menu are in place when the
        // controller is returned.
        run(0);
        return controller;
    }

    protected static List<StationAdapter.ViewHolder> cards(MainActivity activity) {
        return Start.cards(activity.findViewById(R.id.list));
    }

    protected static Menu menu(MainActivity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    /** Moves the device, which tells the listening location clients at once. */
    protected static void moveTo(double lat, double lon) throws InterruptedException {
        // The time is set to now so that LocationClient.getLastLocation, which keeps the newest
        // location, prefers this one.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // The simulated location also becomes the provider's last known location. MainActivityTest
        // relies on this when it moves the device while the activity is stopped.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(location);
        run(0);
    }
}
