/*
 * Collects equalTo and in filters on a query and applies them in findAll. findAll scans the shared
 * rows under the InMemoryRealm lock and keeps rows of the class ShadowRealm.where set that pass
 * every filter. It hands the matches to a new results shadow.
 */
package com.telrorix.host.realm;

import com.telrorix.host.HostObjects;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** equalTo/in filters over the rows of one model class; see {@link InMemoryRealm}. */
@Implements(RealmQuery.class)
public class ShadowRealmQuery {

    @RealObject
    private RealmQuery<?> realQuery;
    Class<?> modelClass;
    private final List<Predicate<Object>> filters = new ArrayList<>();

    @Implementation
    protected RealmQuery<?> equalTo(String fieldName, String value) {
        filters.add(row -> Objects.equals(InMemoryRealm.read(row, fieldName), value));
        // Returning the real query lets calls chain as they do on Realm, while each filter builds
        // up on this shadow.
        return realQuery;
    }

    @Implementation
    protected RealmQuery<?> in(String fieldName, String[] values) {
        filters.add(row -> Arrays.asList(values).contains(InMemoryRealm.read(row, fieldName)));
        return realQuery;
    }

    @Implementation
    protected RealmResults<?> findAll() {
        List<Object> found = new ArrayList<>();
        synchronized (InMemoryRealm.class) {
            for (Object row : InMemoryRealm.ROWS) {
                // With no filters, allMatch is true, so findAll returns every row of the model
                // class.
                if (modelClass.isInstance(row) && filters.stream().allMatch(f -> f.test(row))) {
                    found.add(row);
                }
            }
        }
        RealmResults<?> results = HostObjects.allocate(RealmResults.class);
        ((ShadowRealmResults) Shadow.extract(results)).rows = found;
        return results;
    }
}
