/*
 * Upgrades the Realm schema from version 0 to version 1 by adding eight nullable fields to
 * AssetData.
 */
package com.telrorix.shield.downloads;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

class RealmSchemaMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        // Only a version-0 file needs work, because 1 is the schema version configured in
        // RealmAssetStore; any other old version passes through unchanged.
        if (oldVersion == 0L) {
            addVersionOneFields(schema);
        }
    }

    private void addVersionOneFields(RealmSchema schema) {
        RealmObjectSchema assetDataSchema = schema.get("AssetData");
        // If the old schema has no AssetData class, nothing is added.
        if (assetDataSchema != null) {
            assetDataSchema.addField("contentLength", Long.class);
            assetDataSchema.addField("watchProgress", Double.class);
            assetDataSchema.addField("maxWatchProgress", Double.class);
            assetDataSchema.addField("periodNoWatch", String.class);
            assetDataSchema.addField("periodPartialWatch", String.class);
            assetDataSchema.addField("periodCompleteWatch", String.class);
            assetDataSchema.addField("renewAllowed", Boolean.class);
            assetDataSchema.addField("downloadTime", Long.class);
        }
    }
}
