/*
 * Shows a row of dot images that mirrors how many characters have been typed into an EditText, and
 * reports the finished PIN to a listener. Construction reads size and margin attributes, inflates
 * the layout and registers a keyboard helper, but initPINView must then run once before use: it
 * sets the context, builds the dots and attaches the listeners. A text watcher turns each edit
 * into dot indices and a direction, then colours and animates the affected dots. When the last dot
 * is filled, a zoom-in then zoom-out chain ends in onPINComplete. The caller follows with
 * pinLoading or pinError, and currentState survives rotation via SavedState.
 */
package com.drabelix.smartlibrary.pinview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.drabelix.classlibrary.helpers.ui.KeyboardLayoutHelper;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.ArrayList;
import java.util.List;

public class PINView extends LinearLayout implements KeyboardLayoutHelper.KeyBoardHelperCallback {


    /**
     * Fallbacks for the dot attributes read in init; getDimensionPixelSize returns its default
     * unchanged, so these act as pixel counts.
     */
    private static final int sideMarginInDpPxSize = 30;
    private static final int topMarginInDpPxSize = 60;
    private static final int dotSizeInDpPxSize = 45;
    /**
     * Milliseconds before the error shake starts, so the wrong PIN stays visible for a moment.
     */
    private static final int pinErrorDelay = 1000;
    /**
     * Milliseconds before clearDotAnimations strips the animations from every dot.
     */
    private static final int clearDotAnimationsDelay = 1200;
    /**
     * Stagger between dots in the loading bounce: dot i starts at i * 100 ms, so with 4 dots the
     * last one starts at 300 ms.
     */
    private static final int pinLoadingDelay = 100;
    /**
     * Delay before showSoftInput runs; hideKeyboard can still cancel the request during this
     * window.
     */
    private static final int showKeyBoardDelay = 100;

    /* PIN entry states */
    private static final int STATE_ENTERING = 0;
    /**
     * Only STATE_ENTERING and STATE_FULLY_ENTERED change on typing; the others come from
     * completion, pinLoading and pinError. The value is saved across rotation and replayed in
     * reDrawAfterScreenRotation.
     */
    private static final int STATE_FULLY_ENTERED = 1;
    private static final int STATE_COMPLETION_SENT = 2;
    private static final int STATE_LOADING = 3;
    private static final int STATE_PIN_ERROR = 4;

    /* PIN VALUE */
    private String PIN;

    /* ANIMATIONS */
    private Animation shake;
    private Animation bounce;

    /* DOT STUFF */
    private Context context;
    private List<Drawable> dots = new ArrayList<>();
    private List<ImageView> imageDots = new ArrayList<>();
    /**
     * Taken from the shared palette when the view is created; setDotColors can replace both.
     */
    private int activeDotColor = SmartStyleManager.getInstance().getColourPalette().getAccent();
    private int inActiveDotColor = SmartStyleManager.getInstance().getColourPalette().getTertiary();
    private int dotTopMargin;
    private int dotSideMargin;
    private int currentState = STATE_ENTERING;
    /**
     * Index of the last entered character, so -1 when the text is empty; previousDot is the same
     * index taken before the edit.
     */
    private int currentDot = 0;
    private int previousDot = 0;
    private int dotWidth;
    private int dotHeight;
    private int dotsCount;
    /**
     * True when the latest edit kept or raised the length; deselectDot uses it to decide whether
     * the previous dot stays filled or is cleared.
     */
    private boolean upCounting = true;

    /* LAYOUT STUFF */
    private EditText pinInput;
    private LinearLayout pinViewContainer;

    private PINViewListener listener;

    /**
     * Checked when the delayed show runs, so a hideKeyboard inside the delay drops a pending show.
     */
    private boolean showKeyboardRequested = false;

    public PINView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PINView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PINView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * Once listeners are attached, setText("") runs the text watcher straight away and deselects
     * the old last dot. PIN is still set directly because the first call, from initPINView,
     * happens before any watcher exists.
     */
    private void clearPINCode() {
        pinInput.requestFocus();
        pinInput.setText("");
        PIN = "";
        currentState = STATE_ENTERING;
    }

