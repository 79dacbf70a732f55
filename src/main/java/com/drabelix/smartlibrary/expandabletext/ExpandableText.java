/*
 * Shows text cut to a set number of lines and animates the text view's height between a measured
 * collapsed height and a measured expanded height, driven by the button, expand(), collapse() or
 * toggle(). initView reads the XML attributes once, and applyStyle pushes every stored setting
 * onto the inflated text view, gradient overlay and button; every setter except
 * setAnimationDuration calls it again. onMeasure computes both heights whenever
 * needsCalculateHeight is set, and those heights decide icon and gradient visibility and the
 * animation's bounds. A non-null currentAnimation marks a running animation, which expand and
 * collapse reverse instead of restarting. SavedState keeps only the expanded flag across state
 * save and restore.
 */
package com.drabelix.smartlibrary.expandabletext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.List;

public class ExpandableText extends FrameLayout {
	// <editor-fold desc="Constants">

	private static final int DEFAULT_ANIMATION_DURATION = 200;

	/**
	 * Used when the collapsedLines attribute is absent.
	 */
	private static final int DEFAULT_COLLAPSED_LINES = 3;

	/**
	 * In dp; initView converts it to pixels.
	 */
	private static final int DEFAULT_GRADIENT_HEIGHT = 16;

	// </editor-fold desc="Constants">

	// <editor-fold desc="Private Fields">

	private int animationDuration;

	/**
	 * Pixel height of the text clipped to collapsedLines, or equal to expandedHeight when the text
	 * already fits; both heights stay 0 until the first measure.
	 */
	private int collapsedHeight;

	private Drawable collapsedIcon;

	private int collapsedLines;

	/**
	 * Non-null only while an animation runs; onAnimationEnd clears it, and several checks use it
	 * as an "animating" flag.
	 */
	private ValueAnimator currentAnimation;

	/**
	 * The target state, flipped as soon as expand or collapse is called, before any animation
	 * finishes.
	 */
	private boolean expanded;

	private int expandedHeight;

	private Drawable expandedIcon;

	private int gradientColor;

	private int gradientHeight;

	private boolean iconAlwaysVisible;

	private int iconColor;

	private List<OnExpandedListener> listeners;

	private ImageButton mButton;

	private View mGradient;

	private TextView mText;

	/**
	 * Set whenever text, appearance or line count changes so the next onMeasure re-measures both
	 * heights.
	 */
	private boolean needsCalculateHeight;

	private CharSequence text;

	@StyleRes
	private int textAppearance;

	@ColorInt
	private int textColor;

	// </editor-fold desc="Private Fields">

	// <editor-fold desc="Constructor">

	public ExpandableText(@NonNull final Context context) {
		this(context, null);
	}

