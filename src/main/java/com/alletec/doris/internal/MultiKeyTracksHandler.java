/*
 * Caps the player's maximum video size according to which DRM keys can be used. On timeline
 * changes it builds a list of key sizes and applies the smallest one first. For DASH, each entry
 * is a key id with the video size of a representation that uses it. HLS sources whose
 * Authorization JWT carries mhd "hd" get a fixed two-entry list instead. Key status changes then
 * raise the cap to the largest size whose key is available. Parameter changes from the caller and
 * from the player both pass through one clamp. The caller's own max size is remembered so that
 * reset can restore it.
 */
package com.alletec.doris.internal;

import androidx.media3.common.DrmInitData;
import androidx.media3.extractor.mp4.KidExtractor;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Log;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.dash.manifest.Period;
import androidx.media3.exoplayer.dash.manifest.Representation;

import com.alletec.doris.entity.Source;
import com.alletec.doris.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class MultiKeyTracksHandler {

    private static final String TAG = MultiKeyTracksHandler.class.getSimpleName();
    /**
     * Upper bound on timeline changes scanned for DASH key info; initKeySizeList also sets the
     * count to this value, so scanning stops once a list is built.
     */
    private static final int MAX_MPD_HANDLE_COUNT = 5;

    private final Player player;
    /**
     * Reused to read the last window's manifest without allocating a new Window on each timeline
     * change.
     */
    private final Timeline.Window window = new Timeline.Window();
    private int handleCount;
    /**
     * Ordered from small toward large by initKeySizeList; null until built and again after reset.
     * Limiting is active only when it holds two or more entries.
     */
    private List<KeySize> keySizeList;
    /**
     * The key size currently applied as the video cap; null when none has been applied since
     * construction or reset.
     */
    private KeySize allowedKeySize;
    // The caller's own max video size, which a key size may lower but never raise.
    private int maxVideoWidth;
    private int maxVideoHeight;
    /**
     * Set per source by onLoadSource; selects the fixed two-key list in place of manifest parsing.
     */
    private boolean isHlsHardWareDrm;

    /**
     * Seeds the caller's max size from the player's parameters as they are at construction.
     */
    public MultiKeyTracksHandler(Player player) {
        this.player = player;
        maxVideoWidth = player.getTrackSelectionParameters().maxVideoWidth;
        maxVideoHeight = player.getTrackSelectionParameters().maxVideoHeight;
    }

    /**
     * True only for HLS with a DRM configuration whose Authorization header is a JWT carrying mhd
     * equal to "hd"; a missing or unparsable token gives "" and so false. Must run before that
     * source's timeline events, since onTimelineChanged branches on it.
     */
    public void onLoadSource(Source source) {
        MediaItem.DrmConfiguration drmConfiguration;
        isHlsHardWareDrm = source.getContentType() == C.TYPE_HLS
                && (drmConfiguration = source.getMediaItem().localConfiguration.drmConfiguration) != null
                && "hd".equals(getAuthTokenMhd(drmConfiguration.licenseRequestHeaders.get("Authorization")));
    }

    public void onTimelineChanged(Timeline timeline) {
        // Once a key list is built handleCount equals the limit, so later timelines are ignored
        // until reset.
        if (handleCount < MAX_MPD_HANDLE_COUNT) {
            if (isHlsHardWareDrm) {
                // Two fixed entries: the nil key sized 1278x718 and a second key sized
                // 19200x10800, which initKeySizeList orders with the small one at index 0.
                Map<UUID, KeySize> keyIds = new HashMap<>(2);
                keyIds.put(C.UUID_NIL, new KeySize(C.UUID_NIL, 1278, 718));
                UUID key2 = new UUID(0, 1);
                keyIds.put(key2, new KeySize(key2, 19200, 10800));
                initKeySizeList(keyIds);

            } else {
                // Counted before the manifest is read, so a DASH source whose first five timeline
                // changes yield no key ids stops being scanned.
                handleCount += 1;
                if (timeline != null && !timeline.isEmpty()) {
                    // Only the last window in non-shuffled order is examined; a non-DASH manifest
                    // there leaves the list unbuilt.
                    timeline.getWindow(timeline.getLastWindowIndex(false), window);
                    if (window.manifest instanceof DashManifest) {
                        refreshDashManifest((DashManifest) window.manifest);
                    }
                }
            }
        }
    }

    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        // A max video size other than the current one is the caller's own.
        TrackSelectionParameters current = player.getTrackSelectionParameters();
        if (parameters.maxVideoWidth != current.maxVideoWidth || parameters.maxVideoHeight != current.maxVideoHeight) {
            maxVideoWidth = parameters.maxVideoWidth;
            maxVideoHeight = parameters.maxVideoHeight;
        }
        // The stored caller size is the unclamped request, while the player receives the clamped
        // copy.
        parameters = applyAllowedKeySize(parameters);
        player.setTrackSelectionParameters(parameters);
    }

    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        TrackSelectionParameters allowedParameters = applyAllowedKeySize(parameters);
        // applyAllowedKeySize returns the same instance when nothing is clamped, so reference
        // inequality means a clamp happened; the re-set parameters then fit the cap and pass
        // through unchanged on the next callback, ending the loop.
        if (allowedParameters != parameters) {
            player.setTrackSelectionParameters(allowedParameters);
        }
    }

    public void onDrmKeyStatusChange(
            String url,
            @NonNull List<UUID> availableKeyIds,
            @NonNull List<UUID> unavailableKeyIds) {
        // Nothing happens until a list with at least two key sizes exists.
        if (shouldLimitTracks()) {
            if (!isHlsHardWareDrm) {
                KeySize allowedResolution = null;
                // Walks from the large end down, so the first match is the largest size whose key
                // id is available. Example: with [640x360 key A, 1920x1080 key B] and only A
                // available, the cap becomes 640x360.
                for (int i = keySizeList.size() - 1; i >= 0; i--) {
                    KeySize keySize = keySizeList.get(i);
                    if (availableKeyIds.contains(keySize.keyId)) {
                        allowedResolution = keySize;
                        break;
                    }
                }

                // With no usable key, the first and smallest entry stays the cap.
                if (allowedResolution == null) {
                    allowedResolution = keySizeList.get(0);
                }

                if (allowedResolution.isValid()) {
                    // Compares sizes only, so a different key with the same size does not re-apply
                    // parameters.
                    if (allowedKeySize == null ||
                            allowedResolution.width != allowedKeySize.width ||
                            allowedResolution.height != allowedKeySize.height) {
                        setAllowedKeySize(allowedResolution);
                        Log.i(TAG, "set allowed tracks to usable representation - " + allowedResolution);
                    }
                }
            } else if (unavailableKeyIds.size() == 0 && availableKeyIds.size() > 0) {
                KeySize allowedResolution = keySizeList.get(1);
                setAllowedKeySize(allowedResolution);
                Log.i(TAG, "set allowed tracks to higher representation - " + allowedResolution);
            }
        }
    }

    public void reset() {
        handleCount = 0;
        keySizeList = null;
        // The last source's key size gives way to the caller's own max video size.
        if (allowedKeySize != null) {
            player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                    .buildUpon()
                    .setMaxVideoSize(maxVideoWidth, maxVideoHeight)
                    .build());
        }
        allowedKeySize = null;
    }

    /**
     * Merges key sizes across every period, using the first video adaptation set of each and
     * skipping periods without video. keyIds stays null when no representation carries key ids,
     * which initKeySizeList treats as nothing to do.
     */
    private void refreshDashManifest(DashManifest dashManifest) {
        int periodTotal = dashManifest.getPeriodCount();
        Map<UUID, KeySize> keyIds = null;
        for (int i = 0; i < periodTotal; i++) {
            Period period = dashManifest.getPeriod(i);
            int adaptationSetIndex = period.getAdaptationSetIndex(C.TRACK_TYPE_VIDEO);
            if (adaptationSetIndex == C.INDEX_UNSET) {
                continue;
            }

            for (Representation representation : period.adaptationSets.get(adaptationSetIndex).representations) {
                keyIds = mapDrmKey(representation, keyIds);
            }
        }

        initKeySizeList(keyIds);
    }

    /**
     * The key ids a representation is encrypted with, read from the PSSH data of its DRM init data.
     */
    private static List<UUID> defaultKids(Representation representation) {
        // Ids repeated across scheme data entries are kept once; entries with no data, or from
        // which no ids are extracted, are skipped. UUID.fromString throws on an id not in UUID
        // form.
        List<UUID> kids = new ArrayList<>();
        DrmInitData drmInitData = representation.format.drmInitData;
        for (int i = 0; drmInitData != null && i < drmInitData.schemeDataCount; i++) {
            byte[] data = drmInitData.get(i).data;
            String[] ids = data == null ? null : KidExtractor.extractKidList(data);
            if (ids == null) continue;
            for (String id : ids) {
                UUID kid = UUID.fromString(id);
                if (!kids.contains(kid)) kids.add(kid);
            }
        }
        return kids;
    }

    private Map<UUID, KeySize> mapDrmKey(Representation representation, Map<UUID, KeySize> keyIds) {
        // Unencrypted representations leave the map as it is, possibly still null.
        List<UUID> defaultKids = defaultKids(representation);
        if (defaultKids.isEmpty()) {
            return keyIds;
        }

        if (keyIds == null) {
            keyIds = new HashMap<>(3);
        }

        // Example: key K seen at 1280x720, then at 640x360 keeps 1280x720, then at 1920x1080 is
        // replaced by 1920x1080. KeySize.EMPTY is used for a key not seen yet.
        for (UUID uuid : defaultKids) {
            KeySize keySize = keyIds.containsKey(uuid) ?
                    keyIds.get(uuid) : KeySize.EMPTY;
            keyIds.put(uuid,
                    keySize.compare(uuid, representation.format.width, representation.format.height));
        }

        return keyIds;
    }

    private void initKeySizeList(Map<UUID, KeySize> keyIds) {
        // An empty result leaves handleCount as is, so DASH scanning retries on the next timeline
        // change.
        if (keyIds == null || keyIds.size() == 0) {
            return;
        }

        handleCount = MAX_MPD_HANDLE_COUNT;
        keySizeList = new ArrayList<>(keyIds.size());
        for (Map.Entry<UUID, KeySize> entry : keyIds.entrySet()) {
            // Inserts each entry after the last existing entry it exceeds in both width and
            // height, otherwise at the front. Example: into [640x360, 1280x720], 960x540 exceeds
            // only 640x360 and lands at index 1; 1920x1080 lands at index 2.
            int index = 0;
            for (int i = 0; i < keySizeList.size(); i++) {
                KeySize keySize = keySizeList.get(i);
                if (entry.getValue().largerThan(keySize)) {
                    index = i + 1;
                }
            }

            keySizeList.add(index, entry.getValue());
            Log.i(TAG, "found drm key - " + index + ", " + entry.getValue());
        }

        // The smallest entry is applied first, and onDrmKeyStatusChange raises it once larger keys
        // are reported available. An invalid first entry, such as one from a representation with
        // unset size, leaves the cap unapplied.
        KeySize allowedResolution = keySizeList.get(0);
        if (shouldLimitTracks() && allowedResolution.isValid()) {
            setAllowedKeySize(allowedResolution);
            Log.i(TAG, "set allowed tracks to lower representation - " + allowedResolution);
        }
    }

    /**
     * Never exceeds the caller's own max size: with a caller limit of 1280x720 and a key size of
     * 1920x1080, the cap stays 1280x720.
     */
    private void setAllowedKeySize(KeySize keySize) {
        allowedKeySize = keySize;
        player.setTrackSelectionParameters(player.getTrackSelectionParameters()
                .buildUpon()
                .setMaxVideoSize(Math.min(keySize.width, maxVideoWidth), Math.min(keySize.height, maxVideoHeight))
                .build());
    }

    /**
     * Lowers only a max size above the allowed key size and otherwise returns the same instance,
     * which onTrackSelectionParametersChanged relies on. Example: requested 3840x2160 with allowed
     * 1280x720 becomes 1280x720; requested 640x360 is kept.
     */
    private TrackSelectionParameters applyAllowedKeySize(TrackSelectionParameters parameters) {
        if (shouldLimitTracks() && allowedKeySize != null && parameters != null) {
            if ((parameters.maxVideoWidth > allowedKeySize.width ||
                    parameters.maxVideoHeight > allowedKeySize.height)) {
                Log.i(TAG, "apply allowed track selection parameters - " + allowedKeySize);
                parameters = parameters.buildUpon()
                        .setMaxVideoSize(allowedKeySize.width, allowedKeySize.height)
                        .build();
            }
        }
        return parameters;
    }

    private boolean shouldLimitTracks() {
        return keySizeList != null && keySizeList.size() > 1;
    }

    /**
     * Reads the mhd claim from the middle of the three dot-separated JWT parts, decoded as
     * URL-safe Base64. Any other part count, a decoding or JSON error, or an absent claim yields
     * an empty string.
     */
    private String getAuthTokenMhd(String token) {
        try {
            String[] split = TextUtils.isEmpty(token) ?
                    new String[0] : token.split("\\.");
            if (split.length == 3) {
                String tokenBody =
                        new String(Base64.decode(split[1], Base64.URL_SAFE));
                JSONObject jwtBody = new JSONObject(tokenBody);
                return jwtBody.optString("mhd", "");
            } else {
                return "";
            }

        } catch (Exception e) {
            Log.d(TAG, "Parse jwt error", e);
            return "";
        }
    }

    /**
     * Pairs a key id with the video size used to cap track selection; a width or height of zero or
     * below makes it invalid.
     */
    private static class KeySize {

        /**
         * Placeholder for an unseen key: its nil id and zero size make compare return a fresh
         * KeySize for any non-nil key id.
         */
        public static final KeySize EMPTY = new KeySize(C.UUID_NIL, 0, 0);

        public final UUID keyId;
        public final int width;
        public final int height;

        private KeySize(UUID keyId, int width, int height) {
            this.keyId = keyId;
            this.width = width;
            this.height = height;
        }

        /**
         * Keeps this instance when the key id matches and the new size fits within it in both
         * dimensions; otherwise returns the new size, even one larger in only one dimension.
         */
        public KeySize compare(UUID keyId, int width, int height) {
            if (keyId.equals(this.keyId) && width <= this.width && height <= this.height) {
                return this;
            }
            return new KeySize(keyId, width, height);
        }

        /**
         * Requires strictly greater width and height, so a wider but shorter size is not larger,
         * and neither is the reverse.
         */
        public boolean largerThan(KeySize keySize) {
            return isValid() &&
                    width > keySize.width && height > keySize.height;
        }

        public boolean isValid() {
            return width > 0 && height > 0;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof KeySize)) return false;
            KeySize keySize = (KeySize) o;
            return ObjectUtils.areEqual(keyId, keySize.keyId) && width == keySize.width && height == keySize.height;
        }

        @Override
        public int hashCode() {
            int result = keyId != null ? keyId.hashCode() : 0;
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return keyId + ", " + width + "x" + height;
        }
    }
}
