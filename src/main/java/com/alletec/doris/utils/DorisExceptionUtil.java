package com.alletec.doris.utils;

import androidx.media3.common.PlaybackException;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlaybackException;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class DorisExceptionUtil {

    private DorisExceptionUtil() {

    }

    /**
     * Checks whether the given {@link PlaybackException} is occurred by behind live window
     * or not
     *
     * @param error The {@link PlaybackException}
     * @return Whether the error is occurred by behind live window or not
     */
    public static boolean isBehindLiveWindow(PlaybackException error) {
        if (error == null) {
            return false;
        }
        return error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW;
    }

    /**
     * Checks whether the given {@link PlaybackException} is occurred by unauthorized or not
     *
     * @param error The {@link PlaybackException}
     * @return Whether the error is occurred by unauthorized or not
     */
    public static boolean isUnauthorizedException(PlaybackException error) {
        if (error == null) {
            return false;
        }
        List<Throwable> exceptions = new ArrayList<>();

        Throwable cause = error.getCause();
        while (cause != null) {
            // Guards against cyclic cause chains, which would otherwise loop forever. The check
            // uses equals on the causes already visited.
            if (exceptions.contains(cause)) {
                break;
            }
            exceptions.add(cause);

            // Despite the method name, only an HTTP 403 anywhere in the cause chain counts; a 401
            // returns false.
            if (cause instanceof HttpDataSource.InvalidResponseCodeException
                    && ((HttpDataSource.InvalidResponseCodeException) cause).responseCode ==
                    HttpURLConnection.HTTP_FORBIDDEN) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }

    /**
     * Checks whether the given {@link PlaybackException} is occurred by security level or not
     *
     * @param error The {@link PlaybackException}
     * @return Whether the error is occurred by security level or not
     */
    public static boolean isSecurityLevelException(PlaybackException error) {
        if (error == null) {
            return false;
        }
        // The decoder codes are included together with DRM provisioning, license and system
        // failures, so a decoder failure with no DRM involved also returns true.
        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
                return true;
        }
        return false;
    }

    /**
     * Returns the doris player specific error type from the {@link PlaybackException}.
     *
     * @param error A {@link PlaybackException}
     * @return A doris player error type from the {@link PlaybackException}.
     */
    public static int getErrorType(PlaybackException error) {
        // A null error maps to TYPE_UNEXPECTED rather than throwing.
        if (error == null) {
            return ExoPlaybackException.TYPE_UNEXPECTED;
        }
        // An ExoPlaybackException already carries its own type, which takes precedence over
        // mapping from errorCode.
        if (error instanceof ExoPlaybackException) {
            @ExoPlaybackException.Type int type = ((ExoPlaybackException) error).type;
            return type;
        }

        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_REMOTE_ERROR:
                return ExoPlaybackException.TYPE_REMOTE;
            case PlaybackException.ERROR_CODE_IO_UNSPECIFIED:
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
            case PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE:
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
            case PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND:
            case PlaybackException.ERROR_CODE_IO_NO_PERMISSION:
            case PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED:
            case PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE:
                return ExoPlaybackException.TYPE_SOURCE;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED:
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED:
                return ExoPlaybackException.TYPE_SOURCE;
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES:
            case PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED:
                return ExoPlaybackException.TYPE_RENDERER;
            case PlaybackException.ERROR_CODE_DRM_UNSPECIFIED:
            case PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED:
            case PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED:
            case PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR:
            case PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED:
            case PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION:
            case PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR:
            case PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED:
            case PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED:
                // DRM failures are reported as source errors, not renderer errors.
                return ExoPlaybackException.TYPE_SOURCE;
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED:
            case PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED:
                return ExoPlaybackException.TYPE_RENDERER;
            default:
                return ExoPlaybackException.TYPE_UNEXPECTED;
        }
    }
}
