package com.bratenor.app;

import android.app.Application;

import com.facebook.FacebookSdk;

/**
 * Hands the application context to the Facebook SDK, whose getApplicationContext() the adapters
 * use.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
    }
}
