// Stand-in for the SCTE-35 splice descriptors of the media3 fork the player was built on (the served
// SpliceInfoDecoder reads no descriptors): reads the descriptor loop of a splice_info_section.
package androidx.media3.extractor.metadata.scte35;

import androidx.media3.common.util.ParsableBitArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpliceDescriptor {
  public static final int TAG_SEGMENTATION = 0x02;

  public final int tag;

  SpliceDescriptor(int tag) {
    this.tag = tag;
  }

  public boolean isSegmentationDescriptor() {
    return tag == TAG_SEGMENTATION;
  }

  /**
   * The descriptors of a splice_info_section (unencrypted); an empty list when it can't be read.
   */
  public static List<SpliceDescriptor> parseDescriptorLoop(byte[] section) {
    try {
      ParsableBitArray bits = new ParsableBitArray(section);
      bits.skipBits(8 + 1 + 1 + 2 + 12 + 8); // table_id .. section_length, protocol_version
      if (bits.readBit()) return Collections.emptyList(); // encrypted_packet
      bits.skipBits(6 + 33 + 8 + 12); // encryption_algorithm, pts_adjustment, cw_index, tier
      int commandLength = bits.readBits(12);
      int commandType = bits.readBits(8);
      if (commandLength == 0xFFF) {
        if (commandType != 0x06) return Collections.emptyList(); // only time_signal has a known length
        commandLength = bits.readBit() ? 5 : 1;
        bits.skipBits(commandLength * 8 - 1);
      } else {
        bits.skipBytes(commandLength);
      }
      int loopLength = bits.readBits(16);
      List<SpliceDescriptor> descriptors = new ArrayList<>();
      while (loopLength >= 2) {
        int tag = bits.readBits(8);
        int length = bits.readBits(8);
        int next = bits.getBytePosition() + length;
        descriptors.add(tag == TAG_SEGMENTATION ? SegmentationDescriptor.parse(bits) : new SpliceDescriptor(tag));
        bits.setPosition(next * 8);
        loopLength -= 2 + length;
      }
      return descriptors;
    } catch (RuntimeException e) {
      return Collections.emptyList();
    }
  }
}
