package com.obrivio.pos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The app as Android and the JavaScript caller join it: launch, React context, events, terminal apps. */
final class TestApp {

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static ReactContext reactContext() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        return ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    static CallServiceModule callService() {
        return reactContext().getNativeModule(CallServiceModule.class);
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The data of every JS event of that name, in order. */
    static List<String> events(String name) {
        List<String> data = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNative")) {
            if (item.msg.startsWith(name + " {data=")) {
                data.add(item.msg.substring(name.length() + 7, item.msg.length() - 1));
            }
        }
        return data;
    }

    /** Runs the main looper until the condition holds, for work that other threads finish. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
