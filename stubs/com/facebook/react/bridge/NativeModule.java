// Stand-in for React Native's NativeModule: a Java object offered to JavaScript under a name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
