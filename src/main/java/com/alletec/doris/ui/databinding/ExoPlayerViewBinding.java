/*
 * Holds direct references to the player view's children. inflate adds the exo_player_view layout
 * into a given parent and then binds against that parent, while bind can also be called on an
 * existing tree. Nine children are required, and the absence of any one raises
 * NullPointerException naming its ID. The ad focus view, ad play button, audio layout and
 * skip-mark text are looked up without a check and may be null. Callers reach the views through
 * the public final fields once a factory method returns.
 */
package com.alletec.doris.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.SubtitleView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alletec.doris.ui.LabeledImageView;
import com.alletec.doris.ui.R;
import com.alletec.doris.ui.component.AudioBackgroundLayout;

public final class ExoPlayerViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @Nullable
    public final LabeledImageView adInvisibleFocusView;

    @Nullable
    public final LabeledImageView adPlayButton;

    @Nullable
    public final AudioBackgroundLayout controlsAudioLayout;

    @NonNull
    public final FrameLayout exoAdOverlay;

    @NonNull
    public final ImageView exoArtwork;

    @NonNull
    public final ProgressBar exoBuffering;

    @NonNull
    public final AspectRatioFrameLayout exoContentFrame;

    /**
     * Typed as plain View, so any view class carrying this ID satisfies the binding.
     */
    @NonNull
    public final View exoController;

    @NonNull
    public final TextView exoErrorMessage;

    @NonNull
    public final FrameLayout exoOverlay;

    @NonNull
    public final View exoShutter;

    @NonNull
    public final SubtitleView exoSubtitles;

    @Nullable
    public final TextView skipMarkTextView;

    private ExoPlayerViewBinding(@NonNull View rootView, @Nullable LabeledImageView adInvisibleFocusView,
                                 @Nullable LabeledImageView adPlayButton, @Nullable AudioBackgroundLayout controlsAudioLayout,
                                 @NonNull FrameLayout exoAdOverlay, @NonNull ImageView exoArtwork,
                                 @NonNull ProgressBar exoBuffering, @NonNull AspectRatioFrameLayout exoContentFrame,
                                 @NonNull View exoController, @NonNull TextView exoErrorMessage,
                                 @NonNull FrameLayout exoOverlay, @NonNull View exoShutter,
                                 @NonNull SubtitleView exoSubtitles, @Nullable TextView skipMarkTextView) {
        this.rootView = rootView;
        this.adInvisibleFocusView = adInvisibleFocusView;
        this.adPlayButton = adPlayButton;
        this.controlsAudioLayout = controlsAudioLayout;
        this.exoAdOverlay = exoAdOverlay;
        this.exoArtwork = exoArtwork;
        this.exoBuffering = exoBuffering;
        this.exoContentFrame = exoContentFrame;
        this.exoController = exoController;
        this.exoErrorMessage = exoErrorMessage;
        this.exoOverlay = exoOverlay;
        this.exoShutter = exoShutter;
        this.exoSubtitles = exoSubtitles;
        this.skipMarkTextView = skipMarkTextView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ExoPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The annotation alone does not stop a null argument at runtime, so this check fails fast
        // with the parameter name instead of failing later inside inflate or bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the new views to parent and returns parent, so the
        // binding's root is parent itself rather than the layout's top view, and every lookup
        // below searches from parent.
        inflater.inflate(R.layout.exo_player_view, parent);
        return bind(parent);
    }

    @NonNull
    public static ExoPlayerViewBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Optional views are fetched without updating id and without a null check, so they
            // never trigger the exception below.
            LabeledImageView adInvisibleFocusView = ViewBindings.findChildViewById(rootView,
                    R.id.ad_invisible_focus_view);

            LabeledImageView adPlayButton = ViewBindings.findChildViewById(rootView, R.id.ad_play_button);

            AudioBackgroundLayout controlsAudioLayout = ViewBindings.findChildViewById(rootView,
                    R.id.controlsAudioLayout);

            // From here on, each required lookup first records its ID so the exception can name
            // the first one missing, in the order listed.
            id = R.id.exo_ad_overlay;
            FrameLayout exoAdOverlay = ViewBindings.findChildViewById(rootView, id);
            if (exoAdOverlay == null) {
                break missingId;
            }

            id = R.id.exo_artwork;
            ImageView exoArtwork = ViewBindings.findChildViewById(rootView, id);
            if (exoArtwork == null) {
                break missingId;
            }

            id = R.id.exo_buffering;
            ProgressBar exoBuffering = ViewBindings.findChildViewById(rootView, id);
            if (exoBuffering == null) {
                break missingId;
            }

            id = R.id.exo_content_frame;
            AspectRatioFrameLayout exoContentFrame = ViewBindings.findChildViewById(rootView, id);
            if (exoContentFrame == null) {
                break missingId;
            }

            id = R.id.exo_controller;
            View exoController = ViewBindings.findChildViewById(rootView, id);
            if (exoController == null) {
                break missingId;
            }

            id = R.id.exo_error_message;
            TextView exoErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (exoErrorMessage == null) {
                break missingId;
            }

            id = R.id.exo_overlay;
            FrameLayout exoOverlay = ViewBindings.findChildViewById(rootView, id);
            if (exoOverlay == null) {
                break missingId;
            }

            id = R.id.exo_shutter;
            View exoShutter = ViewBindings.findChildViewById(rootView, id);
            if (exoShutter == null) {
                break missingId;
            }

            id = R.id.exo_subtitles;
            SubtitleView exoSubtitles = ViewBindings.findChildViewById(rootView, id);
            if (exoSubtitles == null) {
                break missingId;
            }

            // Fetched after the required views, so this lookup is only reached when all nine were
            // found.
            TextView skipMarkTextView = ViewBindings.findChildViewById(rootView, R.id.skipMarkTextView);

            return new ExoPlayerViewBinding(rootView, adInvisibleFocusView, adPlayButton, controlsAudioLayout,
                    exoAdOverlay, exoArtwork, exoBuffering, exoContentFrame, exoController, exoErrorMessage,
                    exoOverlay, exoShutter, exoSubtitles, skipMarkTextView);
        }
        // Reached only through break; id holds the first missing required ID. For example, if
        // exo_artwork is absent, exo_buffering and the later views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
