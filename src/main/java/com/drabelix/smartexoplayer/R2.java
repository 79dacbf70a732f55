package com.drabelix.smartexoplayer;

/**
 * ButterKnife's copy of the R ids that SmartExoPlayerView binds; each equals R's constant.
 */
public final class R2 {

    public static final class id {
        /**
         * Each entry must equal its R id; a newly bound view needs an entry here as well.
         */
        public static final int ad_overlay = R.id.ad_overlay;
        public static final int overlay = R.id.overlay;
        public static final int progress = R.id.progress;
        public static final int shutter = R.id.shutter;
        public static final int subtitles = R.id.subtitles;
        public static final int video_frame = R.id.video_frame;
    }
}
