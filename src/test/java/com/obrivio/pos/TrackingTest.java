/*
 * Robolectric tests of the tracking path. The app is launched, run stores a token and the
 * scheduled alarm is fired. AlarmReceiver then takes the GPS fix, keeps it as a PeykDataDao in an
 * ObjectBox box and sends it to a local TrackingServer whose output is captured. For each test the
 * api.base.url system property is set to that server's address, and it is cleared afterwards. A
 * sent point leaves the box; when the server is down, the point stays for the next alarm.
 */
package com.obrivio.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.obrivio.pos.entity.PeykDataDao;
import com.obrivio.pos.entity.PeykDataDao_;
import com.obrivio.pos.receiver.AlarmReceiver;
import com.sun.net.httpserver.HttpServer;

import io.objectbox.Box;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tracking.TrackingServer;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // ObjectBox loads a native library, so on other architectures the tests are skipped
        // instead of failing.
        assumeTrue("ObjectBox's native library is served for x86_64 Linux only",
                System.getProperty("os.arch").matches("amd64|x86_64"));
        // Port 0 lets the system pick a free port, which is read back for the base URL; autoflush
        // keeps printed current for the assertions.
        server = TrackingServer.start(new InetSocketAddress("127.0.0.1", 0), new PrintStream(printed, true));
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // server is null when the assumption skipped setup.
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("api.base.url");
    }

    @Test
    public void alarmCarriesTheGpsFixToTheServerWithTheToken() throws Exception {
        Box<PeykDataDao> box = fireAlarmWithGpsFix();

        // An empty box means the point was sent and removed. The server printed the token, then
        // the coordinates as strings, 35.6892 and 51.389.
        TestApp.await(() -> box.isEmpty());
        assertTrue(printed.toString(), printed.toString().contains("token t0k3n: {"));
        assertTrue(printed.toString(), printed.toString().contains("\"latitude\":\"35.6892\",\"longitude\":\"51.389\""));
    }

    @Test
    public void serverDownKeepsThePointForTheNextAlarm() throws Exception {
        // Stopping the server before the alarm makes every send fail.
        server.stop(0);

        Box<PeykDataDao> box = fireAlarmWithGpsFix();

        // Waits until no point is marked as sending; then at least one point must remain and
        // nothing has reached the server.
        TestApp.await(() -> box.query().equal(PeykDataDao_.sending, true).build().count() == 0);
        assertTrue(box.count() >= 1);
        assertEquals("", printed.toString());
    }

    private Box<PeykDataDao> fireAlarmWithGpsFix() {
        // Permission, an enabled GPS provider and a simulated fix are set up before launch, so a
        // fix is available when the alarm fires.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6892);
        fix.setLongitude(51.389);
        shadowOf(locationManager).simulateLocation(fix);
        TestApp.launch();
        TestApp.callService().run("t0k3n");

        AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
        // Fires the first scheduled alarm by hand; idling the main looper then runs what the
        // broadcast posted.
        shadowOf(alarmManager).fireAlarm(shadowOf(alarmManager).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Returns a box from the store AlarmReceiver exposes, so the test sees the points the
        // receiver kept.
        return AlarmReceiver.getBoxStore(app).boxFor(PeykDataDao.class);
    }
}
