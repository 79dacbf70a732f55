package com.alletec.doris.internal.preview;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Utility class for general vtt thumbnails operations.
 */
public class VttThumbnailUtil {

    private static final String SEPARATOR = "/";

    private VttThumbnailUtil() {
        // non-instantiable
    }

    /**
     * Build image url from vtt url and image path.
     *
     * @param vttUrl    vtt url. Base url to build final image url from; its scheme, host and directory are kept.
     * @param imagePath image path. Relative path which express in vtt file.
     * @return Final full url for the image. Return image path if vtt url is not available, or vtt url if image
     * path is not available.
     */
    public static String buildImageUrl(@Nullable String vttUrl, @Nullable String imagePath) {
        // A null image path returns the vtt url unchanged; a null vtt url or an absolute http(s)
        // image path returns the image path.
        if (imagePath == null) {
            return vttUrl;
        }

        if (vttUrl == null || imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
            return imagePath;
        }

        imagePath = removeLeftSeparator(imagePath);

        String imageServer = parseImageServer(vttUrl);

        String[] vttDirs;
        if (imageServer == null) {
            vttDirs = new String[0];
        } else {
            // The example splits into "https:", "", "cdn.example.com", "a", "b". Three or fewer
            // parts means there is no directory below the host.
            vttDirs = imageServer.split(SEPARATOR);
        }

        String[] vttFiles = imagePath.split(SEPARATOR);

        StringBuilder build = new StringBuilder(imageServer == null ? "" : imageServer);

        if (vttDirs.length <= 3 || vttFiles.length <= 1) {
            return build.append(imagePath).toString();
        }

        for (int i = 0; i < vttDirs.length; i++) {
            if (!vttDirs[i].equals(vttFiles[0])) {
                continue;
            }

            boolean overlap = true;

            int c = 0;
            int vf = 0;
            int vd = i;

            // count the leading part of the image path that repeats the vtt directory
            while (vf < vttFiles.length && vd < vttDirs.length) {
                String vfi = vttFiles[vf];
                if (TextUtils.isEmpty(vfi)) {
                    c++;
                    vf++;
                    continue;
                }

                String vdi = vttDirs[vd];
                if (TextUtils.isEmpty(vdi)) {
                    vd++;
                    continue;
                }

                if (vfi.equals(vdi)) {
                    // Adds 1 for the separator after the matched part.
                    c += vfi.length() + 1;
                    vf++;
                    vd++;
                    continue;
                }

                overlap = false;
                break;
            }

            if (overlap && c > 0) {
                return build.append(imagePath.substring(Math.min(c, imagePath.length()))).toString();
            }
        }

        return build.append(imagePath).toString();
    }

    @Nullable
    private static String removeLeftSeparator(@Nullable String path) {
        if (path == null || !path.startsWith(SEPARATOR)) {
            return path;
        }

        return removeLeftSeparator(path.substring(1));
    }

    @Nullable
    private static String parseImageServer(@Nullable String fullPathUrl) {
        if (TextUtils.isEmpty(fullPathUrl)) {
            return null;
        }

        Uri fullPathUri = Uri.parse(fullPathUrl);
        StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(fullPathUri.getScheme())) {
            builder.append(fullPathUri.getScheme());
            builder.append("://");
        } else {
            // A url without a scheme defaults to http.
            builder.append("http://");
        }

        String authority = fullPathUri.getAuthority();
        if (authority != null) {
            builder.append(authority);
            builder.append(SEPARATOR);
        }

        if (!TextUtils.isEmpty(fullPathUri.getPath())) {
            String fileName = fullPathUri.getLastPathSegment();
            String path = fullPathUri.getPath();

            if (fileName != null && path.endsWith(fileName)) {
                // Removes the file name and keeps only the directory part of the path.
                path = path.substring(0, path.length() - fileName.length());
            }

            if (path.startsWith(SEPARATOR)) {
                builder.append(path, 1, path.length());
            } else {
                builder.append(path);
            }
            if (!path.endsWith(SEPARATOR)) {
                builder.append(SEPARATOR);
            }
        }

        return builder.toString();
    }

}
