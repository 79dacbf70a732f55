/*
 * Routes Realm's entry points onto the row list in InMemoryRealm. getDefaultInstance hands out one
 * allocated Realm for the process. createObject and executeTransaction lock on InMemoryRealm.class
 * while they touch the rows. where() gives a fresh query shadow its model class before any filter
 * is added. init and setDefaultConfiguration do nothing, so a store sets up Realm as usual.
 */
package com.telrorix.host.realm;

import com.telrorix.host.HostObjects;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmModel;
import io.realm.RealmQuery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Realm's entry points over {@link InMemoryRealm}; see there. */
@Implements(Realm.class)
public class ShadowRealm extends ShadowBaseRealm {

    /**
     * Made on first request and reused after that; getDefaultInstance is synchronized, so two
     * threads can't each create one.
     */
    private static Realm instance;

    @Implementation
    protected static void init(Context context) {
    }

    @Implementation
    protected static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    @Implementation
    protected static synchronized Realm getDefaultInstance() {
        if (instance == null) {
            instance = HostObjects.allocate(Realm.class);
        }
        return instance;
    }

    @Implementation
    protected void executeTransaction(Realm.Transaction transaction) {
        synchronized (InMemoryRealm.class) {
            // Holds the lock the other row operations take, so a transaction's changes don't
            // interleave with another thread's.
            transaction.execute(getDefaultInstance());
        }
    }

    @Implementation
    protected <E extends RealmModel> E createObject(Class<E> clazz) throws ReflectiveOperationException {
        E row = clazz.getDeclaredConstructor().newInstance();
        synchronized (InMemoryRealm.class) {
            InMemoryRealm.ROWS.add(row);
        }
        return row;
    }

    @Implementation
    protected <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        @SuppressWarnings("unchecked")
        RealmQuery<E> query = HostObjects.allocate(RealmQuery.class);
        ((ShadowRealmQuery) org.robolectric.shadow.api.Shadow.extract(query)).modelClass = clazz;
        return query;
    }

    @Implementation
    protected <E extends RealmModel> E copyFromRealm(E row) {
        return InMemoryRealm.copy(row);
    }
}
