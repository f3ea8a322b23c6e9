package com.nordavo.laybay.util;

import android.app.Application;
import android.content.Context;

/**
 * The application class. It holds the stored session (preferences) and the in-memory values the
 * screens hand to each other.
 */
public class App extends Application {

    private static App instance;
    private static AppPreference appPreference;
    private static SingletonPojo singletonPojo;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appPreference = new AppPreference(this);
        singletonPojo = new SingletonPojo();
    }

    public static AppPreference getAppPreference() {
        return appPreference;
    }

    public static SingletonPojo getSinltonPojo() {
        return singletonPojo;
    }

    static Context getContext() {
        return instance;
    }
}
