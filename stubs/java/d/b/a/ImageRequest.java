/*
 * Stand-in for the unserved image-loader facade (obfuscated d.b.a): one image request, carried
 * out by Glide.
 */
package d.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageRequest {

    private RequestBuilder<Drawable> request;

    ImageRequest(Context context, String url) {
        request = Glide.with(context).load(url);
    }

    public ImageRequest fallback(@Nullable Drawable drawable) {
        request = request.fallback(drawable).error(drawable);
        return this;
    }

    public ImageRequest centerCrop() {
        request = request.centerCrop();
        return this;
    }

    public ImageRequest placeholder(int resourceId) {
        request = request.placeholder(resourceId);
        return this;
    }

    public void into(ImageView imageView) {
        request.into(imageView);
    }

    public void intoWithListener(ImageView imageView, final ImageImageListener listener) {
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                listener.onError();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                listener.onSuccess();
                return false;
            }
        }).into(imageView);
    }
}
