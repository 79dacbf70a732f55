package com.telrorix.host.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's stand-in for Realm's storage engine, whose native library is built for Android only
 * and cannot load on this JVM: the rows of each model class, kept in memory for the process. The
 * shadows beside this file route the Realm calls the project makes (Realm.getDefaultInstance,
 * executeTransaction, createObject, where().equalTo()/in().findAll(), copyFromRealm,
 * RealmResults.deleteFirstFromRealm) to it. Use with
 * {@code @Config(shadows = {ShadowRealm.class, ShadowBaseRealm.class, ShadowRealmConfigurationBuilder.class,
 * ShadowRealmQuery.class, ShadowRealmResults.class, ShadowRealmCollection.class},
 * instrumentedPackages = "io.realm")}.
 */
public final class InMemoryRealm {

    /**
     * Every row of every model class, shared by all Realm instances and queries. Access is guarded
     * by synchronizing on InMemoryRealm.class, and rows last for the whole process until clear().
     */
    static final List<Object> ROWS = new ArrayList<>();

    private InMemoryRealm() {
    }

    /** The value of a model field, by the field name a query names. */
    static Object read(Object row, String fieldName) {
        // Only fields declared on the row's own class are found, not inherited ones. An unknown
        // field name fails with an IllegalArgumentException carrying that name.
        try {
            Field field = row.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(fieldName, e);
        }
    }

    /** A detached copy of a row, field by field. */
    @SuppressWarnings("unchecked")
    static <E> E copy(E row) {
        // The model class needs a no-argument constructor. Static fields are skipped. The copy is
        // one level deep: objects held in fields are shared with the stored row.
        try {
            Object copy = row.getClass().getDeclaredConstructor().newInstance();
            for (Field field : row.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(copy, field.get(row));
                }
            }
            return (E) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Without this call, rows survive from one test to the next.
     */
    public static synchronized void clear() {
        ROWS.clear();
    }
}
