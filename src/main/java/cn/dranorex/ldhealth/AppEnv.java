package cn.dranorex.ldhealth;

import android.content.Context;

import io.galvafen.library.Config;

/**
 * Set-up that runs first in AppContext.onCreate. The library's Config keeps its own paths, so the
 * only step is to create the image folder it hands out, before any screen asks for it.
 */
public class AppEnv {

    public static void init(Context context) {
        Config.getImagePath();
    }
}