    /**
     * Typing forward: the dot before the new one is repainted active and zoomed out, so it stays
     * filled. Deleting: the dot that lost its character turns inactive. Example: going from 2 to 3
     * characters keeps dot 1 active, while going from 3 to 2 clears dot 2.
     */
    private void deselectDot(int previousDot) {
        ImageView currentImageDot;
        if (upCounting) {
            // Make sure we don't do IndexOutOfBounds (e.g. no previous dot yet)
            if (previousDot < 0 || previousDot > dotsCount) {
                return;
            }
            currentImageDot = imageDots.get(previousDot);

            currentImageDot.setColorFilter(activeDotColor);
        } else {
            currentImageDot = imageDots.get(previousDot);
            // Change color of view
            currentImageDot.setColorFilter(inActiveDotColor);
        }
        zoomOut(currentImageDot);
    }

    /**
     * Each drawable gets its own ImageView, which is added to pinViewContainer and imageDots in
     * the same order. Index i in imageDots is therefore the i-th dot on screen.
     */
    private void drawDots() {
        for (Drawable dot : dots) {
            ImageView image = new ImageView(getContext());

            // We need new layout params every time
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth, dotHeight);
            params.setMargins(dotSideMargin, dotTopMargin, dotSideMargin, dotSideMargin);

            // Set layout params of the dot
            image.setLayoutParams(params);

            image.setColorFilter(inActiveDotColor);

            // Set actual drawable to the image view
            image.setImageDrawable(dot);

            // Add to parent view
            pinViewContainer.addView(image);
            imageDots.add(image);
        }
    }

    /**
     * Runs from every constructor. The context field is not set here, so animation and keyboard
     * methods depend on initPINView having run.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.PINView, defStyle, 0);

        try {
            dotTopMargin = a.getDimensionPixelSize(R.styleable.PINView_setDotTopMargin, topMarginInDpPxSize);
            dotSideMargin = a.getDimensionPixelSize(R.styleable.PINView_setDotSideMargin, sideMarginInDpPxSize);
            dotWidth = a.getDimensionPixelSize(R.styleable.PINView_setDotWidth, dotSizeInDpPxSize);
            dotHeight = a.getDimensionPixelSize(R.styleable.PINView_setDotHeight, dotSizeInDpPxSize);
            dotsCount = a.getInt(R.styleable.PINView_setDotCount, 4);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }

        inflate(getContext(), R.layout.pin_view, this);

        pinViewContainer = findViewById(R.id.newPINView);
        pinInput = findViewById(R.id.pinInput);

        ViewTreeObserver vto = getViewTreeObserver();

        // The helper reports keyboard visibility back through onShowKeyBoard and onHideKeyBoard on
        // this view.
        vto.addOnGlobalLayoutListener(new KeyboardLayoutHelper(getContext(), findViewById(R.id.root_view), this));
    }

    /**
     * Animations get lost when rotating screen. Upon returning, we need to do all of our
     * animation logic again. For this, we save the state during rotation, restore the state after
     * the rotation and figure out what to do after that.
     */
    private void reDrawAfterScreenRotation() {
        // Re-draw current dots 0 -> currentDot
        for (int i = 0; i <= currentDot; i++) {
            imageDots.get(i).setColorFilter(activeDotColor);
        }

        // Replays the step that was in progress when the state was saved. Example: if 4 of 4 dots
        // were filled but the completion chain had not finished, the completion is sent now
        // instead.
        switch (currentState) {
            case STATE_ENTERING:
                selectDot(currentDot);
                break;
            case STATE_COMPLETION_SENT:
                hideKeyboard();
                break;
            case STATE_FULLY_ENTERED:
                // Marked as sent before notifying, so a later rotation takes the
                // STATE_COMPLETION_SENT branch and does not notify again.
                currentState = STATE_COMPLETION_SENT;
                hideKeyboard();
                listener.onPINComplete(PIN);
                break;
            case STATE_LOADING:
                hideKeyboard();
                startPinLoadingAnimation();
                break;
            case STATE_PIN_ERROR:
                hideKeyboard();
                startPinErrorAnimation();
                break;
        }
    }

    private void selectDot(int currentDot) {
        // Skips the empty-text case, where currentDot is -1.
        if (currentDot >= 0) {
            final ImageView dot = imageDots.get(currentDot);
            dot.setColorFilter(activeDotColor);

            // If we just set the last dot, pin has been fully entered and we confirm
            // to listener after the dot animation
            if (PIN.length() == dotsCount) {
                currentState = STATE_FULLY_ENTERED;
            } else if (currentState == STATE_FULLY_ENTERED) {
                currentState = STATE_ENTERING;
            }

            Animation zoomIn = zoomIn(dot);
            zoomIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Re-checked when the zoom-in ends, so an edit made during the animation
                    // cancels the completion.
                    if (currentState == STATE_FULLY_ENTERED) {
                        zoomOut(dot).setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            // Here we send notification about pin completion to listener
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Set before the callback, so rotating after completion does not
                                // send the PIN twice.
                                currentState = STATE_COMPLETION_SENT;
                                hideKeyboard();
                                listener.onPINComplete(PIN);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void setupListeners() {
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Set the previous dot before starting to enter the text
                previousDot = s.length() - 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length filter keeps the text at or below dotsCount, so this update normally
                // always runs.
                if (s.length() >= 0 && s.length() <= dotsCount) {
                    currentDot = s.length() - 1;
                    PIN = s.toString();
                    // New length greater than old length minus one means the text grew or stayed
                    // the same length. Example: 2 to 3 gives 3 > 1 (true); 2 to 1 gives 1 > 1
                    // (false).
                    upCounting = s.length() > previousDot || previousDot == -1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If user rotated screen while entering pin
                if (currentDot > 0 && previousDot == -1) {
                    reDrawAfterScreenRotation();
                } else {
                    selectDot(currentDot);
                    deselectDot(previousDot);
                }
            }
        });

        // Manually hide keyboard if user clicks elsewhere while entering pin
        pinInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });

        // When user wants to enter pin by clicking our custom view, we quickly reset the
        // pin view to brute force the user focus to keyboard
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full PIN is cleared first, so tapping the view starts a fresh entry.
                if (PIN.length() == dotsCount) {
                    resetDots();
                }

                showKeyboard();
            }
        });
    }

    private void startPinErrorAnimation() {
        clearDotAnimations();

        // Needs the context field set by initPINView.
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);

        // Give user time to see the submitted (wrong) pin code
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (ImageView imageDot : imageDots) {
                    imageDot.startAnimation(shake);
                }
            }
        }, pinErrorDelay);

        // Attached after the shake is posted but before the delay ends, so the listener is in
        // place when the animation starts. When the shake ends, the PIN is cleared and the
        // keyboard comes back.
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetDots();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void startPinLoadingAnimation() {
        Handler handler = new Handler();
        // Posts one bounce per dot, each loaded fresh when its turn comes.
        for (int i = 0; i < imageDots.size(); i++) {
            final int position = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageView targetView = imageDots.get(position);
                    bounce = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    targetView.startAnimation(bounce);
                }
            }, i * pinLoadingDelay);
        }
    }

    /**
     * Returns the started animation so callers can attach an end listener.
     */
    private Animation zoomIn(ImageView imageView) {
        Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);
        imageView.startAnimation(zoomIn);
        return zoomIn;
    }

    private Animation zoomOut(ImageView imageView) {
        Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
        imageView.startAnimation(zoomOut);
        return zoomOut;
    }

    /**
     * The animations are removed after clearDotAnimationsDelay, measured from this call.
     */
    public void clearDotAnimations() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (ImageView imageDot : imageDots) {
                    imageDot.clearAnimation();
                }
            }
        }, clearDotAnimationsDelay);
    }

    /**
     * Clearing the flag stops a show that is still waiting in showKeyboard's delay.
     */
    public void hideKeyboard() {
        showKeyboardRequested = false;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pinInput.getWindowToken(), 0);
    }

    /**
     * Must run once after construction and before any other public method. It creates dotsCount
     * drawables and a matching length limit. resetDots runs before drawDots, so no dots are
     * painted yet and no watcher reacts to the cleared text; it only empties the PIN and requests
     * the keyboard.
     */
    public void initPINView(Context context) {
        this.context = context;
        for (int i = 0; i < dotsCount; ++i) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.pin_dot);
            dots.add(drawable);
        }

        // Limit input to the number of dots, prevents people entering more than wanted
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(dotsCount);
        pinInput.setFilters(filters);

        resetDots();

        drawDots();


        setupListeners();
    }

    @Override
    public void onHideKeyBoard() {
        // The listener is optional here, so keyboard changes before setPINViewListener are
        // ignored.
        if(listener != null)
            listener.onPINKeyboardFocusChange(false);
    }

    /**
     * Called during user rotating screen
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Only the state is restored. The dots and PIN are rebuilt when the EditText's text
            // comes back through the text watcher.
            this.currentState = ss.pendingState;

        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * Called during user rotating screen
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Keeps the entry step so loading, error or a pending completion can be replayed after
        // recreation.
        ss.pendingState = this.currentState;
        return ss;
    }

    @Override
    public void onShowKeyBoard() {
        if(listener != null)
            listener.onPINKeyboardFocusChange(true);
    }

    /**
     * onPINComplete receives the full text once all dots are filled and animated.
     */
    public interface PINViewListener {
        void onPINComplete(String PIN);

        void onPINKeyboardFocusChange(boolean isActive);
    }

    /**
     * Sets the state first so a rotation during the error replays the shake.
     */
    public void pinError() {
        currentState = STATE_PIN_ERROR;
        startPinErrorAnimation();
    }

    public void pinLoading() {
        currentState = STATE_LOADING;
        startPinLoadingAnimation();
    }

    /**
     * Clears the text (running the watcher), removes any running animation, greys every dot and
     * asks for the keyboard again.
     */
    public void resetDots() {
        clearPINCode();
        for (ImageView imageDot : imageDots) {
            imageDot.clearAnimation();
            imageDot.setColorFilter(inActiveDotColor);
        }
        showKeyboard();
    }

    /* Custom view stuff */

    public void setDotColors(int activeDotColor, int inActiveDotColor) {
        this.activeDotColor = activeDotColor;
        this.inActiveDotColor = inActiveDotColor;

        int childCount = pinViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView childAt = (ImageView) pinViewContainer.getChildAt(i);
            childAt.setColorFilter(inActiveDotColor);
        }
    }

    /**
     * Works only on dots that already exist, so call it after initPINView. The float values are
     * truncated, so 12.7 becomes 12 pixels.
     */
    public void setDotMargin(float l, float t, float r, float b) {
        int childCount = pinViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = pinViewContainer.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            params.setMargins((int) l, (int) t, (int) r, (int) b);
            childAt.setLayoutParams(params);
        }
    }

    /**
     * Same timing rule and truncation as setDotMargin; the new size applies to every dot in the
     * container.
     */
    public void setDotSize(float width, float height) {
        int childCount = pinViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = pinViewContainer.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            params.width = (int) width;
            params.height = (int) height;
            childAt.setLayoutParams(params);
        }
    }

    public void setPINViewListener(PINViewListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        showKeyboardRequested = true;
        // Needs the context set by initPINView. The show is posted on pinInput and runs only if no
        // hideKeyboard came in between.
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        pinInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (showKeyboardRequested) {
                    imm.showSoftInput(pinInput, InputMethodManager.SHOW_FORCED);
                }
            }
        }, showKeyBoardDelay);
    }

    /**
     * Carries the entry state across recreation, on top of the LinearLayout's own state.
     */
    static class SavedState extends BaseSavedState {
        /**
         * Holds one of the STATE_ constants.
         */
        public int pendingState;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            // Reads the int in the same order writeToParcel writes it, after the superclass data.
            this.pendingState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.pendingState);
        }

        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }
}
