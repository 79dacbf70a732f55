package com.telrorix.host.realm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Rows are shared in memory, so every instance always sees the latest; see {@link InMemoryRealm}. */
@Implements(className = "io.realm.BaseRealm", isInAndroidSdk = false)
public class ShadowBaseRealm {

    /**
     * There is nothing to reload, since every instance reads the shared rows directly.
     */
    @Implementation
    protected void refresh() {
    }
}