	public ExpandableText(@NonNull final Context context, @Nullable final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ExpandableText(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyle) {
		super(context, attrs, defStyle);

		this.initView(context, attrs, defStyle);
	}

	// </editor-fold desc="Constructor">

	// <editor-fold desc="Private Methods">

	private void applyStyle(final Context context) {
		// apply styles to text view
		this.mText.setTextAppearance(context, this.textAppearance);
		this.mText.setTextColor(this.textColor);
		this.mText.setText(this.text);
		// Keeps lines unlimited while animating, so re-applying style mid-animation does not clip
		// text that is growing toward its full height.
		this.mText.setMaxLines(this.expanded || this.currentAnimation != null ? Integer.MAX_VALUE : this.collapsedLines);

		// apply styles to gradient view
		final ViewGroup.LayoutParams lp = this.mGradient.getLayoutParams();
		lp.height = this.gradientHeight;
		this.mGradient.setLayoutParams(lp);

		// Clears the alpha byte but keeps the RGB, e.g. 0xFF3366CC becomes 0x003366CC, so the
		// overlay fades from transparent at its top to the opaque colour at its bottom.
		final int c1 = this.gradientColor & 0x00FFFFFF;
		final int c2 = this.gradientColor;
		final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{c1, c2});
		gradientDrawable.setCornerRadius(0f);
		this.mGradient.setBackgroundDrawable(gradientDrawable);

		// apply styles to button
		this.mButton.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_ATOP);
		// Both depend on the measured heights; before the first measure they are equal, so the
		// gradient is hidden and the button shows only when iconAlwaysVisible is set.
		this.updateIcon();
		this.updateGradientVisibility();
	}

	private void initView(final Context context, final AttributeSet attrs, final int defStyle) {
		// Inflates into this view, so the three ids looked up below must exist in that layout.
		inflate(context, R.layout.expandable_text, this);

		this.mText = findViewById(R.id.expandable_text);
		this.mGradient = findViewById(R.id.expandable_gradient);
		this.mButton = findViewById(R.id.expand_collapse);

		this.mButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View view) {
				ExpandableText.this.toggle();
			}
		});

		final Resources resources = context.getResources();
		final ColorPalette colourPalette = SmartStyleManager.getInstance().getColourPalette();

		// Colour defaults come from the shared palette, so they follow SmartStyleManager's current
		// theme.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableText, defStyle, 0);

		// view attributes
		this.textColor = a.getColor(R.styleable.ExpandableText_android_textColor, colourPalette.getTextPrimary());
		this.collapsedLines = a.getInteger(R.styleable.ExpandableText_collapsedLines, DEFAULT_COLLAPSED_LINES);
		this.text = a.getString(R.styleable.ExpandableText_android_text);
		this.textAppearance = a.getResourceId(R.styleable.ExpandableText_android_textAppearance, 0);

		// gradient attributes
		this.gradientColor = a.getColor(R.styleable.ExpandableText_gradientColor, colourPalette.getPrimary());
		// Truncating cast; e.g. at density 2.0 the 16 dp default becomes 32 px.
		final int defGradientHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_GRADIENT_HEIGHT, resources.getDisplayMetrics());
		this.gradientHeight = a.getDimensionPixelSize(R.styleable.ExpandableText_gradientHeight, defGradientHeight);

		// icon attributes
		this.iconColor = a.getColor(R.styleable.ExpandableText_iconColor, colourPalette.getAccent());
		this.expandedIcon = a.getDrawable(R.styleable.ExpandableText_expandedIcon);
		this.collapsedIcon = a.getDrawable(R.styleable.ExpandableText_collapsedIcon);
		this.iconAlwaysVisible = a.getBoolean(R.styleable.ExpandableText_iconAlwaysVisible, false);

		// other attributes
		this.animationDuration = a.getInteger(R.styleable.ExpandableText_animationDuration, DEFAULT_ANIMATION_DURATION);

		// default attributes
		this.listeners = new ArrayList<>();
		this.needsCalculateHeight = true;

		// The TypedArray must not be read after this point.
		a.recycle();

		// Runs last because it reads every field set above.
		this.applyStyle(context);
	}

	/**
	 * Called from expand and collapse at the start of the change, not when the animation ends.
	 */
	private void notifyListeners(final boolean isExpanded) {
		for (final OnExpandedListener listener : this.listeners) {
			if (isExpanded) {
				listener.onExpanded();
			} else {
				listener.onCollapsed();
			}
		}
	}

	/**
	 * Callers set expanded before calling, so the icon update here already shows the new state.
	 */
	private void runAnimation(final int fromHeight, final int toHeight) {
		// show all lines while animating
		this.mText.setMaxLines(Integer.MAX_VALUE);

		this.updateIcon();
		// currentAnimation is still null here, so the gradient follows the new flag: hidden at
		// once on expand, shown at once on collapse when the text overflows.
		this.updateGradientVisibility();

		this.currentAnimation = ValueAnimator.ofInt(fromHeight, toHeight);
		this.currentAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(final ValueAnimator animator) {
				// Each frame writes the animated pixel value as a fixed height and sets the layout
				// params again, which triggers a new layout.
				final int value = (Integer) animator.getAnimatedValue();

				final ViewGroup.LayoutParams lp = ExpandableText.this.mText.getLayoutParams();
				lp.height = value;
				ExpandableText.this.mText.setLayoutParams(lp);
			}
		});

		this.currentAnimation.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(final Animator animation) {
				// revert back to wrap_content once we're finished
				final ViewGroup.LayoutParams lp = ExpandableText.this.mText.getLayoutParams();
				// Going back to wrap_content lets later text or style changes size the view on
				// their own.
				lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				ExpandableText.this.mText.setLayoutParams(lp);

				// Once cleared, a later expand or collapse starts a fresh animation instead of
				// reversing this one.
				ExpandableText.this.currentAnimation = null;

				// Reads the flag at end time, so after a reversal the final line limit matches the
				// last requested state.
				if (!ExpandableText.this.expanded) {
					ExpandableText.this.mText.setMaxLines(ExpandableText.this.collapsedLines);
				} else {
					ExpandableText.this.mGradient.setVisibility(View.GONE);
				}
			}
		});

		this.currentAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		this.currentAnimation.setDuration(this.animationDuration).start();
	}

	private void updateGradientVisibility() {
		// Shown throughout an animation, or when collapsed and the text is taller than the clipped
		// height.
		if (this.currentAnimation != null || (!this.expanded && this.collapsedHeight < this.expandedHeight)) {
			this.mGradient.setVisibility(View.VISIBLE);
		} else {
			this.mGradient.setVisibility(View.GONE);
		}
	}

	private void updateIcon() {
		// update the drawable
		final Drawable drawable = this.expanded ? this.expandedIcon : this.collapsedIcon;
		this.mButton.setImageDrawable(drawable);

		// update the visibility
		final boolean isVisible = drawable != null && (this.iconAlwaysVisible || this.collapsedHeight < this.expandedHeight);
		this.mButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	// </editor-fold desc="Private Methods">

	// <editor-fold desc="Public Methods">

	public void addOnExpandedListener(final OnExpandedListener listener) {
		// Duplicates are kept, so a listener added twice is notified twice.
		this.listeners.add(listener);
	}

	public void collapse() {
		if (!this.expanded) {
			return;
		}

		// Mid-animation the running animator plays backward from its current height, so no jump
		// occurs; only the icon is refreshed here.
		if (this.currentAnimation != null) {
			this.currentAnimation.reverse();
			this.expanded = false;
			this.updateIcon();
			this.notifyListeners(false);
		} else {
			this.expanded = false;
			this.notifyListeners(false);
			// The flag is set before runAnimation so its icon and gradient updates see the new
			// state.
			this.runAnimation(this.expandedHeight, this.collapsedHeight);
		}
	}

	public void expand() {
		if (this.expanded) {
			return;
		}

		if (this.currentAnimation != null) {
			this.currentAnimation.reverse();
			this.expanded = true;
			this.updateIcon();
			this.notifyListeners(true);
		} else {
			this.expanded = true;
			this.notifyListeners(true);
			// Grows from the clipped height to the full height measured in onMeasure.
			this.runAnimation(this.collapsedHeight, this.expandedHeight);
		}
	}

	public int getAnimationDuration() {
		return this.animationDuration;
	}

	public Drawable getCollapsedIcon() {
		return this.collapsedIcon;
	}

	public int getCollapsedLines() {
		return this.collapsedLines;
	}

	public Drawable getExpandedIcon() {
		return this.expandedIcon;
	}

	public int getGradientColor() {
		return this.gradientColor;
	}

	public int getGradientHeight() {
		return this.gradientHeight;
	}

	public int getIconColor() {
		return this.iconColor;
	}

	@StyleRes
	public int getTextAppearance() {
		return this.textAppearance;
	}

	@ColorInt
	public int getTextColor() {
		return this.textColor;
	}

	/**
	 * Returns the stored text, not the text view's current content.
	 */
	public CharSequence getTextPrimary() {
		return this.text;
	}

	public boolean isExpanded() {
		return this.expanded;
	}

	public boolean isIconAlwaysVisible() {
		return this.iconAlwaysVisible;
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Skipped while GONE, so the flag stays set and heights are measured once the view becomes
		// visible.
		if (this.getVisibility() != GONE && this.needsCalculateHeight) {
			this.needsCalculateHeight = false;

			// UNSPECIFIED lets the text take its natural height regardless of the parent's limit.
			final int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

			// make sure we can calculate the expanded height
			this.mButton.setVisibility(View.VISIBLE);

			// determine expanded height by setting max lines to max int
			this.mText.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightSpec);
			// Full height with no line limit.
			this.expandedHeight = this.mText.getMeasuredHeight();

			// determine collapsed height by setting max lines to collapsed
			// now unless we're at or below the collapsed lines
			if (this.mText.getLineCount() <= this.collapsedLines) {
				// e.g. two lines of text with collapsedLines 3: nothing is clipped, so both
				// heights match and the gradient and optional icon stay hidden.
				this.collapsedHeight = this.expandedHeight;
			} else {
				this.mText.setMaxLines(this.collapsedLines);
				super.onMeasure(widthMeasureSpec, heightSpec);
				this.collapsedHeight = this.mText.getMeasuredHeight();
			}

			// update the views
			this.updateIcon();
			this.updateGradientVisibility();

			// Undoes the collapsed-line limit left over from measuring when the view is expanded
			// or animating.
			if (this.currentAnimation != null || this.expanded) {
				this.mText.setMaxLines(Integer.MAX_VALUE);
			}
		}

		// The real measure pass, using the parent's actual height spec.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		if (state instanceof SavedState) {
			final SavedState savedState = (SavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			// Only the flag is restored; requestLayout schedules a new measure and layout pass.
			this.expanded = savedState.expanded;
			this.requestLayout();
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Wraps the superclass state so the base View state is saved too.
		final SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.expanded = this.expanded;
		return savedState;
	}

	public void removeOnExpandedListener(final OnExpandedListener listener) {
		this.listeners.remove(listener);
	}

	/**
	 * Not applied to a running animation; it is read when the next one starts.
	 */
	public void setAnimationDuration(final int duration) {
		this.animationDuration = duration;
	}

	public void setCollapsedIcon(final Drawable collapsedIcon) {
		this.collapsedIcon = collapsedIcon;
		this.applyStyle(this.getContext());
	}

	public void setCollapsedLines(final int lines) {
		this.collapsedLines = lines;
		// Line count changes both heights, so they must be re-measured.
		this.needsCalculateHeight = true;
		this.applyStyle(this.getContext());
	}

	public void setExpandedIcon(final Drawable expandedIcon) {
		this.expandedIcon = expandedIcon;
		this.applyStyle(this.getContext());
	}

	public void setGradientColor(@ColorInt final int color) {
		this.gradientColor = color;
		this.applyStyle(this.getContext());
	}

	public void setGradientHeight(final int height) {
		this.gradientHeight = height;
		this.applyStyle(this.getContext());
	}

	public void setIconAlwaysVisible(final boolean visible) {
		this.iconAlwaysVisible = visible;
		this.applyStyle(this.getContext());
	}

	public void setIconColor(@ColorInt final int color) {
		this.iconColor = color;
		this.applyStyle(this.getContext());
	}

	public void setText(final CharSequence text) {
		this.text = text;
		// New text may change both heights, so they are re-measured on the next measure pass.
		this.needsCalculateHeight = true;
		this.applyStyle(this.getContext());
	}

	public void setTextAppearance(@StyleRes final int appearance) {
		this.textAppearance = appearance;
		this.needsCalculateHeight = true;
		this.applyStyle(this.getContext());
	}

	public void setTextColor(@ColorInt final int color) {
		this.textColor = color;
		this.applyStyle(this.getContext());
	}

	/**
	 * Follows the target flag, so calling it mid-animation reverses the running animation.
	 */
	public void toggle() {
		if (this.expanded) {
			this.collapse();
		} else {
			this.expand();
		}
	}

	// </editor-fold desc="Public Methods">

	// <editor-fold desc="Interface: OnExpandedListener">

	public interface OnExpandedListener {
		/**
		 * Called as collapse begins, not after the animation.
		 */
		void onCollapsed();

		void onExpanded();
	}

	// </editor-fold desc="Interface: OnExpandedListener">

	// <editor-fold desc="Class: SavedState">

	public static class SavedState extends BaseSavedState {
		/**
		 * Required by Parcelable to rebuild SavedState from a parcel.
		 */
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		boolean expanded;

		public SavedState(Parcel source) {
			super(source);
			// Must read in the same order writeToParcel writes: super state first, then this int.
			expanded = source.readInt() != 0;
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public String toString() {
			return "ExpandableText.SavedState { expanded = " + this.expanded + "}";
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			// Stored as an int, 1 for expanded and 0 for collapsed.
			dest.writeInt(expanded ? 1 : 0);
		}
	}

	// </editor-fold desc="Class: SavedState">
}
