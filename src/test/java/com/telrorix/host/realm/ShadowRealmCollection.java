/*
 * Serves iteration and deletion for query results from the list findAll stores in rows; deleting
 * removes the first found row from both that list and the shared rows.
 */
package com.telrorix.host.realm;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Iterator;
import java.util.List;

/** Where RealmResults' iterator and deleteFirstFromRealm are declared; see {@link InMemoryRealm}. */
@Implements(className = "io.realm.OrderedRealmCollectionImpl", isInAndroidSdk = false)
public class ShadowRealmCollection {

    List<Object> rows;

    @Implementation
    protected Iterator<Object> iterator() {
        return rows.iterator();
    }

    @Implementation
    protected boolean deleteFirstFromRealm() {
        if (rows.isEmpty()) {
            return false;
        }
        Object first = rows.remove(0);
        synchronized (InMemoryRealm.class) {
            // Matched by identity, so a distinct copy made by copyFromRealm stays stored.
            InMemoryRealm.ROWS.removeIf(row -> row == first);
        }
        return true;
    }
}
