package com.drabelix.smartlibrary.thematicheader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.smartlibrary.R;

/**
 * Header view consist of illustration and two strings text.
 */
@SuppressWarnings("unused")
public class ThematicHeaderView extends FrameLayout {

    /** Width divided by height; no effect when not positive. */
    private float aspectRatio;

    private Context context;

    /** Description text view. */
    private TextView descriptionView;

    /** Height of bottom gradient. */
    private int gradientHeight;

    /** Source illustration. */
    private Drawable image;

    /** Drawable after drawing gradient on {@code image}. */
    private Drawable preparedImage;

    /** Container of title and description. */
    private ViewGroup textContainer;

    /** Title text view. */
    private TextView titleView;

    public ThematicHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ThematicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThematicHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // FrameLayout skips onDraw by default; without this call the illustration would never be
        // painted.
        setWillNotDraw(false);

        this.context = context;

        // Inflation must come first, because the setters called from init write to the child views
        // found here.
        inflateView(context);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Inflate view from the resource and tie fields up.
     * @param context context
     */
    private void inflateView(@NonNull Context context) {
        inflate(context, R.layout.thematic_header, this);

        titleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);
        textContainer = findViewById(R.id.text_container);
    }

    /**
     * Initialize ThematicHeaderView.
     * @param context context
     * @param attrs attributes
     * @param defStyleAttr default style attributes
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a =
                context.obtainStyledAttributes(
                        attrs, R.styleable.ThematicHeaderView, defStyleAttr, 0);

        setTitle(a.getString(R.styleable.ThematicHeaderView_title));
        setDescription(a.getString(R.styleable.ThematicHeaderView_description));

        // The appearance is read as an integer resource id, and the default style id is used when
        // the attribute is absent.
        setTitleAppearance(a.getResourceId(R.styleable.ThematicHeaderView_titleAppearance, R.style.SmartLib_ThematicHeaderTitleText));
        setDescriptionAppearance(a.getResourceId(R.styleable.ThematicHeaderView_descriptionAppearance, R.style.SmartLib_ThematicHeaderDescriptionText));

        setImage(a.getDrawable(R.styleable.ThematicHeaderView_image));
        setGradientHeight(a.getDimensionPixelSize(R.styleable.ThematicHeaderView_gradientHeight, 0));
        setTextWidth(a.getDimensionPixelSize(R.styleable.ThematicHeaderView_textWidth, context.getResources().getDimensionPixelOffset(R.dimen.smart_lib_thematic_header_text_width)));
        // getFraction with base 1 returns the plain ratio, so a value such as 1.5 means width is
        // 1.5 times the height.
        setAspectRatio(a.getFraction(R.styleable.ThematicHeaderView_viewAspectRatio, 1, 1, 0f));
        setTextPaddingLeft(a.getDimensionPixelSize(R.styleable.ThematicHeaderView_textPaddingLeft, context.getResources().getDimensionPixelOffset(R.dimen.smart_lib_thematic_header_padding_left)));

        setTitleColor(a.getColorStateList(R.styleable.ThematicHeaderView_titleColor));
        setDescriptionColor(a.getColorStateList(R.styleable.ThematicHeaderView_descriptionColor));

        // The typed array must be recycled once the values are read, and none of them may be read
        // after this.
        a.recycle();
    }

    /**
     * Invalidate drawn drawable.
     */
    private void invalidateDrawable() {
        preparedImage = null;
    }

    /**
     * Prepares drawable for drawing.
     * Draws source drawable and gradient on it.
     * @return drawable for drawing
     */
    private Drawable prepareDrawable() {
        int height = getHeight();
        int width = getWidth();

        // This throws when the width or height is zero, which is why it is only reached from
        // onDraw after layout has given the view a size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int save = canvas.save();

        float dx = 0, dy = 0;
        float scale;
        int imageWidth = image.getIntrinsicWidth();
        int imageHeight = image.getIntrinsicHeight();
        // Use center crop image scaling.
        if (imageWidth * height > width * imageHeight) {
            scale = (float) height / (float) imageHeight;
            dx = (width - imageWidth * scale) * 0.5f;
        } else {
            scale = (float) width / (float) imageWidth;
            dy = (height - imageHeight * scale) * 0.5f;
        }

        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        image.setBounds(0, 0, imageWidth, imageHeight);
        image.draw(canvas);
        // The restore must come before the gradient, because the gradient rectangle is in view
        // pixels and must not be translated or scaled along with the image.
        canvas.restoreToCount(save);



        Paint p = new Paint();
        float startY = (float)(height - gradientHeight);
        float endY = (float)(height);

        Shader shader = new LinearGradient(
                0, startY,
                0, endY,
                0xffffffff, 0x00ffffff,
                Shader.TileMode.CLAMP);
        p.setShader(shader);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // DST_IN keeps the pixels already in the bitmap and multiplies their alpha by the
        // gradient's alpha, so the image fades from opaque at startY to fully transparent at the
        // bottom edge. Without the xfermode the white gradient would be painted over the image.
        canvas.drawRect(0, startY, width, endY, p);

        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Returns aspect ratio property.
     * Width divided by height.
     * @return aspect ratio property
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Returns description field.
     * @return description
     */
    public CharSequence getDescription() {
        return descriptionView.getText();
    }

    /**
     * Returns the height of bottom gradient.
     * @return the height of bottom gradient
     */
    public int getGradientHeight() {
        return gradientHeight;
    }

    /**
     * Returns source illustration.
     * @return source illustration
     */
    public Drawable getImage() {
        return image;
    }

    /**
     * Returns padding-left of container with title and text fields.
     * @return padding-left of container with title and text fields
     */
    public int getTextPaddingLeft() {
        return textContainer.getPaddingLeft();
    }

    /**
     * Returns width of textual part of header.
     * @return width of textual part of header
     */
    public int getTextWidth() {
        return textContainer.getLayoutParams().width;
    }

    /**
     * Returns title field.
     * @return title text
     */
    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (image == null) {
            return;
        }

        Drawable drawableToDraw;
        // With no gradient the source drawable is drawn stretched to the view bounds, not
        // center-cropped like the prepared bitmap.
        if (gradientHeight <= 0) {
            image.setBounds(0, 0, getWidth(), getHeight());
            drawableToDraw = image;
        } else {
            // The faded bitmap is built once and kept until the size, image or gradient height
            // changes, since rebuilding it allocates a full-size bitmap.
            if (preparedImage == null) {
                preparedImage = prepareDrawable();
            }
            preparedImage.setBounds(0, 0, getWidth(), getHeight());
            drawableToDraw = preparedImage;
        }

        drawableToDraw.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The cached bitmap was made for the previous size, so it is dropped after every layout
        // and rebuilt on the next draw.
        invalidateDrawable();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A ratio of zero or less keeps the normal FrameLayout measurement; zero is also the
        // default when the attribute is missing.
        if (aspectRatio <= 0.0f) {
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The height comes from the measured width; for a width of 1080 and a ratio of 1.5 it is
        // 720. An EXACTLY height spec wins over the ratio, and AT_MOST caps it.
        int height = (int) (widthSize / aspectRatio);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                break;
            case MeasureSpec.AT_MOST:
                heightSize = Math.min(height, heightSize);
                break;
            default:
                heightSize = height;
        }

        setMeasuredDimension(widthSize, heightSize);

        // Children were already measured by super against the original specs, so they are measured
        // again to fill the size that was overridden here.
        int count = getChildCount();
        for (int i = 0; i < count; ++i)  {
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    /**
     * Sets aspect ratio property.
     * Width divided by height.
     *
     * @param aspectRatio aspect ratio property
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /**
     * Sets description field.
     * @param description description
     */
    public void setDescription(CharSequence description) {
        // Null is stored as an empty string, so the getter never returns null text.
        descriptionView.setText(description == null ? "" : description);
    }

    /**
     * Sets appearance of description.
     * @param resId text appearance resource identifier
     */
    public void setDescriptionAppearance(int resId) {
        descriptionView.setTextAppearance(context, resId);
    }

    /**
     * Sets description color.
     * @param color color
     */
    public void setDescriptionColor(ColorStateList color) {
        // A null color leaves the colour from the current text appearance in place, so a missing
        // attribute keeps the style's colour.
        if (color == null) {
            return;
        }

        descriptionView.setTextColor(color);
    }

    /**
     *  Sets height of bottom gradient.
     *  @param gradientHeight height of bottom gradient
     */
    public void setGradientHeight(int gradientHeight) {
        this.gradientHeight = gradientHeight;

        invalidateDrawable();
        invalidate();
    }

    /**
     * Sets source illustration.
     * @param image source illustration
     */
    public void setImage(Drawable image) {
        this.image = image;

        invalidateDrawable();
        invalidate();
    }

    /**
     * Sets padding-left of container with title and text fields.
     * @param textPaddingLeft padding-left of container with title and text fields
     */
    public void setTextPaddingLeft(int textPaddingLeft) {
        // This replaces all four paddings, setting top, right and bottom to zero.
        textContainer.setPadding(textPaddingLeft, 0, 0, 0);
    }

    /**
     * Sets width of container with title and text fields.
     * @param textWidth width of container with title and text fields
     */
    public void setTextWidth(int textWidth) {
        // The layout params are changed in place, so requestLayout is needed for the new width to
        // take effect.
        textContainer.getLayoutParams().width = textWidth;
        requestLayout();
    }

    /**
     * Sets title field.
     * @param title title text
     */
    public void setTitle(CharSequence title) {
        // Null is stored as an empty string, so the getter never returns null text.
        titleView.setText(title == null ? "" : title);
    }

    /**
     * Sets appearance of title.
     * @param resId text appearance resource identifier
     */
    public void setTitleAppearance(int resId) {
        titleView.setTextAppearance(context, resId);
    }

    /**
     * Sets title color.
     * @param color color
     */
    public void setTitleColor(ColorStateList color) {
        // A null color leaves the colour from the current text appearance in place.
        if (color == null) {
            return;
        }

        titleView.setTextColor(color);
    }
}
