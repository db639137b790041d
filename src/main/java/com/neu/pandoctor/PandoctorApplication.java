/*
 * Process-wide setup: it starts Fresco and builds the single dependency component, which the rest
 * of the app reaches through component().
 */
package com.neu.pandoctor;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class PandoctorApplication extends Application {
    private PandoctorApplicationComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // SimpleDraweeView needs Fresco before any layout holding it is inflated.
        Fresco.initialize(this);
        // Built once in onCreate; component() returns null if it is called before this line runs.
        component = DaggerPandoctorApplicationComponent.create();
    }

    public PandoctorApplicationComponent component() {
        return component;
    }
}
