/*
 * Gives every Robolectric test the same running app. Before each test it starts a GameServer from
 * a JSON data file, writes the server's address into the server-address preference, and registers
 * UncachedSpiceService's binder so that binding reaches a created service. After each test it
 * posts a network-disabled event, resets the camera manager, exits the application, stops the
 * server and nulls the static singletons. Helpers drive the main looper: waitFor polls it, login
 * and loadAlicesGames wait for their replies through it, and moveTo advances its clock and feeds a
 * GPS fix.
 */
package com.weldania.fi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.UncachedSpiceService;
import com.weldania.fi.events.NetworkDisabledEvent;
import com.weldania.fi.lib.R;
import com.weldania.fi.omopsi.manager.MopsiGameManager;
import com.weldania.fi.service.MopsiCameraManager;
import com.weldania.fi.service.MopsiUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubs.server.GameServer;

/**
 * Base of the tests: the host has created MopsiApplication; each test gets the game server's
 * stand-in, with its data file, and the bound spice service, as the phone would bind it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A fresh server for each test. Tests may stop it mid-test to make requests fail, and stopHost
     * calls stop on it again.
     */
    protected GameServer server;
    protected Context context;

    @Before
    public void startHost() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = GameServer.start(0, "stubs/server/games.json");
        // commit writes synchronously, so the address is stored before the spice service is
        // created and before any test code runs.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(context.getString(R.string.settings_server_address_key), server.getAddress()).commit();
        ServiceController<UncachedSpiceService> spiceService = Robolectric.buildService(UncachedSpiceService.class);
        // The binder is read by reflection from SpiceService's private mSpiceServiceBinder field.
        // Registering it under the service's component name makes later bindService calls for
        // UncachedSpiceService connect to that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, UncachedSpiceService.class), (IBinder) field(SpiceService.class, "mSpiceServiceBinder").get(spiceService.get()));
        // create runs the service's onCreate after its binder is registered.
        spiceService.create();
    }

    /** Statics outlive a test under Robolectric: the app's singletons start afresh each time. */
    @After
    public void stopHost() throws Exception {
        // The disabled event is posted while the EventBus default instance is still in place; the
        // loop below clears it afterwards.
        MopsiEventManager.postEvent(new NetworkDisabledEvent());
        MopsiCameraManager.reset();
        if (!MopsiApplication.isExited()) MopsiApplication.exit();
        server.stop();
        // The field name differs by class: EventBus keeps its default in defaultInstance, the two
        // managers in instance. Each is set through reflection with a null receiver, as a static
        // field.
        for (Class<?> singleton : new Class<?>[]{EventBus.class, MopsiGameManager.class, MopsiUserManager.class}) {
            field(singleton, singleton == EventBus.class ? "defaultInstance" : "instance").set(null, null);
        }
    }

    protected static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on owner itself, not inherited ones, and
        // throws NoSuchFieldException for an unknown name.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Runs the main looper until the condition holds, as the phone would, for 20 s at most. */
    protected static String text(Activity activity, int id) {
        // The view must be a TextView or a subclass such as Button. Another type fails with
        // ClassCastException, and an id absent from the layout fails with NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 20_000_000_000 ns is 20 s. nanoTime is monotonic, so clock changes cannot shorten or
        // stretch the wait.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while (true) {
            // Each round first runs every due main-looper task, so replies posted from background
            // threads are delivered before the condition is checked. A condition met after the
            // deadline still passes, because the check comes before the assertion. The 10 ms sleep
            // gives background threads time to work.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not met in time", System.nanoTime() < deadline);
            Thread.sleep(10);
        }
    }

    protected static void login(String username, String password) throws InterruptedException {
        MopsiUserManager.getInstance().login(username, password);
        // A userid of -1 is what the login tests assert when nobody is logged in. Waiting for any
        // other value waits for the server's reply.
        waitFor(() -> MopsiUserManager.getInstance().loginUser().getUserid() != -1);
    }

    /** Logs alice in and loads her games: 0 Riverside (joined), 1 Town centre, 2 Campus (finished). */
    protected static void loadAlicesGames() throws InterruptedException {
        login("alice", "secret");
        MopsiGameManager.instance().loadGames();
        // Three is the number of Alice's games in the data file. Sorting after the load makes
        // indexes 0 to 2 match the order listed above.
        waitFor(() -> MopsiGameManager.instance().count() == 3);
        MopsiGameManager.instance().sortGames();
    }

    /** Three seconds later, the phone's GPS finds it is here. */
    protected void moveTo(double latitude, double longitude) {
        // idleFor moves the looper clock forward 3 s and runs what falls due. Two calls after
        // joining a game therefore give the 00:00:06 tracking time checked in GameScreensTest.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both the wall-clock time and the elapsed-realtime time are stamped with the current
        // values, so the fix carries current times on both clocks.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // simulateLocation hands the fix to registered listeners; the final idle runs whatever
        // they posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
