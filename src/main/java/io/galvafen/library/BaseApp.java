package io.galvafen.library;

import android.app.Application;
import android.content.Context;

/**
 * Application base of the library: keeps the running instance so library code can reach an
 * application context through {@link #me()}.
 */
public class BaseApp extends Application {
    private static BaseApp sInstance;

    public BaseApp() {
        sInstance = this;
    }

    public static Context me() {
        return sInstance;
    }
}
