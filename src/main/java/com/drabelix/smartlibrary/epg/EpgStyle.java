/*
 * Holds the sizes, colours, text styles and background drawables used to draw the EPG, filled from
 * app resources once during construction. The constructor keeps the application context weakly,
 * then calls initDefaults. initDefaults reads dimension, colour and drawable resources and builds
 * every default TextStyle from the palette's primary text colour and a single font asset.
 * Afterwards each setter replaces one stored value and each getter returns it. Overrides therefore
 * have to be applied after construction, and only readers that call a getter afterwards see them.
 */
package com.drabelix.smartlibrary.epg;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.TextStyle;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused")
public class EpgStyle {

    /**
     * Only initDefaults reads this reference. It points at the application context, not the
     * context passed in, so an Activity given to the constructor is not held by this object.
     */
    private final WeakReference<Context> contextWeakReference;
    /**
     * Provides the text colour for all default text styles. There is no setter, so the palette is
     * fixed for the life of the instance.
     */
    private ColorPalette colorPalette;

    /**
     * Border width and colour come in a normal pair and a selected pair.
     */
    private int borderWidth;
    private int borderColor;
    private int borderWidthSelected;
    private int borderColorSelected;
    /**
     * Height of the top bar in pixels, taken from the epg_top_bar_height dimension.
     */
    private int topBarHeightPx;
    /**
     * Stays 0 unless setTimeBarLeftMargin is called.
     */
    private int timeBarLeftMargin;

    private TextStyle titleTextStyle;
    private TextStyle timeBarTextStyle;
    private TextStyle timeBarLiveTextStyle;
    /**
     * Taken from the epg_timeline_text_height dimension, not from the size of the live text style.
     */
    private int timeBarLiveTextHeight;

    private int timeLineWidth;
    private int timeLineColor;

    private TextStyle channelTextStyle;
    private TextStyle channelGroupTextStyle;
    private int channelLayoutMargin;
    private int channelLayoutPadding;
    private int channelLayoutHeight;
    private int channelGroupLayoutHeight;
    private int channelLayoutWidth;

    private TextStyle labelTextStyle;
    private int labelLayoutWidth;
    private int labelLayoutHeight;
    private int labelMargin;

    /**
     * Background drawables for events, for live events and for selected events.
     */
    private Drawable eventLiveBackgroundDrawable;
    private Drawable eventBackgroundDrawable;
    private Drawable eventBackgroundDrawableSelected;
    /**
     * All three of these colours default to transparent.
     */
    private int timeBarBorderColor;
    private int timeBarBackgroundColor;
    private int timeTitleBackgroundColor;
    private TextStyle eventTextStyle;

    //Default Drawables for channel names
    private Drawable channelBackgroundDrawable;
    private Drawable channelBackgroundDrawableSelected;

    /**
     * context must not be null because getApplicationContext is called on it. colorPalette must
     * not be null either, because initDefaults reads it whenever the context is still reachable.
     */
    public EpgStyle(Context context, ColorPalette colorPalette) {
        this.colorPalette = colorPalette;
        contextWeakReference = new WeakReference<>(context.getApplicationContext());
        // Must run after colorPalette is assigned, because every default text style reads its
        // colour from the palette.
        initDefaults();
    }

