// Stand-in for the SCTE-35 segmentation descriptor of the media3 fork the player was built on (not served):
// its event id, duration and segmentation type.
package androidx.media3.extractor.metadata.scte35;

import androidx.media3.common.C;
import androidx.media3.common.util.ParsableBitArray;

public final class SegmentationDescriptor extends SpliceDescriptor {

  public enum SegmentationType {
    BREAK_START(0x22),
    BREAK_END(0x23),
    PROVIDER_ADVERTISEMENT_START(0x30),
    PROVIDER_ADVERTISEMENT_END(0x31),
    DISTRIBUTOR_ADVERTISEMENT_START(0x32),
    DISTRIBUTOR_ADVERTISEMENT_END(0x33),
    PROVIDER_PLACEMENT_OPPORTUNITY_START(0x34),
    PROVIDER_PLACEMENT_OPPORTUNITY_END(0x35),
    DISTRIBUTOR_PLACEMENT_OPPORTUNITY_START(0x36),
    DISTRIBUTOR_PLACEMENT_OPPORTUNITY_END(0x37),
    OTHER(-1);

    public final int id;

    SegmentationType(int id) {
      this.id = id;
    }

    static SegmentationType from(int id) {
      for (SegmentationType type : values()) {
        if (type.id == id) return type;
      }
      return OTHER;
    }
  }

  public final long segmentationEventId;
  public final boolean cancelIndicator;
  /** Duration in microseconds, or {@link C#TIME_UNSET}. */
  public final long durationUs;
  public final SegmentationType segmentationType;

  private SegmentationDescriptor(long eventId, boolean cancel, long durationUs, SegmentationType type) {
    super(TAG_SEGMENTATION);
    this.segmentationEventId = eventId;
    this.cancelIndicator = cancel;
    this.durationUs = durationUs;
    this.segmentationType = type;
  }

  /** Reads the descriptor body after its tag and length. */
  static SegmentationDescriptor parse(ParsableBitArray bits) {
    bits.skipBits(32); // identifier "CUEI"
    long eventId = bits.readBitsToLong(32);
    boolean cancel = bits.readBit();
    bits.skipBits(7);
    if (cancel) return new SegmentationDescriptor(eventId, true, C.TIME_UNSET, SegmentationType.OTHER);
    boolean programSegmentation = bits.readBit();
    boolean hasDuration = bits.readBit();
    bits.skipBits(6); // delivery_not_restricted and its flags or reserved bits
    if (!programSegmentation) {
      int components = bits.readBits(8);
      bits.skipBytes(components * 6);
    }
    long durationUs = C.TIME_UNSET;
    if (hasDuration) {
      durationUs = bits.readBitsToLong(40) * 1000 / 90; // 90 kHz ticks
    }
    bits.skipBits(8); // upid_type
    int upidLength = bits.readBits(8);
    bits.skipBytes(upidLength);
    return new SegmentationDescriptor(eventId, false, durationUs, SegmentationType.from(bits.readBits(8)));
  }
}
