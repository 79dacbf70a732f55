/*
 * The constructor starts a daemon thread that reads the whole URL into memory and parses the
 * header and index; until that finishes, or if it fails, getImage returns null. The loader
 * publishes the buffer, offsets and timestamps through volatile fields, and getImage reads each
 * field once into a local. close stops the download between reads and drops the buffer.
 */
package com.alletec.doris.internal.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;
import androidx.media3.common.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Seek previews from a BIF file: an 8-byte signature, version, image count and timestamp
 * multiplier (ms, 1000 when 0), then from byte 64 an index of (timestamp, offset) pairs ending
 * with timestamp 0xFFFFFFFF, then the JPEG images. The file is downloaded once, on a thread of its
 * own; images are decoded when asked for.
 */
public final class BIFReader implements SeekPreviewProvider {
    private static final String TAG = "BIFReader";
    private static final byte[] MAGIC = {(byte) 0x89, 'B', 'I', 'F', 0x0d, 0x0a, 0x1a, 0x0a};
    private static final int INDEX_OFFSET = 64;

    private volatile ByteBuffer data;
    private volatile long[] timestampsMs = new long[0];
    private volatile int[] offsets = new int[0];
    private volatile boolean closed;

    public BIFReader(String url) {
        Thread loader = new Thread(() -> load(url), TAG);
        loader.setDaemon(true);
        loader.start();
    }

    private void load(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while (!closed && (read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            if (!closed) parse(out.toByteArray());
        } catch (IOException e) {
            Log.w(TAG, "BIF not loaded: " + url, e);
        }
    }

    private void parse(byte[] bytes) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < MAGIC.length; i++) {
            // Files shorter than the 64-byte header are rejected along with files that have the
            // wrong signature.
            if (bytes.length < INDEX_OFFSET || bytes[i] != MAGIC[i]) throw new IOException("Not a BIF file");
        }
        int count = buffer.getInt(12);
        // Read as unsigned 32-bit; 0 falls back to 1000, so a stored timestamp of 5 means 5,000
        // ms.
        long multiplier = buffer.getInt(16) & 0xFFFFFFFFL;
        if (multiplier == 0) multiplier = 1000;
        // count + 1 slots also keep the end entry, whose offset bounds the last image.
        long[] times = new long[count + 1];
        int[] offs = new int[count + 1];
        // Stops at the end of the data; slots not reached stay 0, and getImage then finds no image
        // there.
        for (int i = 0; i <= count && INDEX_OFFSET + i * 8 + 8 <= bytes.length; i++) {
            times[i] = (buffer.getInt(INDEX_OFFSET + i * 8) & 0xFFFFFFFFL) * multiplier;
            offs[i] = buffer.getInt(INDEX_OFFSET + i * 8 + 4);
        }
        data = buffer;
        offsets = offs;
        // Timestamps are written last and read before the offsets in getImage, so a call that sees
        // the new timestamps also sees the new offsets.
        timestampsMs = times;
    }

    @Nullable
    @Override
    public Bitmap getImage(long positionMs) {
        ByteBuffer buffer = data;
        long[] times = timestampsMs;
        int[] offs = offsets;
        int count = times.length - 1;
        if (buffer == null || count < 1) return null;
        int index = 0;
        while (index + 1 < count && times[index + 1] <= positionMs) index++;
        int start = offs[index];
        int end = offs[index + 1];
        if (start < 0 || end > buffer.capacity() || end <= start) return null;
        return BitmapFactory.decodeByteArray(buffer.array(), start, end - start);
    }

    @Override
    public void close() {
        closed = true;
        data = null;
    }
}
