package com.telrorix.host.realm;

import io.realm.RealmResults;

import org.robolectric.annotation.Implements;

/** The rows a query found; see {@link InMemoryRealm}. */
@Implements(RealmResults.class)
public class ShadowRealmResults extends ShadowRealmCollection {
}
