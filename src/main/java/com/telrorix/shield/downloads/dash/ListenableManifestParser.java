package com.telrorix.shield.downloads.dash;

import android.net.Uri;

import androidx.media3.exoplayer.offline.FilterableManifest;
import androidx.media3.exoplayer.upstream.ParsingLoadable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parser for manifest-like files that passes the just parsed manifest to a {@link Callback}.
 *
 * @param <T> must be a subtype of {@link FilterableManifest}.
 */
public class ListenableManifestParser<T extends FilterableManifest<T>> implements ParsingLoadable.Parser<T> {

    /**
     * Raw types let one field hold a parser of any subtype of T; parse() casts the result back to
     * T.
     */
    private final ParsingLoadable.Parser parser;
    private final Callback callback;

    /**
     * @param parser   {@link ParsingLoadable.Parser} to parse manifest.
     * @param callback {@link Callback} used to pass the parsed manifest.
     */
    public ListenableManifestParser(ParsingLoadable.Parser<? extends T> parser, Callback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    /**
     * The callback runs synchronously before the manifest is returned, so its side effects are in
     * place before any caller sees the manifest.
     */
    @Override
    public T parse(Uri uri, InputStream inputStream) throws IOException {
        // Unchecked cast; it holds because the constructor only accepts parsers producing a
        // subtype of T.
        T manifest = (T) parser.parse(uri, inputStream);
        callback.onManifestParsed(manifest);
        return manifest;
    }

    /**
     * Callback used to pass the result of {@link #parse(Uri, InputStream)}
     */
    public interface Callback<M> {
        void onManifestParsed(M manifest);
    }

}
