// Stand-in for React Native's ReactActivityDelegate: makes the root view of a ReactActivity.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
    private final Activity activity;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
    }

    protected ReactRootView createRootView() {
        return new ReactRootView(activity);
    }
}
