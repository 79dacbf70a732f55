/*
 * Turns the raw timed-metadata strings attached to a stream (type key, "current:count" sequence,
 * offset in seconds) into immutable records stamped with a playhead, and decides whether one
 * record may follow another. createFromMetadata checks each part in turn and logs and returns null
 * at the first one that fails. isInSequence orders records by media id, then segment number, then
 * START/MID/END position, using the offset only to order two MID records. compareTo orders by
 * playhead alone, equals compares every field except the creation timestamp, and isDuplicate also
 * ignores the playhead.
 */
package com.velnodex.admanagement;

import com.velnodex.admanagement.util.ConversionUtils;
import com.velnodex.admanagement.util.YoLog;

import java.util.HashMap;
import java.util.Map;

public final class TimedMetadata implements Comparable<TimedMetadata> {
    /** @hide */
    enum TypeWithinSegment {
        /**
         * The order values 0, 1 and 2 drive isInSequence, so END ranks after MID, and MID ranks
         * after START.
         */
        END("E", 2),
        MID("M", 1),
        START("S", 0);

        private final String mKey;
        private final int mOrder;

        String getKey() {
            return this.mKey;
        }

        /**
         * Filled once in the static block from each constant's key; an unknown key returns null,
         * which makes createFromMetadata reject the input.
         */
        private static final Map<String, TypeWithinSegment> KEY_MAP;

        static {
            KEY_MAP = new HashMap<>();
            TypeWithinSegment[] _allTypes = TypeWithinSegment.values();
            for(TypeWithinSegment _type : _allTypes) {
                KEY_MAP.put(_type.mKey, _type);
            }
        }

        static TypeWithinSegment getForKey(String key) {
            return KEY_MAP.get(key);
        }

        TypeWithinSegment(String key, int order) {
            this.mKey = key;
            this.mOrder = order;
        }

        /**
         * True only when this type ranks strictly after the given one (END(2) after MID(1) is
         * true, START after START is false); a null predecessor accepts anything.
         */
        boolean isInSequence(TypeWithinSegment type) {
            if (type == null) {
                return true;
            }
            return this.mOrder > type.mOrder;
        }

        /**
         * True only when both are MID; equal types fail isInSequence, so this lets the caller fall
         * back to comparing offsets.
         */
        boolean isEqualMidType(TypeWithinSegment type) {
            if (type == null) {
                return false;
            }

            return (this.mOrder == 1) && (type.mOrder == 1);
        }
    }

    //Mandatory.
    private final String mMediaId;
    private final int mSegmentNumber;
    private final int mSegmentCount;
    private final TypeWithinSegment mTypeWithinSegment;
    /**
     * Milliseconds, converted from the seconds carried in yoff.
     */
    private final long mOffset;
    private final long mPlayhead;
    /**
     * Wall-clock creation time; equals and hashCode leave it out.
     */
    private final long mTimestamp;

    //Factory Initializer
    public static TimedMetadata createFromMetadata(String mediaId, String yseq, String ytyp, String yoff, long playhead) {

        TimedMetadata timedMetadata = null;

        // Decoding first drops the optional leading marker character, so a marked key and an
        // unmarked key resolve to the same type.
        TypeWithinSegment typeWithinSegment = TypeWithinSegment.getForKey(decodeString(ytyp));

        if (typeWithinSegment != null) {

            // A value such as "2:5" gives segment 2 of 5; any other number of parts, including one
            // with no colon, is rejected.
            String[] seq = decodeString(yseq).split(":");

            if (seq.length == 2) {

                int currentIndex = getIntegerFromString(seq[0]);
                int index = getIntegerFromString(seq[1]);

                // Zero covers both a literal 0 and a part that fails to parse, because
                // getIntegerFromString returns 0 on failure; segments count from 1, as
                // isFirstSegment shows.
                if (currentIndex != 0 && index != 0 ) {

                    Float offset = ConversionUtils.toFloat(decodeString(yoff));

                    // For example, yoff "1.25" gives 1250 ms and "0.0004" rounds to 0; an offset
                    // that cannot be converted also gives 0.
                    int offMillis = offset == null ? 0 : Math.round(offset * 1000.0F);

                    // A playhead of 0 is accepted; a negative one is rejected with a warning.
                    if (playhead >= 0) {
                        timedMetadata = new TimedMetadata(mediaId, currentIndex, index, typeWithinSegment, offMillis, playhead);
                    } else {
                        YoLog.w(Constant.getLogTag(), "Invalid playhead provided:" + playhead);
                    }
                } else {
                    YoLog.e(Constant.getLogTag(), "Failed to interpret yseq");
                }
            } else {
                YoLog.e(Constant.getLogTag(), "Failed to interpret yseq");
            }
        } else {
            YoLog.e(Constant.getLogTag(), "Failed to interpret ytyp");
        }
        // Null whenever any check failed, so callers must test the result.
        return timedMetadata;
    }

    //Getters
    public String getMediaId() {
        return this.mMediaId;
    }

    public long getOffset() {
        return this.mOffset;
    }

    public int getSegmentCount() {
        return this.mSegmentCount;
    }

    public int getSegmentNumber() {
        return this.mSegmentNumber;
    }

    public long getPlayhead() {
        return this.mPlayhead;
    }

    public String getType() {
        return this.mTypeWithinSegment.getKey();
    }

