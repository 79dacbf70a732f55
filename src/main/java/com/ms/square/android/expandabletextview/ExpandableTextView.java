/*
 * Vertical LinearLayout that holds an inflated TextView and ImageButton and switches the text
 * between a line-limited collapsed view and its full height. setText flags a re-measure. The next
 * onMeasure measures the text without a limit, records its full height, and shows the toggle only
 * when the line count exceeds the collapsed limit, then measures again and records the collapsed
 * heights. A click on either child flips the state and runs ExpandAnimation, which moves the view
 * height and the text's max height between the recorded values while fading the text from the
 * start alpha to opaque. Touches are intercepted while animating, and the view stays hidden until
 * non-empty text is set.
 */
package com.ms.square.android.expandabletextview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * テキストビューをラップする軽量コンポーネントで、collapsed/expanded機能がついています．
 * <p>
 * collapsedの状態で表示する行数のデフォルト値は8です．
 * <p>
 * Tips
 * 1. デフォルトでだとcollapsed状態です．
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /**
     * collapsedの状態で表示するテキストの最大行数です．
     */
    private int collapsedMaxLines;

    /**
     * アニメーションの期間を設定します
     */
    private int animationDuration;

    /**
     * アニメーションのアルファの値を設定します
     */
    private float animationAlpha;

    /**
     * トグルボタンに表示して、どの状態かを示す画像です．
     */
    private Drawable expandDrawable;
    /**
     * Shown on the toggle while expanded; expandDrawable is shown while collapsed.
     */
    private Drawable collapseDrawable;

    /**
     * テキストとイメージのレイアウトを持ちます
     */
    protected TextView textView;
    /**
     * Hidden whenever the text is re-measured, and made visible only when the text has more lines
     * than collapsedMaxLines; onClick ignores clicks while it is hidden.
     */
    protected ImageButton toggleButton;

    /**
     * collapsedの状態になればtrueで、エクスパンドの状態になればfalseになります．
     */
    private boolean collapsed = true;

    /**
     * テキストのエクスパンドの状態を格納します．
     */
    private SparseBooleanArray expandStates;

    /**
     * {@link #expandStates} に状態を保存するときのキーです．
     */
    private int position;

    /**
     * 次の測定でテキストを測り直すときに true になります
     * <p>
     * {@code true} するタイミングは
     * {@link ExpandableTextView#setText(CharSequence)}.
     * {@code false} するときは 
     * {@link ExpandableTextView#onMeasure(int, int)}.
     */
    private boolean measureRequired;

    /**
     * maxLinesの制限なしで測定したテキストの高さです．
     * <p>
     * {@link #onMeasure(int, int)}
     */
    private int fullTextHeight;

     /**
     * collapsedの状態で測定したビューの高さ
     */
    private int expandedHeight;
    
    /**
     * ビューの高さからテキストビューの高さを引いた値です．
     * {@link android.widget.TextView#setMaxHeight(int)} に渡す高さの計算に使います．
     * @see ExpandAnimation#applyTransformation(float, Transformation)
     */
    private int nonTextHeight;
    /**
     * アニメーション中にtrueを返します
     */
    private boolean animating;

    /**
     * エクスパンドの状態が変わったときに通知するリスナー
     */
    private ExpandStateChangeListener expandStateListener;

    /**
     * コンストラクタ
     * @see View#View(Context, AttributeSet, int)
     * @param context コンテキスト
     * @param attrs xmlファイルで引き渡す属性
     */
    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs before the children are inflated; initViews later relies on the drawables read
        // here.
        initAttributes(attrs);
    }

    /**
     * @param view その状態でアルファの値は変更されます
     * @param alpha 値を設定します　alpha: 0 to 1.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View view, float alpha) {
    	// From Honeycomb the alpha is set directly; before that, a zero-length AlphaAnimation with
    	// equal start and end values plus fill-after jumps to the alpha and holds it.
    	if (hasHoneycomb()) {
   		
	        view.setAlpha(alpha);
    	}else{
    		
    		final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
    		animation.setDuration(0);
    		animation.setFillAfter(true);
    		view.startAnimation(animation);
    		
    	}
    }

    /**
     * Children exist only after inflation, so they are looked up here; setText and onClick use
     * textView and toggleButton directly and need this to have run.
     */
    @Override protected void onFinishInflate() {
        initViews();
    }

    private void initViews() {
        textView = (TextView) findViewById(R.id.expandable_text);
        // The text and the button share this listener, so tapping the text also toggles.
        textView.setOnClickListener(this);

        toggleButton = (ImageButton) findViewById(R.id.expand_collapse);
        // Matches the icon to the initial state, which is collapsed by default.
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        toggleButton.setOnClickListener(this);
    }

    @TargetApi(21)
    private static Drawable getDrawableCompat(@NonNull Context context, int resId) {
        Resources resources = context.getResources();
        // The theme-aware getDrawable overload exists from API 21; earlier versions use the
        // single-argument form.
        if (isLollipopOrLater()) {
            return resources.getDrawable(resId, context.getTheme());
        }
        return resources.getDrawable(resId);
    }


    /**
     * @param textView 測定を行うTextView
     * @return textViewで レイアウトの space とpadding込みの高さ
     */
    private static int getTextHeight(@NonNull TextView textView) {
        Layout layout = textView.getLayout();
        // getLineTop of the line count is the bottom of the last line, so this is the full
        // laid-out text height; called after super.onMeasure so the layout reflects the unlimited
        // maxLines. For example, 10 lines of 40px with 8px compound padding at top and bottom
        // gives 400 + 16 = 416.
        int height = layout.getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return height + padding;
    }


    /**
     * @param attrs xmlファイルで引き渡すものです
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults are 8 collapsed lines, 300 ms and a start alpha of 0.7.
        collapsedMaxLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 8);
        animationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        animationAlpha = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 0.7f);
        expandDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);

        // Missing drawable attributes fall back to bundled resources.
        if (expandDrawable == null) {
            expandDrawable = getDrawableCompat(getContext(), R.drawable.ic_keyboard_arrow_down_white_24dp);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getDrawableCompat(getContext(), R.drawable.ic_keyboard_arrow_up_white_24dp);
        }

        // Recycled only after every attribute has been read.
        typedArray.recycle();

        // Goes through the overridden setOrientation, which rejects HORIZONTAL.
        setOrientation(VERTICAL);
        // Hidden until setText receives non-empty text.
        setVisibility(GONE);
    }

    private static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Listener for the expand/collapse events of this View.
     */
    public interface ExpandStateChangeListener {
        /**
         * Called when the expand/collapse state is changed.
         *
         * @param textView   TextView being expanded/collapsed.
         * @param isExpanded The state.
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Set a text and show this view only if the text is not empty.
     *
     * @param text     The text to show.
     */
    public void setText(@Nullable CharSequence text) {
        // Makes the next onMeasure measure the text without a line limit; the requestLayout at the
        // end schedules that pass.
        this.measureRequired = true;
        // The collapsed flag is not reset, so new text appears in whichever state was last chosen.
        textView.setText(text);
        // While the view is GONE, onMeasure skips the re-measure and measureRequired stays true
        // until the view becomes visible again.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // The height an expand or collapse animation left is dropped, so the new text sets it.
        clearAnimation();
        if (getLayoutParams() != null) {
            getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        requestLayout();
    }

    /**
     * @param expandStateChangeListener The listener to be notified when the expand/collapse state changes.
     */
    public void setOnExpandStateChangeListener(@Nullable ExpandStateChangeListener expandStateChangeListener) {
        // A null listener is allowed; onAnimationEnd checks for null before notifying.
        this.expandStateListener = expandStateChangeListener;
    }

    /**
     * @return textViewのテキスト、textViewがなければ空の文字列
     * @see android.widget.TextView#getText()
     */
    @Nullable public CharSequence getText() {
        // Before onFinishInflate textView is null, so an empty string is returned instead of
        // throwing.
        if (textView == null) {
            return "";
        }
        return textView.getText();
    }

    @Override public void onClick(View view) {
        // The button is hidden when the text fits within collapsedMaxLines, so such text never
        // toggles.
        if (toggleButton.getVisibility() != View.VISIBLE) {
            return;
        }

        // The state flips at once, before the animation runs; onInterceptTouchEvent keeps the
        // children from receiving touches until it ends.
        collapsed = !collapsed;
        toggleButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }

        animating = true;
        Animation animation;
        if (collapsed) {
            // Collapsing animates from the current height back to expandedHeight, the height
            // measured in the collapsed state.
            animation = new ExpandAnimation(this, getHeight(), expandedHeight);
        } else {
            // Expanding adds the hidden part of the text: a view of 300 whose text shows 200 of a
            // full 500 gets a target of 300 + 500 - 200 = 600.
            animation = new ExpandAnimation(this, getHeight(), getHeight() + fullTextHeight - textView.getHeight());
        }
        // Fill-after keeps the final frame until onAnimationEnd clears it; the size itself
        // persists through the layout params height written each frame.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                // The text drops to the start alpha as the animation begins, then each frame
                // raises it toward 1.
                ExpandableTextView.setViewAlpha(textView, animationAlpha);
            }

            @Override public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
                if (expandStateListener != null) {
                    // The listener gets the expanded state, the inverse of collapsed, only after
                    // the animation finishes.
                    expandStateListener.onExpandStateChanged(textView, !collapsed);
                }
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        // Cancels any running animation before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * ビューの高さを startHeight から endHeight まで変化させるアニメーションです．
     */
    class ExpandAnimation extends Animation {
        private final int startHeight;
        private final int endHeight;
        private final View view;

        public ExpandAnimation(View view, int startHeight, int endHeight) {
            this.view = view;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animationDuration);
        }

        @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in the interpolated time: halfway from 300 to 600 gives 450.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            // The rest of the view outside the text, nonTextHeight, is subtracted so the text's
            // max height tracks the view height.
            textView.setMaxHeight(newHeight - nonTextHeight);
            // Skipped when the start alpha is exactly 1, since there is nothing to fade.
            if (Float.compare(animationAlpha, 1.f) != 0) {
                ExpandableTextView.setViewAlpha(textView, animationAlpha + interpolatedTime * (1.f - animationAlpha));
            }
            // Resizes the view each frame through its layout params; setText later resets this
            // height to WRAP_CONTENT.
            view.getLayoutParams().height = newHeight;
            view.requestLayout();
        }

        @Override public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        /**
         * Tells the framework that this animation changes the view's bounds.
         */
        @Override public boolean willChangeBounds() {
            return true;
        }
    }

    /*
     * アニメーションの間はタッチイベントを横取りします． (see {@link #animating})
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while animating sends touches to this view rather than to the text or
        // button, so a toggle cannot start mid-animation.
        return animating;
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
   
        boolean textVisible = getVisibility() != View.GONE;
        // The full re-measure runs only when setText flagged it and the view is not GONE.
        if (measureRequired && textVisible) {
            // 1. 測定フラグをリセットします．
            measureRequired = false;

            // collapsed状態でテキストの元の高さを取得するために、max linesの制限を取り消します．
            toggleButton.setVisibility(GONE);
            textView.setMaxLines(Integer.MAX_VALUE);

            // 2. TextView's maxLines attribute in collapsed mode changes dynamically depending on the
            // length of its associated text. Thus, we can decide the visibility of toggle Button only
            // after the text is measured and got the textView.getLineCount().
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 3. 行数が collapsedMaxLines 以下なら、トグルボタンは不要なので終了します．
            if (textView.getLineCount() <= collapsedMaxLines) {
                // The unlimited measure stands: the text shows in full and the button stays
                // hidden, whatever collapsed says.
                return;
            }

            // 4. フルテキストの高さを保存します．
            fullTextHeight = getTextHeight(textView);

            // 5. ${link collapsed} true であれば、maxline制限で元のcollapsed状態に戻す必要があります．
            if (collapsed) {
                textView.setMaxLines(collapsedMaxLines);
            }
            toggleButton.setVisibility(View.VISIBLE);

            // 6. maxLines とボタンの表示を変えたので、もう一度測定します．
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // 7. collapsed の状態なら、テキスト以外の高さとビューの高さを保存します．
            if (collapsed) {
                // Posted so that the heights are read after this pass has been laid out, when
                // getHeight values are final.
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        // For example, a view 260 tall whose text is 200 tall gives 60, which
                        // ExpandAnimation subtracts from every frame's height.
                        nonTextHeight = getHeight() - textView.getHeight();
                    }
                });

                // Despite its name, this holds the collapsed measured height, the target onClick
                // uses when collapsing.
                expandedHeight = getMeasuredHeight();
            }

        }else {
            // 測定が不要、または GONE の場合は通常の測定だけを行います．
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 全体でオリエンテーション機能のサポートがないので、{@link #VERTICAL}なります．
     * よって {@link #HORIZONTAL} を入れると IllegalArgumentExceptionが出ます．
     */
    @Override public void setOrientation(int orientation) {
        // Every value except HORIZONTAL passes through to LinearLayout; initAttributes calls this
        // with VERTICAL.
        if (HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

}
