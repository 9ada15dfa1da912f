package com.obrivio.pos;

import com.obrivio.pos.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start, kept out of the test run: Android launches MainActivity, then this plays the
 * JavaScript caller's part, CallService.run and CallService.isPOS, with the app's log shown.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        MainActivity activity = TestApp.launch();
        CallServiceModule callService = TestApp.callService();

        callService.run("demo-token");
        System.out.println("CallService.run(\"demo-token\") saved token: " + Utils.getToken(activity));
        callService.isPOS(args -> System.out.println("CallService.isPOS answered: " + args[0]));
    }
}