    /**
     * Compares identity fields but not the playhead or timestamp, so the same tag seen again at a
     * later playhead counts as a duplicate.
     */
    public boolean isDuplicate(TimedMetadata other) {
        return  ((other != null) &&
                (this.mMediaId.equals(other.mMediaId)) &&
                (this.mSegmentNumber == other.mSegmentNumber) &&
                (this.mSegmentCount == other.mSegmentCount) &&
                (this.mTypeWithinSegment == other.mTypeWithinSegment) &&
                (this.mOffset == other.mOffset));
    }

    // <editor-fold defaultstate="collapsed" desc="Package Scoped">
    /** @hide */
    TypeWithinSegment getTypeWithinSegment() {
        return this.mTypeWithinSegment;
    }

    /** @hide */
    boolean isFirstInSegment() {
        return (this.mTypeWithinSegment == TypeWithinSegment.START);
    }

    /** @hide */
    boolean isLastInSegment() {
        return (this.mTypeWithinSegment == TypeWithinSegment.END);
    }

    /** @hide */
    boolean isFirstInSequence() {
        return (this.isFirstInSegment() && this.isFirstSegment());
    }

    /** @hide */
    boolean isInSequence(TimedMetadata other) {
        //Timed metadata not supplied anything can follow.
        if (other == null) {
            return true;
        } else if (!this.mMediaId.equals(other.mMediaId)) {
            // When the media changes, only the START of segment 1 may follow.
            return this.isFirstInSequence();
        }

        // A later segment always follows regardless of type; for example 3 - 2 = 1 gives true.
        int result = this.mSegmentNumber - other.mSegmentNumber;

        if (result == 0) {
            // Within one segment a later type follows, or two MID records follow only by offset:
            // MID@500 after MID@200 is true, MID@200 after MID@200 is false.
            return ((this.mTypeWithinSegment.isInSequence(other.mTypeWithinSegment)) ||
                    (this.mTypeWithinSegment.isEqualMidType(other.mTypeWithinSegment) &&
                            (this.mOffset > other.mOffset)));
        } else {
            return result > 0;
        }
    }

    /** @hide */
    boolean isLastInSequence() {
        return (this.isLastInSegment() && this.isLastSegment());
    }

    boolean isFirstSegment() {
        return (this.mSegmentNumber == 1);
    }

    boolean isLastSegment() {
        return (this.mSegmentNumber == this.mSegmentCount);
    }

    long getTimestamp() {
        return this.mTimestamp;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Inherited">
    @Override
    public int compareTo(TimedMetadata other) {
        // Playhead only, so two records that compare as 0 may still be unequal.
        return Double.compare(mPlayhead, other.mPlayhead);
    }

    @Override
    public boolean equals(Object object) {
        // All fields except mTimestamp take part, including the playhead, so this is stricter than
        // isDuplicate.
        if (object == null) {
            return false;
        } else if (this == object) {
            return true;
        } else if (getClass() != object.getClass()) {
            return false;
        }

        TimedMetadata other = (TimedMetadata) object;

        if (this.mMediaId == null) {
            if (other.mMediaId != null) {
                return false;
            }
        } else if (!this.mMediaId.equals(other.mMediaId)) {
            return false;
        }

        if (this.mOffset != other.mOffset) {
            return false;
        } else if (this.mSegmentCount != other.mSegmentCount) {
            return false;
        } else if (this.mSegmentNumber != other.mSegmentNumber) {
            return false;
        } else if (this.mPlayhead != other.mPlayhead) {
            return false;
        }
        return this.mTypeWithinSegment == other.mTypeWithinSegment;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, keeping equal records on equal hashes.
        int hash = 39122 + ((this.mMediaId == null) ? 0 : this.mMediaId.hashCode());
        hash = (hash * 31) + (int)(this.mOffset ^ (this.mOffset >>> 32));
        hash *= 31;
        hash = (hash * 31) + this.mSegmentCount;
        hash = (hash * 31) + this.mSegmentNumber;
        hash = (hash * 31) + (int)(this.mPlayhead ^ (this.mPlayhead >>> 32));
        hash *= 31;
        return (hash + ((this.mTypeWithinSegment != null) ? this.mTypeWithinSegment.hashCode() : 0));
    }

    @Override
    public String toString() {
        return "Metadata [ @" + mPlayhead + " / " +
                mMediaId + " / " +
                mSegmentNumber + ":" + mSegmentCount + " / " +
                mTypeWithinSegment + ":" + mOffset + " ]";
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Private scoped">
    private static String decodeString(String string) {
        // Strips one leading character with code 3 if present; null and empty strings are returned
        // unchanged.
        if ((string != null) && (string.length() > 0) && (string.charAt(0) == 3)) {
            return string.substring(1);
        } else {
            return string;
        }
    }

    /**
     * Any failure, including null or a non-numeric string, returns 0, which createFromMetadata
     * treats as invalid.
     */
    private static int getIntegerFromString(String value) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch (Exception ignored) {
            result = 0;
        }
        return result;
    }
    // </editor-fold>

    private TimedMetadata(String mediaId, int index, int count, TypeWithinSegment type, long offset, long playhead) {
        // The media id is decoded here, because createFromMetadata passes it in raw.
        this.mMediaId = decodeString(mediaId);
        this.mOffset = offset;
        this.mSegmentCount = count;
        this.mSegmentNumber = index;
        this.mPlayhead = playhead;
        this.mTimestamp = System.currentTimeMillis();

        this.mTypeWithinSegment = type;

        //Log the parsed metadata.
        YoLog.d(YoLog.DEBUG_STATE_MACHINE, Constant.getLogTag(), this.toString());
    }
}
