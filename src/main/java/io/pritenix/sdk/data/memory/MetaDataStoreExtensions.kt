/*
 * Reads and writes groups of metadata entries in a MetaDataStore, keyed by each MetaData.Type's
 * value string. Writers such as geo(GeoResponse), network(GeoResponse) and device(DeviceInfo) copy
 * fields into the store. The matching no-argument readers pull those types back out as fresh
 * HashMaps that hold only non-null entries. all() starts from every stored entry and strips the
 * keys of the device, geo, network, page and user groups, so ad, player, video and other entries
 * stay in its result. user() also takes values from outside the store, from the current session of
 * a SessionManager.
 */
package io.pritenix.sdk.data.memory

import io.pritenix.sdk.domain.SessionManager
import io.pritenix.sdk.model.DeviceInfo
import io.pritenix.sdk.model.MetaData
import io.pritenix.sdk.network.geo.model.GeoResponse

/**
 * Because the receiver is a MetaData.Type, `Type to value` builds a MetaData for put(), while
 * `String to value`, as in getEntryPair, still resolves to the standard library Pair.
 */
infix fun MetaData.Type.to(that: Any): MetaData {
    return MetaData(this, that)
}

/**
 * Session id and start time are always added, taken from sessionManager.currentSession() rather
 * than the store; user agent and client IP are added only when stored and non-null.
 */
fun MetaDataStore.user(sessionManager: SessionManager): HashMap<String, Any> {
    val map: HashMap<String, Any> = HashMap()
    val session = sessionManager.currentSession()
    map[MetaData.Type.APP_SESSION_ID.value] = session.id
    map[MetaData.Type.APP_SESSION_START_TS_MS.value] = session.time
    getEntryPair(MetaData.Type.USER_AGENT)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.CLIENT_IP)?.let {
        map[it.first] = it.second
    }
    return map
}

/**
 * Removal is by key only, so a stored entry whose key any group produces is dropped even if the
 * values differ; since user() always carries the session keys, any stored APP_SESSION_ID or
 * APP_SESSION_START_TS_MS entry is removed too.
 */
fun MetaDataStore.all(appSession: SessionManager): HashMap<String, Any> {
    return getAll().exclude(
        device(),
        geo(),
        network(),
        page(),
        user(appSession)
    )
}

/**
 * Returns the type's value string paired with the stored value, or null when nothing non-null is
 * stored; the store is read twice, once to test and once to build the pair.
 */
fun MetaDataStore.getEntryPair(type: MetaData.Type): Pair<String, Any>? {
    if (get<Any>(type) != null) {
        return type.value to get<Any>(type)!!
    }
    return null
}

/**
 * Looks up by the type's value string; with removeFromParent the key is removed whether or not a
 * pair was found, so a key mapped to null is still dropped, and the pair is captured first so it
 * is returned intact.
 */
fun HashMap<String, out Any?>.getEntryPair(
    type: MetaData.Type,
    removeFromParent: Boolean = false
): Pair<String, Any>? {
    var pair: Pair<String, Any>? = null
    if (get(type.value) != null) {
        pair = type.value to get(type.value)!!
    }
    if (removeFromParent) {
        remove(type.value)
    }
    return pair
}

fun MetaDataStore.page(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    getEntryPair(MetaData.Type.DZ_SDK_VERSION)?.let {
        map[it.first] = it.second
    }
    return map
}

/**
 * Example: receiver {a=1, b=2} with data {b=9} and {c=3} gives {a=1}; only keys matter, and the
 * receiver stays unchanged because removal runs on the copy made at the start.
 */
fun HashMap<String, Any>.exclude(vararg data: HashMap<String, Any>): HashMap<String, Any> {
    val map: HashMap<String, Any> = HashMap(this)
    data.forEach { h ->
        h.forEach {
            map.remove(it.key)
        }
    }
    return map
}

/**
 * Each absent or null ad type is skipped, so an empty store yields an empty map.
 */
fun MetaDataStore.ad(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    getEntryPair(MetaData.Type.AD_ID)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_POSITION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_TIME_OFFSET)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_SYSTEM)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_CLICK_URL)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_DURATION_SEC)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_BREAK_ID)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_SESSION_ID)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_CREATIVE_ID)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_PARTNER)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_SKIPPED)?.let {
        map[it.first] = it.second
    }
    return map
}

/**
 * FULLSCREEN, though written by device(DeviceInfo), is read by player(), not here, so all() keeps
 * it.
 */
fun MetaDataStore.device(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    getEntryPair(MetaData.Type.DEVICE_MFG)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.ORIENTATION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.DEVICE_NAME)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.DEVICE_ID)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.OS_VERSION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.ADVERTISING_ID)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AD_TRACKING_OPT_OUT)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.OS_NAME)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.DEVICE_TYPE)?.let {
        map[it.first] = it.second
    }
    return map
}

