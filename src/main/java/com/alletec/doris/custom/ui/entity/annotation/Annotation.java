/*
 * Holds the display settings for one annotation placed against the playback time bar. These are
 * its kind (rectangle, text or drawable), its placement, the VOD position or live timestamp it
 * belongs to, and kind-specific fields that default to null, or -1 for the rectangle height.
 * Instances are mutable through setters, or can be assembled with the nested Builder, which writes
 * the fields directly and hands back the same object from build. getTimeBarPosition uses the
 * current playback time to choose between the live timestamp and the VOD position. equals and
 * hashCode cover every field, so two separately built annotations with identical settings compare
 * equal.
 */
package com.alletec.doris.custom.ui.entity.annotation;

import com.alletec.doris.Constants;

import java.util.Objects;

public class Annotation {

    /**
     * Kind of annotation. Every new instance, whether made by the constructor or by the Builder,
     * starts as RECTANGLE.
     */
    public enum Type {
        RECTANGLE,
        TEXT,
        DRAWABLE
    }

    public enum VerticalPosition {
        TOP,
        CENTER,
        BOTTOM
    }

    public enum HorizontalPosition {
        START,
        CENTER,
        END
    }

    /* annotation common params */
    private Type type = Type.RECTANGLE;
    /**
     * Default placement is TOP vertically and CENTER horizontally.
     */
    private VerticalPosition verticalPosition = VerticalPosition.TOP;
    private HorizontalPosition horizontalPosition = HorizontalPosition.CENTER;
    /**
     * Returned by getTimeBarPosition whenever the live path is not taken, so an annotation with no
     * position set sits at 0.
     */
    private long position = 0L; // VOD position at which the annotation should appear
    /**
     * Used only when Constants.isValidTimeStamp accepts it; getTimeBarPosition then measures from
     * it instead of using position.
     */
    private long liveTimestamp = 0L; // Live video timestamp
    private float marginVerticalDp = 0f;
    private boolean showOnFullScreenOnly = false;
    /**
     * The only boolean flag that starts enabled; the others default to false.
     */
    private boolean scrubSticky = true; // scrub marker
    private boolean clickable = false;
    private boolean canDrawOutsideBounds = false; // force draw not limiting width/height
    /**
     * Boxed so that null means no value was set. The drawable id and size and the text size and
     * color below use null the same way.
     */
    private Float minWidthInDp = null; // min width in dp
    private String name = null;
    private String thumbnailUrl = null;

    /* rectangle fields */
    private float rectangleHeight = -1f;
    /* drawable fields */
    private Integer drawableResId = null;
    private Float drawableSizeInDp = null;
    /* text fields */
    private String text = null;
    private Float textSizeSp = null;
    private Integer textColor = null;


    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public VerticalPosition getVerticalPosition() {
        return verticalPosition;
    }

    public void setVerticalPosition(VerticalPosition verticalPosition) {
        this.verticalPosition = verticalPosition;
    }

    public HorizontalPosition getHorizontalPosition() {
        return horizontalPosition;
    }

