package com.telrorix.host.realm;

import com.telrorix.host.HostObjects;

import android.content.Context;

import io.realm.RealmConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The configuration the store builds; the in-memory stand-in needs none of it. */
@Implements(RealmConfiguration.Builder.class)
public class ShadowRealmConfigurationBuilder {

    /**
     * The context is ignored, so nothing is opened or written.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    /**
     * A blank allocated configuration is returned, and ShadowRealm ignores whatever configuration
     * it is given.
     */
    @Implementation
    protected RealmConfiguration build() {
        return HostObjects.allocate(RealmConfiguration.class);
    }
}