    /**
     * Fills every field from resources. If the weak reference has already been cleared, nothing is
     * assigned: ints stay 0 and text styles and drawables stay null until setters supply them.
     */
    private void initDefaults() {
        Context ctx = contextWeakReference.get();
        if(ctx != null) {
            // getDimensionPixelSize rounds to whole pixels and turns any non-zero size smaller
            // than one pixel into 1, so text sizes are never rounded down to 0.
            int titleTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.epg_top_bar_title_text_size);
            // All text styles share the same font asset path and the palette's primary text
            // colour. Only the size differs, and it comes from a separate dimension resource for
            // each style.
            titleTextStyle = new TextStyle(colorPalette.getTextPrimary(), "font/OpenSans-Regular.ttf", titleTextSize );
            int timeBarTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.epg_time_bar_text_size);
            timeBarTextStyle = new TextStyle(colorPalette.getTextPrimary(), "font/OpenSans-Regular.ttf", timeBarTextSize);
            int channelTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.epg_channel_text_size);
            channelTextStyle = new TextStyle(colorPalette.getTextPrimary(), "font/OpenSans-Regular.ttf", channelTextSize );
            int channelGroupTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.epg_channel_group_text_size);
            channelGroupTextStyle = new TextStyle(colorPalette.getTextPrimary(), "font/OpenSans-Regular.ttf", channelGroupTextSize);
            int eventTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.epg_event_text_size);
            eventTextStyle = new TextStyle(colorPalette.getTextPrimary(), "font/OpenSans-Regular.ttf", eventTextSize);
            int labelTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.epg_label_text_size);
            labelTextStyle = new TextStyle(colorPalette.getTextPrimary(), "font/OpenSans-Regular.ttf", labelTextSize);
            // Uses the event text size dimension, so the live label in the time bar matches event
            // text unless setTimeBarLiveTextStyle overrides it.
            int liveTextSize = ctx.getResources().getDimensionPixelSize(R.dimen.epg_event_text_size);
            timeBarLiveTextStyle = new TextStyle(colorPalette.getTextPrimary(), "font/OpenSans-Regular.ttf", liveTextSize);

            borderWidth = ctx.getResources().getDimensionPixelSize(R.dimen.epg_border_width);
            // getDimensionPixelOffset truncates instead of rounding. A 2.6px dimension gives 2
            // here, while getDimensionPixelSize would give 3 for the normal border above.
            borderWidthSelected = ctx.getResources().getDimensionPixelOffset(R.dimen.epg_border_width_selected);
            topBarHeightPx = ctx.getResources().getDimensionPixelSize(R.dimen.epg_top_bar_height);
            // Starts at 0 here rather than being read from a resource.
            timeBarLeftMargin = 0;

            channelLayoutMargin = ctx.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_margin);
            channelLayoutPadding = ctx.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_padding);
            channelLayoutHeight = ctx.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_height);
            channelGroupLayoutHeight = ctx.getResources().getDimensionPixelSize(R.dimen.epg_channel_group_layout_height);
            channelLayoutWidth = ctx.getResources().getDimensionPixelSize(R.dimen.epg_channel_layout_width);

            labelLayoutWidth = ctx.getResources().getDimensionPixelSize(R.dimen.epg_label_width);
            labelLayoutHeight = ctx.getResources().getDimensionPixelSize(R.dimen.epg_label_height);
            labelMargin = ctx.getResources().getDimensionPixelSize(R.dimen.epg_label_margin);
            timeLineWidth = ctx.getResources().getDimensionPixelSize(R.dimen.epg_timeline_width);
            timeBarLiveTextHeight = ctx.getResources().getDimensionPixelSize(R.dimen.epg_timeline_text_height);

            // These three colours come from app colour resources and are resolved for the current
            // theme through ContextCompat.
            borderColor = ContextCompat.getColor(ctx, R.color.epg_border);
            borderColorSelected = ContextCompat.getColor(ctx, R.color.epg_border_selected);
            timeLineColor = ContextCompat.getColor(ctx, R.color.epg_timeline_color);
            // Transparent defaults make the time bar background, the time bar border and the title
            // background invisible until the matching setters are called.
            timeBarBackgroundColor = ContextCompat.getColor(ctx, android.R.color.transparent);
            timeBarBorderColor = ContextCompat.getColor(ctx, android.R.color.transparent);
            timeTitleBackgroundColor = ContextCompat.getColor(ctx, android.R.color.transparent);


            // Event, live event and both channel drawables load the same epg_item_background
            // resource. Only the selected event drawable uses a different resource, so the other
            // states look alike until setters change them.
            eventBackgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.epg_item_background);
            eventLiveBackgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.epg_item_background);
            eventBackgroundDrawableSelected = ContextCompat.getDrawable(ctx, R.drawable.epg_item_background_selected);
            channelBackgroundDrawable = ContextCompat.getDrawable(ctx, R.drawable.epg_item_background);
            channelBackgroundDrawableSelected = ContextCompat.getDrawable(ctx, R.drawable.epg_item_background);

        }
    }

    /**
     * Getters return the stored value as is. After a skipped initDefaults they return 0 or null,
     * so callers that draw with these values need the context to have been reachable at
     * construction.
     */
    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderColorSelected() {
        return borderColorSelected;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderWidthSelected() {
        return borderWidthSelected;
    }

    /**
     * Channel backgrounds for the normal and selected states start out as the same resource.
     */
    public Drawable getChannelBackgroundDrawable() {
        return channelBackgroundDrawable;
    }

    public Drawable getChannelBackgroundDrawableSelected() {
        return channelBackgroundDrawableSelected;
    }

    public int getChannelGroupLayoutHeight() {
        return channelGroupLayoutHeight;
    }

    public TextStyle getChannelGroupTextStyle() {
        return channelGroupTextStyle;
    }

    public int getChannelLayoutHeight() {
        return channelLayoutHeight;
    }

    public int getChannelLayoutMargin() {
        return channelLayoutMargin;
    }

    public int getChannelLayoutPadding() {
        return channelLayoutPadding;
    }

    public int getChannelLayoutWidth() {
        return channelLayoutWidth;
    }

    public TextStyle getChannelTextStyle() {
        return channelTextStyle;
    }

    /**
     * Returns the palette given to the constructor. Text styles built in initDefaults already hold
     * their colour, so replacing a colour inside this palette object is not guaranteed to reach
     * them.
     */
    public ColorPalette getColorPalette() {
        return colorPalette;
    }

    public Drawable getEventBackgroundDrawable() {
        return eventBackgroundDrawable;
    }

    public Drawable getEventBackgroundDrawableSelected() {
        return eventBackgroundDrawableSelected;
    }

    /**
     * Starts out loaded from the same resource as getEventBackgroundDrawable, so live events look
     * the same as other events unless overridden.
     */
    public Drawable getEventLiveBackgroundDrawable() {
        return eventLiveBackgroundDrawable;
    }

    public TextStyle getEventTextStyle() {
        return eventTextStyle;
    }

    public int getLabelLayoutHeight() {
        return labelLayoutHeight;
    }

    public int getLabelLayoutWidth() {
        return labelLayoutWidth;
    }

    public int getLabelMargin() {
        return labelMargin;
    }

    public TextStyle getLabelTextStyle() {
        return labelTextStyle;
    }

    public int getTimeBarBackgroundColor() {
        return timeBarBackgroundColor;
    }

    public int getTimeBarBorderColor() {
        return timeBarBorderColor;
    }

    /**
     * Returns 0 unless a caller has set a margin.
     */
    public int getTimeBarLeftMargin() {
        return timeBarLeftMargin;
    }

    /**
     * Separate from getTimeBarLiveTextStyle's size; a caller that changes one must change the
     * other itself to keep them consistent.
     */
    public int getTimeBarLiveTextHeight() {
        return timeBarLiveTextHeight;
    }

    public TextStyle getTimeBarLiveTextStyle() {
        return timeBarLiveTextStyle;
    }

    public TextStyle getTimeBarTextStyle() {
        return timeBarTextStyle;
    }

    public int getTimeLineColor() {
        return timeLineColor;
    }

    public int getTimeLineWidth() {
        return timeLineWidth;
    }

    public int getTimeTitleBackgroundColor() {
        return timeTitleBackgroundColor;
    }

    public TextStyle getTitleTextStyle() {
        return titleTextStyle;
    }

    /**
     * Pixel value; the name's Px suffix matches getDimensionPixelSize's output in initDefaults.
     */
    public int getTopBarHeightPx() {
        return topBarHeightPx;
    }

    /**
     * Setters store their argument without any checks, so negative sizes or null drawables and
     * styles are kept and later handed to whatever reads them.
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderColorSelected(int borderColorSelected) {
        this.borderColorSelected = borderColorSelected;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * Replaces the truncated offset read in initDefaults with any value the caller supplies.
     */
    public void setBorderWidthSelected(int borderWidthSelected) {
        this.borderWidthSelected = borderWidthSelected;
    }

    /**
     * Overriding only one of the two channel drawables is the way to make selected channels look
     * different from normal ones.
     */
    public void setChannelBackgroundDrawable(Drawable channelBackgroundDrawable) {
        this.channelBackgroundDrawable = channelBackgroundDrawable;
    }

    public void setChannelBackgroundDrawableSelected(Drawable channelBackgroundDrawableSelected) {
        this.channelBackgroundDrawableSelected = channelBackgroundDrawableSelected;
    }

    public void setChannelGroupLayoutHeight(int channelGroupLayoutHeight) {
        this.channelGroupLayoutHeight = channelGroupLayoutHeight;
    }

    public void setChannelGroupTextStyle(TextStyle textStyle) {
        this.channelGroupTextStyle = textStyle;
    }

    public void setChannelLayoutHeight(int channelLayoutHeight) {
        this.channelLayoutHeight = channelLayoutHeight;
    }

    public void setChannelLayoutMargin(int channelLayoutMargin) {
        this.channelLayoutMargin = channelLayoutMargin;
    }

    public void setChannelLayoutPadding(int channelLayoutPadding) {
        this.channelLayoutPadding = channelLayoutPadding;
    }

    public void setChannelLayoutWidth(int channelLayoutWidth) {
        this.channelLayoutWidth = channelLayoutWidth;
    }

    public void setChannelTextStyle(TextStyle channelTextStyle) {
        this.channelTextStyle = channelTextStyle;
    }

    public void setEventBackgroundDrawable(Drawable eventBackgroundDrawable) {
        this.eventBackgroundDrawable = eventBackgroundDrawable;
    }

    public void setEventBackgroundDrawableSelected(Drawable eventBackgroundDrawableSelected) {
        this.eventBackgroundDrawableSelected = eventBackgroundDrawableSelected;
    }

    /**
     * Setting this is the only way to make live events look different from ordinary ones, since
     * both defaults share one resource.
     */
    public void setEventLiveBackgroundDrawable(Drawable eventLiveBackgroundDrawable) {
        this.eventLiveBackgroundDrawable = eventLiveBackgroundDrawable;
    }

    public void setEventTextStyle(TextStyle eventTextStyle) {
        this.eventTextStyle = eventTextStyle;
    }

    public void setLabelLayoutHeight(int labelLayoutHeight) {
        this.labelLayoutHeight = labelLayoutHeight;
    }

    public void setLabelLayoutWidth(int labelLayoutWidth) {
        this.labelLayoutWidth = labelLayoutWidth;
    }

    public void setLabelMargin(int labelMargin) {
        this.labelMargin = labelMargin;
    }

    public void setLabelTextStyle(TextStyle labelTextStyle) {
        this.labelTextStyle = labelTextStyle;
    }

    public void setTimeBarBackgroundColor(int timeBarBackgroundColor) {
        this.timeBarBackgroundColor = timeBarBackgroundColor;
    }

    public void setTimeBarBorderColor(int timeBarBorderColor) {
        this.timeBarBorderColor = timeBarBorderColor;
    }

    /**
     * The only way the time bar left margin becomes non-zero.
     */
    public void setTimeBarLeftMargin(int timeBarLeftMargin) {
        this.timeBarLeftMargin = timeBarLeftMargin;
    }

    /**
     * Does not change the live text style's size; set both if the live label should grow or shrink
     * together with its height.
     */
    public void setTimeBarLiveTextHeight(int timeBarLiveTextHeight) {
        this.timeBarLiveTextHeight = timeBarLiveTextHeight;
    }

    public void setTimeBarLiveTextStyle(TextStyle timeBarLiveTextStyle) {
        this.timeBarLiveTextStyle = timeBarLiveTextStyle;
    }

    public void setTimeBarTextStyle(TextStyle timeBarTextStyle) {
        this.timeBarTextStyle = timeBarTextStyle;
    }

    public void setTimeLineColor(int timeLineColor) {
        this.timeLineColor = timeLineColor;
    }

    public void setTimeLineWidth(int timeLineWidth) {
        this.timeLineWidth = timeLineWidth;
    }

    public void setTimeTitleBackgroundColor(int timeTitleBackgroundColor) {
        this.timeTitleBackgroundColor = timeTitleBackgroundColor;
    }

    public void setTitleTextStyle(TextStyle titleTextStyle) {
        this.titleTextStyle = titleTextStyle;
    }

    /**
     * Expects a value already in pixels, not density-independent units, to stay consistent with
     * the resource-derived default.
     */
    public void setTopBarHeightPx(int topBarHeightPx) {
        this.topBarHeightPx = topBarHeightPx;
    }
}