    public void setHorizontalPosition(HorizontalPosition horizontalPosition) {
        this.horizontalPosition = horizontalPosition;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getLiveTimestamp() {
        return liveTimestamp;
    }

    public void setLiveTimestamp(long liveTimestamp) {
        this.liveTimestamp = liveTimestamp;
    }

    /**
     * Picks the value to place on the time bar. It returns the distance from currentPosInMs to
     * liveTimestamp in the live case, and the fixed VOD position otherwise. The live case needs
     * both a real current time, not the unset marker, and a liveTimestamp that
     * Constants.isValidTimeStamp accepts.
     */
    public long getTimeBarPosition(long currentPosInMs) {
        // -9223372036854775807L marks an unset time
        if (currentPosInMs != -9223372036854775807L && Constants.isValidTimeStamp(liveTimestamp)) {
            // Example: liveTimestamp 90000 and currentPosInMs 60000 give 30000. The result is
            // negative once currentPosInMs is past liveTimestamp.
            return liveTimestamp - currentPosInMs;
        }
        // Reached when the current time is the unset marker or when liveTimestamp fails
        // validation.
        return position;
    }

    public float getMarginVerticalDp() {
        return marginVerticalDp;
    }

    public void setMarginVerticalDp(float marginVerticalDp) {
        this.marginVerticalDp = marginVerticalDp;
    }

    public boolean isShowOnFullScreenOnly() {
        return showOnFullScreenOnly;
    }

    public void setShowOnFullScreenOnly(boolean showOnFullScreenOnly) {
        this.showOnFullScreenOnly = showOnFullScreenOnly;
    }

    public boolean isScrubSticky() {
        return scrubSticky;
    }

    public void setScrubSticky(boolean scrubSticky) {
        this.scrubSticky = scrubSticky;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isCanDrawOutsideBounds() {
        return canDrawOutsideBounds;
    }

    public void setCanDrawOutsideBounds(boolean canDrawOutsideBounds) {
        this.canDrawOutsideBounds = canDrawOutsideBounds;
    }

    public Float getMinWidthInDp() {
        return minWidthInDp;
    }

    public void setMinWidthInDp(Float minWidthInDp) {
        this.minWidthInDp = minWidthInDp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public float getRectangleHeight() {
        return rectangleHeight;
    }

    public void setRectangleHeight(float rectangleHeight) {
        this.rectangleHeight = rectangleHeight;
    }

    public Integer getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(Integer drawableResId) {
        this.drawableResId = drawableResId;
    }

    public Float getDrawableSizeInDp() {
        return drawableSizeInDp;
    }

    public void setDrawableSizeInDp(Float drawableSizeInDp) {
        this.drawableSizeInDp = drawableSizeInDp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Float getTextSizeSp() {
        return textSizeSp;
    }

    public void setTextSizeSp(Float textSizeSp) {
        this.textSizeSp = textSizeSp;
    }

    public Integer getTextColor() {
        return textColor;
    }

    public void setTextColor(Integer textColor) {
        this.textColor = textColor;
    }

    /**
     * Compares every field. The float fields use Float.compare, so two NaN values count as equal
     * while 0.0f and -0.0f do not. This matches how Float.equals treats the boxed Float fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The pattern test also admits subclasses. A null argument fails it and returns false.
        if (!(o instanceof Annotation that)) return false;
        return position == that.position
                && this.liveTimestamp == that.liveTimestamp
                && Float.compare(this.marginVerticalDp, that.marginVerticalDp) == 0
                && showOnFullScreenOnly == that.showOnFullScreenOnly
                && scrubSticky == that.scrubSticky
                && clickable == that.clickable
                && canDrawOutsideBounds == that.canDrawOutsideBounds
                && Float.compare(this.rectangleHeight, that.rectangleHeight) == 0
                && type == that.type
                && verticalPosition == that.verticalPosition
                && horizontalPosition == that.horizontalPosition
                && Objects.equals(minWidthInDp, that.minWidthInDp)
                && Objects.equals(name, that.name)
                && Objects.equals(thumbnailUrl, that.thumbnailUrl)
                && Objects.equals(drawableResId, that.drawableResId)
                && Objects.equals(drawableSizeInDp, that.drawableSizeInDp)
                && Objects.equals(text, that.text)
                && Objects.equals(textSizeSp, that.textSizeSp)
                && Objects.equals(textColor, that.textColor);
    }

    /**
     * Hashes the same fields that equals compares, so equal annotations share a hash. Because
     * every field is mutable, changing one after putting the instance in a hash-based set or map
     * leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, verticalPosition, horizontalPosition, position, liveTimestamp,
                marginVerticalDp, showOnFullScreenOnly, scrubSticky,
                clickable, canDrawOutsideBounds,
                minWidthInDp, name, thumbnailUrl,
                rectangleHeight, drawableResId, drawableSizeInDp,
                text, textSizeSp, textColor
        );
    }

    /**
     * Sets fields on one Annotation created up front, reaching its private fields directly as a
     * nested class. Each setter returns the builder itself so calls can be chained.
     */
    public static class Builder {
        private final Annotation annotation = new Annotation();

        public Builder setType(Type type) {
            annotation.type = type;
            return this;
        }

        public Builder setVerticalPosition(VerticalPosition verticalPosition) {
            annotation.verticalPosition = verticalPosition;
            return this;
        }

        public Builder setHorizontalPosition(HorizontalPosition horizontalPosition) {
            annotation.horizontalPosition = horizontalPosition;
            return this;
        }

        public Builder setPosition(long position) {
            annotation.position = position;
            return this;
        }

        public Builder setLiveTimestamp(long liveTimestamp) {
            annotation.liveTimestamp = liveTimestamp;
            return this;
        }

        public Builder setMarginVerticalDp(float marginVerticalDp) {
            annotation.marginVerticalDp = marginVerticalDp;
            return this;
        }

        public Builder setShowOnFullScreenOnly(boolean showOnFullScreenOnly) {
            annotation.showOnFullScreenOnly = showOnFullScreenOnly;
            return this;
        }

        public Builder setScrubSticky(boolean scrubSticky) {
            annotation.scrubSticky = scrubSticky;
            return this;
        }

        public Builder setClickable(boolean clickable) {
            annotation.clickable = clickable;
            return this;
        }

        public Builder setCanDrawOutsideBounds(boolean canDrawOutsideBounds) {
            annotation.canDrawOutsideBounds = canDrawOutsideBounds;
            return this;
        }

        public Builder setMinWidthInDp(Float minWidthInDp) {
            annotation.minWidthInDp = minWidthInDp;
            return this;
        }

        public Builder setName(String name) {
            annotation.name = name;
            return this;
        }

        public Builder setThumbnailUrl(String thumbnailUrl) {
            annotation.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setRectangleHeight(float rectangleHeight) {
            annotation.rectangleHeight = rectangleHeight;
            return this;
        }

        public Builder setDrawableResId(Integer drawableResId) {
            annotation.drawableResId = drawableResId;
            return this;
        }

        public Builder setDrawableSizeInDp(Float drawableSizeInDp) {
            annotation.drawableSizeInDp = drawableSizeInDp;
            return this;
        }

        public Builder setText(String text) {
            annotation.text = text;
            return this;
        }

        public Builder setTextSizeSp(Float textSizeSp) {
            annotation.textSizeSp = textSizeSp;
            return this;
        }

        public Builder setTextColor(Integer textColor) {
            annotation.textColor = textColor;
            return this;
        }

        /**
         * Returns that same instance rather than a copy. Later Builder calls still change an
         * annotation that was already built, and a second build returns the same object. Nothing
         * is validated; for example, a TEXT annotation with null text is accepted.
         */
        public Annotation build() {
            return annotation;
        }
    }

}
