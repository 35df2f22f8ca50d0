/*
 * Application subclass whose startup adds nothing beyond the platform's own onCreate.
 */
package com.callenia.more;

import android.app.Application;

public final class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

    }

}
