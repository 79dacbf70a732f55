/*
 * Silent audio for the stand-ins' tiny streams and the player tests' local servers (no media is
 * fetched or shipped): ADTS frames of AAC LC, 44.1 kHz stereo, with silent payloads. A frame holds
 * 1024 samples, so 44 frames last about one second.
 */
package stubs.media;

public final class SilentAac {

    private SilentAac() {
    }

    /** count ADTS frames. */
    public static byte[] adtsFrames(int count) {
        int frameLength = 7 + 8;
        byte[] frames = new byte[count * frameLength];
        for (int i = 0; i < count; i++) {
            byte[] header = {(byte) 0xFF, (byte) 0xF1, (byte) ((1 << 6) | (4 << 2)), (byte) ((2 << 6) | (frameLength >> 11)),
                    (byte) ((frameLength >> 3) & 0xFF), (byte) (((frameLength & 7) << 5) | 0x1F), (byte) 0xFC};
            System.arraycopy(header, 0, frames, i * frameLength, header.length);
        }
        return frames;
    }
}
