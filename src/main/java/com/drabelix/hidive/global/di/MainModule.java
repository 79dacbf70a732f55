/*
 * Keeps the application and returns its application context, named "applicationContext", for the
 * factory in this package to call.
 */
package com.drabelix.hidive.global.di;

import android.content.Context;

import javax.inject.Named;

public class MainModule {

    private DaggerApplication application;

    public MainModule(DaggerApplication application) {
        this.application = application;
    }

    @Named("applicationContext")
    Context provideApplicationContext() {
        return application.getApplicationContext();
    }

}
