/*
 * Robolectric tests of what starting the app sets up. MainActivity shows a gesture-handler React
 * root, the React context carries the CallService module, and the activity binds the
 * ir.sep.android.smartpos Proxy service and unbinds it when destroyed. Tracking is scheduled as an
 * AlarmManager alarm aimed at AlarmReceiver. run, boot completion and isPOS are each checked for
 * their side effects. trackingAlarms narrows the scheduled alarms to those for AlarmReceiver, so
 * other alarms don't skew the counts.
 */
package com.obrivio.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.obrivio.pos.receiver.AlarmReceiver;
import com.obrivio.pos.receiver.BootCompleteReceiver;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric's application for the current test; Robolectric resets it for each test, so
     * alarms and preferences don't carry over.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsTheReactRootOffersCallServiceAndBindsTheSmartposProxy() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof RNGestureHandlerEnabledRootView);
        assertEquals("CallService", TestApp.callService().getName());
        // No terminal package is installed here, yet launching still binds the Proxy service of
        // ir.sep.android.smartpos.
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("ir.sep.android.smartpos", bind.getComponent().getPackageName());
        assertEquals("ir.sep.android.Service.Proxy", bind.getComponent().getClassName());
        // Launching alone schedules exactly one alarm aimed at AlarmReceiver.
        assertEquals(1, trackingAlarms().size());
        controller.destroy();
        // Destroying the activity must release that binding, leaving one unbound connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void runSavesTheTokenAndSchedulesTrackingOnce() {
        TestApp.launch();

        TestApp.callService().run("t0k3n");

        // run keeps the token under the key token in the com.example.app preferences.
        assertEquals("t0k3n", app.getSharedPreferences("com.example.app", Context.MODE_PRIVATE).getString("token", null));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = trackingAlarms();
        // Launch already scheduled one tracking alarm, so a count of one after run means run does
        // not add a second alarm; the repeat interval is 60 000 ms, one minute.
        assertEquals(1, alarms.size());
        assertEquals(60 * 1000, alarms.get(0).getIntervalMs());
    }

    @Test
    public void bootCompleteSchedulesTracking() {
        // The receiver is called directly with the boot intent and no activity is launched, so the
        // alarm comes from the receiver alone.
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals(1, trackingAlarms().size());
    }

    @Test
    public void isPosAnswersWhetherATerminalAppIsInstalled() {
        TestApp.launch();
        List<Object> answers = new ArrayList<>();

        // The first answer comes before any terminal package is installed and is false; after
        // ir.sadadpsp.apos is installed, the same call answers true.
        TestApp.callService().isPOS(args -> answers.add(args[0]));
        TestApp.install("ir.sadadpsp.apos");
        TestApp.callService().isPOS(args -> answers.add(args[0]));

        assertEquals(List.of(false, true), answers);
    }

    /**
     * Reads the intent Robolectric saved for each alarm's PendingIntent and keeps only alarms
     * whose target component is AlarmReceiver.
     */
    private List<ShadowAlarmManager.ScheduledAlarm> trackingAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AlarmReceiver.class.getName().equals(intent.getComponent().getClassName())) {
                alarms.add(alarm);
            }
        }
        return alarms;
    }
}
