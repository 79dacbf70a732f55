package com.drabelix.smartlibrary.epg;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import g.a.a.l;
import g.a.a.t.a;
import g.a.a.t.b;

public class EpgHelpers {
    private static final b dtfShortTime = a.h();

    public static String getShortTime(long timeInMillis) {
        return dtfShortTime.f(timeInMillis);
    }

    public static String getWeekdayName(long timeMillis) {
        l dateTime = new l(timeMillis);
        return dateTime.e().c();
    }

    /**
     * Glide decodes the image at width by height pixels and scales it to fit inside that box, then
     * delivers it to the caller's target; the load follows ctx's lifecycle.
     */
    public static void loadImageInto(final Context ctx, final String url, int width, int height, Target target) {
        Glide.with(ctx)
                .load(url)
                .override(width, height)
                .fitCenter()
                .into(target);
    }
}
