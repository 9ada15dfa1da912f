/*
 * Hands React one native module, a CallServiceModule built on the React context it is given. The
 * host calls createNativeModules when it builds that context.
 */
package com.obrivio.pos;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * Offers {@link CallServiceModule} to JavaScript.
 */
public class CallServicePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new CallServiceModule(reactContext));
    }
}
