// Stand-in for a class of the media3 fork the player was built on (not served): reads the key ids of a PSSH box,
// from its KID list (version 1) or from the Widevine data (protobuf field 2, key_id).
package androidx.media3.extractor.mp4;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class KidExtractor {
  private KidExtractor() {}

  /** The key ids as UUID strings, or null when the box holds none or can't be read. */
  @Nullable
  public static String[] extractKidList(byte[] psshBox) {
    PsshAtomUtil.PsshAtom atom = PsshAtomUtil.parsePsshAtom(psshBox);
    if (atom == null) return null;
    List<String> kids = new ArrayList<>();
    if (atom.keyIds != null) {
      for (UUID kid : atom.keyIds) kids.add(kid.toString());
    } else if (atom.schemeData != null) {
      byte[] data = atom.schemeData;
      int i = 0;
      while (i < data.length) {
        int tag = data[i++] & 0xFF;
        int wireType = tag & 7;
        long value = 0;
        int shift = 0;
        if (wireType == 0 || wireType == 2) {
          int b;
          do {
            if (i >= data.length) return null;
            b = data[i++] & 0xFF;
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
          } while ((b & 0x80) != 0);
        } else {
          return null;
        }
        if (wireType == 2) {
          if (i + value > data.length) return null;
          if (tag >> 3 == 2 && value == 16) {
            ByteBuffer kid = ByteBuffer.wrap(data, i, 16);
            kids.add(new UUID(kid.getLong(), kid.getLong()).toString());
          }
          i += (int) value;
        }
      }
    }
    return kids.isEmpty() ? null : kids.toArray(new String[0]);
  }
}
