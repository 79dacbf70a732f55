/*
 * Scans the UTF-8 text line by line and turns each timing line, together with the line after it,
 * into one VttThumbnailCueInfo, in file order.
 */
package com.alletec.doris.internal.preview;

import androidx.media3.extractor.text.webvtt.WebvttParserUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the cues of a thumbnails VTT file: each cue's timing line is followed by the image path,
 * e.g. {@code sprite-1.jpg#xywh=160,0,160,90}.
 */
public final class VttThumbnailDecoder {
    private static final String ARROW = "-->";
    private static final String XYWH = "#xywh=";

    public List<VttThumbnailCueInfo> decode(byte[] data) throws IOException {
        List<VttThumbnailCueInfo> cues = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            int arrow = line.indexOf(ARROW);
            // Any line without an arrow (header, blank line, cue id) is skipped.
            if (arrow < 0) continue;
            long startUs = WebvttParserUtil.parseTimestampUs(line.substring(0, arrow).trim());
            String end = line.substring(arrow + ARROW.length()).trim();
            int space = end.indexOf(' ');
            // Cue settings after the end time are cut off at the first space.
            long endUs = WebvttParserUtil.parseTimestampUs(space < 0 ? end : end.substring(0, space));
            String target = reader.readLine();
            // A cue whose next line is missing or blank is dropped.
            if (target == null || target.trim().isEmpty()) continue;
            target = target.trim();
            int hash = target.indexOf(XYWH);
            if (hash < 0) {
                // With no area given, all four numbers are 0.
                cues.add(new VttThumbnailCueInfo(startUs, endUs, target, 0, 0, 0, 0));
                continue;
            }
            // For sprite-1.jpg#xywh=160,0,160,90 the path is sprite-1.jpg, and x, y, width and
            // height are 160, 0, 160 and 90.
            String[] xywh = target.substring(hash + XYWH.length()).split(",");
            // Any other count of numbers fails the whole decode, not just this cue.
            if (xywh.length != 4) throw new IOException("Bad thumbnail area: " + target);
            cues.add(new VttThumbnailCueInfo(startUs, endUs, target.substring(0, hash), Integer.parseInt(xywh[0].trim()),
                    Integer.parseInt(xywh[1].trim()), Integer.parseInt(xywh[2].trim()), Integer.parseInt(xywh[3].trim())));
        }
        return cues;
    }
}
