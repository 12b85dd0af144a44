package com.ssy185.app.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the game tool box SDK (speed, auto click, picture in picture, screen record), which
 * no package serves: it draws no panel, it only logs which panel was asked for.
 */
public class GMTBOX {

    private static Application application;

    public static void init(Application app) {
        application = app;
        Log.i("GMTBOX", "init " + app.getPackageName());
    }

    private static void open(String panel) {
        Log.i("GMTBOX", (application == null ? "not initialised: " : "opened ") + panel + " panel");
    }

    public static void openSpeedPanel() {
        open("speed");
    }

    public static void openSimulateClickPanel() {
        open("simulate click");
    }

    public static void openPipPanel() {
        open("pip");
    }

    public static void openScreenRecordPanel() {
        open("screen record");
    }

    public static void openCloudSimulateClickPlansPanel(Activity activity) {
        open("cloud simulate click plans");
    }
}
