/*
 * Stand-in for the unserved image-loader facade (obfuscated d.b.a): ImageManager starts a request
 * for a context; the requests are handed on to Glide, which does the loading.
 */
package d.b.a;

import android.content.Context;

public class ImageManager {

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager with(Context context) {
        return new ImageManager(context);
    }

    public ImageRequest load(String url) {
        return new ImageRequest(context, url);
    }
}