fun MetaDataStore.player(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    getEntryPair(MetaData.Type.SUBTITLES)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.AUTOSTART)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.PLAYBACK_RATE_DEFAULT)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.DEFAULT_MUTED)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.MUTED)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.FULLSCREEN)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.PLAYER_VERSION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.CASTING)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.PLAYER_NAME)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.STREAMING_TYPE)?.let {
        map[it.first] = it.second
    }
    // Ready state is reported as 1 / 0 instead of a boolean
    getEntryPair(MetaData.Type.READY_STATE)?.let {
        // Only a Boolean true maps to 1; false, or a value of another type such as the String
        // "true" or the Int 1, maps to 0.
        map[it.first] = if (it.second == true) 1 else 0
    }
    getEntryPair(MetaData.Type.CONTROLS)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.LOOP)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.STREAMING_PROTOCOL)?.let {
        map[it.first] = it.second
    }
    return map
}

fun MetaDataStore.video(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    getEntryPair(MetaData.Type.ASSET_ID)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.DESCRIPTION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.DURATION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.FRAME_RATE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.MEDIA_TYPE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.PLAYER_HEIGHT)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.PLAYER_WIDTH)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.SOURCE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.TITLE)?.let {
        map[it.first] = it.second
    }
    return map
}

/**
 * Reads back the same thirteen types that geo(GeoResponse) writes.
 */
fun MetaDataStore.geo(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    getEntryPair(MetaData.Type.CONTINENT)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.COUNTRY)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.CITY)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.TIMEZONE_OFFSET)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.LATITUDE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.LONGITUDE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.CONTINENT_CODE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.COUNTRY_CODE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.TIMEZONE_NAME)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.POSTAL_CODE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.REGION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.REGION_CODE)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.DISTRICT)?.let {
        map[it.first] = it.second
    }

    return map
}

fun MetaDataStore.network(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    getEntryPair(MetaData.Type.MOBILE_CONNECTION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.ASN)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.ASN_ORGANIZATION)?.let {
        map[it.first] = it.second
    }
    getEntryPair(MetaData.Type.ISP)?.let {
        map[it.first] = it.second
    }
    return map
}

/**
 * Null fields of the response are skipped rather than written, so any value already stored for
 * that type stays in place.
 */
fun MetaDataStore.network(geo: GeoResponse) {
    geo.asn?.let { put(MetaData.Type.ASN, it) }
    geo.org?.let { put(MetaData.Type.ASN_ORGANIZATION, it) }
    geo.isp?.let { put(MetaData.Type.ISP, it) }
    geo.mobile?.let { put(MetaData.Type.MOBILE_CONNECTION, it) }
}

fun MetaDataStore.geo(geo: GeoResponse) {
    geo.continent?.let { put(MetaData.Type.CONTINENT, it) }
    geo.country?.let { put(MetaData.Type.COUNTRY, it) }
    geo.city?.let { put(MetaData.Type.CITY, it) }
    // Offset is given in seconds and stored in hours
    geo.offset?.let { put(MetaData.Type.TIMEZONE_OFFSET, (it / 3600f)) }
    geo.lat?.let { put(MetaData.Type.LATITUDE, it.toDouble()) }
    geo.lon?.let { put(MetaData.Type.LONGITUDE, it.toDouble()) }
    geo.continentCode?.let { put(MetaData.Type.CONTINENT_CODE, it) }
    geo.countryCode?.let { put(MetaData.Type.COUNTRY_CODE, it) }
    geo.district?.let { put(MetaData.Type.DISTRICT, it) }
    geo.timezone?.let { put(MetaData.Type.TIMEZONE_NAME, it) }
    geo.zip?.let { put(MetaData.Type.POSTAL_CODE, it) }
    geo.regionName?.let { put(MetaData.Type.REGION, it) }
    geo.region?.let { put(MetaData.Type.REGION_CODE, it) }
}

/**
 * Unlike the geo and network writers, every field is put unconditionally through the MetaData
 * overload of put, built with the infix `to` above.
 */
fun MetaDataStore.device(info: DeviceInfo) {
    put(MetaData.Type.DEVICE_MFG to info.manufacturer)
    put(MetaData.Type.ORIENTATION to info.orientation)
    put(MetaData.Type.DEVICE_NAME to info.name)
    put(MetaData.Type.DEVICE_ID to info.id)
    put(MetaData.Type.OS_VERSION to info.osVersion)
    put(MetaData.Type.OS_NAME to info.osName)
    put(MetaData.Type.DEVICE_TYPE to info.type)
    put(MetaData.Type.FULLSCREEN to info.isFullScreen)
}
