/*
 * init must run before the first show, because show reads the stored context only when its posted
 * task runs. show posts to TbManager.handlerMain, so any thread may call it.
 */
package com.tb.mob.utils;

import android.content.Context;
import android.widget.Toast;

import com.tb.mob.TbManager;

/**
 * Short Toasts on the main thread, with the application context that TbManager.init hands over.
 */
public class TToast {
    private static Context context;

    public static void init(Context applicationContext) {
        context = applicationContext;
    }

    public static void show(String msg) {
        TbManager.handlerMain.post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
