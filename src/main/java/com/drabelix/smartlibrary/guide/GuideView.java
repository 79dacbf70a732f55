/*
 * Shows a channel list beside a guide list of programs, plus a dropdown of the guide's header
 * dates for jumping within the guide. Callers pass channels to setGuideChannels, then programs for
 * one channel to setProgramsByChannel. That call fills the guide adapter, rebuilds the dropdown
 * from that adapter's headers and slides the guide in if it was hidden; once it is in view, the
 * guide scrolls to the live item. Tapping a sticky header opens the dropdown, and picking an entry
 * scrolls to the matching header. Listeners are forwarded to both adapters, and a boolean resource
 * switches between phone behaviour (back key hides the guide) and larger-screen behaviour
 * (orientation-driven layout).
 */
package com.drabelix.smartlibrary.guide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.classlibrary.helpers.model.KeyValueModel;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.guide.adapter.ChannelAdapter;
import com.drabelix.smartlibrary.guide.adapter.ChannelProgramAdapter;
import com.drabelix.smartlibrary.guide.adapter.KeyValueAdapter;
import com.drabelix.smartlibrary.guide.helper.DropDown;
import com.drabelix.smartlibrary.guide.helper.SimpleAnimationEnd;
import com.drabelix.smartlibrary.guide.helper.SmoothScrollLinearLayoutManager;
import com.drabelix.smartlibrary.guide.helper.StickyHeaderDecoration;
import com.drabelix.smartlibrary.guide.model.ChannelModel;
import com.drabelix.smartlibrary.guide.model.GuideHeaderModel;
import com.drabelix.smartlibrary.guide.model.ProgramModel;
import com.drabelix.smartlibrary.shared.helper.GuideScreenOrientationHelper;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

import java.util.List;

public class GuideView extends RelativeLayout implements StickyHeaderDecoration.HeaderClickListener {

    /**
     * These equal View.GONE and View.VISIBLE and are passed straight to setVisibility.
     */
    private static final int PROGRESS_BAR_HIDDEN = 8;
    private static final int PROGRESS_BAR_SHOWN = 0;

    private LinearLayoutManager channelLayoutManager;
    private RecyclerView channelListRecycler;
    private RecyclerView guideListRecycler;
    private ChannelAdapter channelAdapter;
    private ProgressBar progressBar;

    private ChannelProgramAdapter guideAdapter;
    private StickyHeaderDecoration headerDecoration;
    private DropDown dropDown;
    private KeyValueAdapter keyValueAdapter;

    private Animation animSlideInRight;
    private Animation animSlideOutRight;
    /**
     * Set true by setProgramsByChannel and cleared when the back key hides the guide on a phone;
     * it gates back handling and the progress bar padding.
     */
    private boolean guideVisible;
    /**
     * Read once in init from a resource. The select-channel holder, guide holder and orientation
     * helper are only assigned when this is false, so they stay null on phones.
     */
    private boolean smartPhone;
    private View channelsRightBorder;
    private RelativeLayout selectChannelHolder;
    private LinearLayout guideHolder;
    private GuideScreenOrientationHelper guideScreenOrientationHelper;

    /**
     * Registered through addGuideViewListener, which hands the same listener to both adapters, so
     * channel clicks and program clicks reach one receiver.
     */
    public interface GuideViewListener {

        void onChannelClick(View view, ChannelModel channelModel);

        void onGuideItemClick(View view, String channelId, ProgramModel programModel);
    }

    public GuideView(Context context) {
        super(context);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout must be inflated before any findViewById below, or every lookup returns null.
        inflate(context, R.layout.guide_view, this);

        smartPhone = getResources().getBoolean(R.bool.smart_lib_smartphone);

        channelListRecycler = findViewById(R.id.channel_list);
        guideListRecycler = findViewById(R.id.guide_list);
        progressBar = findViewById(R.id.progress);

        if (!smartPhone) {
            selectChannelHolder = findViewById(R.id.select_channel_holder);
            selectChannelHolder.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());
            guideHolder = findViewById(R.id.guide_holder);
        }

        channelsRightBorder = findViewById(R.id.channels_right_border);
        channelsRightBorder.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());

        // MULTIPLY tints the spinner's indeterminate drawable with the palette's accent colour.
        progressBar.getIndeterminateDrawable().setColorFilter(SmartStyleManager.getInstance().getColourPalette().getAccent(), PorterDuff.Mode.MULTIPLY);

        loadAnimations();

        // The key listener only receives back presses while this view holds focus, hence the focus
        // request inside.
        initOnBackPressedListener();

        if (!smartPhone) {
            guideScreenOrientationHelper = new GuideScreenOrientationHelper(guideHolder, channelListRecycler, selectChannelHolder);
            // Applies the layout for the current orientation; later rotations are handled in
            // onConfigurationChanged under the same non-phone check.
            guideScreenOrientationHelper.setLayoutPreferences(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        initGuideRecycler();
        initChannelRecycler();
    }

    private void initChannelRecycler() {
        channelAdapter = new ChannelAdapter(smartPhone);

        channelLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        channelListRecycler.setLayoutManager(channelLayoutManager);
        channelListRecycler.setAdapter(channelAdapter);
    }

    /**
     * Runs on every setProgramsByChannel call, because the header list depends on the loaded
     * programs. Each call replaces the previous DropDown and KeyValueAdapter, so guideAdapter must
     * already hold the new data.
     */
    private void initDropDown() {
        dropDown = new DropDown(getContext(), this);
        dropDown.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                dropDown.hide();

                // The entry key is the header's position, as set by GuideHeaderModelMapper, and
                // the adapter uses it to find the header model.
                GuideHeaderModel headerModel = guideAdapter.getGuideHeaderModel(keyValueAdapter.getItem(position).getKey());

                scrollToHeader(headerModel);
            }
        });

        List<KeyValueModel> keyValueModels = GuideHeaderModelMapper.fromDates(guideAdapter.getGuideHeaderModels());

        keyValueAdapter = new KeyValueAdapter(getContext(), R.layout.guide_list_item, keyValueModels);

        dropDown.setListAdapter(keyValueAdapter);

        // On larger screens the dropdown starts past the channel list, whose width is read at call
        // time. For example, a 300 px list plus a 2 px border gives a 302 px margin.
        int leftMargin;

        if(!smartPhone) {
            leftMargin = channelListRecycler.getWidth();
        } else {
            leftMargin = getResources().getDimensionPixelSize(R.dimen.smart_lib_channel_item_left_spacing);
        }

        dropDown.setLeftMargin(leftMargin + getResources().getDimensionPixelSize(R.dimen.smart_lib_channel_border_size));
    }

    /**
     * The sticky header decoration reports header taps back to this view through onHeaderClick.
     */
    private void initGuideRecycler() {
        guideAdapter = new ChannelProgramAdapter(getContext());
        guideListRecycler.setLayoutManager(new SmoothScrollLinearLayoutManager(getContext()));
        headerDecoration = new StickyHeaderDecoration(guideListRecycler);
        guideListRecycler.addItemDecoration(headerDecoration);
        headerDecoration.setHeaderClickListener(this);
        guideListRecycler.setAdapter(guideAdapter);
    }

    private void initOnBackPressedListener() {
        setFocusableInTouchMode(true);
        requestFocus();
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event is handled, so one press acts once. Returning false lets
                // back presses that nothing here uses pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // An open dropdown is closed first, so a second press is needed to hide the
                    // guide.
                    if (dropDown != null && dropDown.isDropDownOpen()) {
                        dropDown.hide();
                        return true;
                    }

                    // Hiding the guide on back applies only to phones; on larger screens the press
                    // falls through.
                    if (guideListRecycler != null && guideVisible && smartPhone) {
                        hideGuideRecycler();
                        channelAdapter.resetColors();
                        guideVisible = false;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void loadAnimations() {
        animSlideInRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
        animSlideOutRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
    }

    /**
     * Scrolls to the header and, once scrolling stops, nudges the list by five pixels
     */
    private void scrollToHeader(final GuideHeaderModel scrollToModel) {
        final int scrollToPosition = guideAdapter.getGuideHeaderPosition(scrollToModel);
        guideListRecycler.smoothScrollToPosition(scrollToPosition);

        // The listener removes itself at the first idle state, so the five-pixel nudge happens
        // once per scrollToHeader call.
        guideListRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    guideListRecycler.scrollBy(0, 5);
                    guideListRecycler.removeOnScrollListener(this);
                }
            }
        });
    }

    /**
     * A result of -1 means no live item. Otherwise the list scrolls one row earlier; for example,
     * a live item at 7 scrolls to 6.
     */
    private void scrollToLiveItem() {
        int position = guideAdapter.getLiveItemPosition();

        if (position != -1) {
            guideListRecycler.smoothScrollToPosition(position - 1);
        }
    }

    private void setChannelSelected(final int position) {
        // Posted so it runs after the channel list lays out the new data. The chosen row is pinned
        // to the top with offset 0 and then clicked, so the adapter's normal click path runs; if
        // that row has no view yet, nothing is clicked.
        channelListRecycler.post(new Runnable() {

            @Override
            public void run() {
                channelLayoutManager.scrollToPositionWithOffset(position, 0);
                View v = channelLayoutManager.findViewByPosition(position);
                if (v != null) {
                    v.performClick();
                }
            }
        });
    }

    private void setGuideRecyclerData(String channelId, List<ProgramModel> programs) {
        guideAdapter.setData(channelId, programs);
        // Once the slide-in animation has finished, later data changes scroll to the live item
        // after 100 ms. While it is still running, its end listener in setProgramsByChannel does
        // that instead.
        if (animSlideInRight.hasEnded()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showGuideRecycler();
                }
            }, 100);
        }
    }

    private void showGuideRecycler() {
        if (smartPhone) {
            channelsRightBorder.setVisibility(View.VISIBLE);
        }
        scrollToLiveItem();
    }

    public void addGuideViewListener(GuideViewListener listener) {
        channelAdapter.addGuideViewListener(listener);
        guideAdapter.addGuideViewListener(listener);
    }

    public int getSelectedChannelPosition() {
        return channelAdapter.getSelectedPosition();
    }

    /**
     * The end listener sets the guide INVISIBLE, which is the state setProgramsByChannel checks
     * before sliding it back in. It is attached after startAnimation but still fires, because the
     * animation runs on later frames.
     */
    public void hideGuideRecycler() {
        if (smartPhone) {
            channelsRightBorder.setVisibility(View.GONE);
        }
        guideListRecycler.startAnimation(animSlideOutRight);
        animSlideOutRight.setAnimationListener(new SimpleAnimationEnd() {
            @Override
            public void onAnimationEnd(Animation animation) {
                guideListRecycler.setVisibility(INVISIBLE);
            }
        });
    }

    public void hideProgress() {
        progressBar.setVisibility(PROGRESS_BAR_HIDDEN);
    }

    /**
     * Larger screens re-apply the layout for the new orientation and re-read the seek bar width,
     * since the dimension resource may differ by orientation.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!smartPhone) {
            guideScreenOrientationHelper.setLayoutPreferences(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);

            if (guideAdapter != null) {
                int seekBarWidth = getResources().getDimensionPixelSize(R.dimen.smart_lib_channel_guide_seekbar_width);
                guideAdapter.setSeekBarWidth(seekBarWidth);
            }
        }
    }

    /**
     * The header height is used as the top margin so the dropdown opens below the sticky header;
     * the tap coordinates are not used.
     */
    @Override
    public void onHeaderClick(float x, float y) {
        dropDown.setTopMargin(headerDecoration.getHeaderHeight());
        dropDown.show();
    }

    public void removeGuideViewListener(GuideViewListener listener) {
        channelAdapter.removeGuideViewListener(listener);
        guideAdapter.removeGuideViewListener(listener);
    }

    public void setGuideChannels(List<ChannelModel> channels) {
        // A position of -1 marks no selection, and no row is scrolled to or clicked.
        channelAdapter.setData(channels, -1);
    }

    public void setGuideChannels(List<ChannelModel> channels, final int selectedPosition) {
        channelAdapter.setData(channels, selectedPosition);
        setChannelSelected(selectedPosition);
    }

    /**
     * The guide data is set before initDropDown, because the dropdown entries come from the
     * adapter's headers. The guide is marked visible whether or not the slide-in ran.
     */
    public void setProgramsByChannel(String channelId, List<ProgramModel> programs) {
        setGuideRecyclerData(channelId, programs);
        initDropDown();

        if (guideListRecycler.getVisibility() == INVISIBLE) {
            guideListRecycler.setVisibility(VISIBLE);
            guideListRecycler.startAnimation(animSlideInRight);
            animSlideInRight.setAnimationListener(new SimpleAnimationEnd() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    showGuideRecycler();
                }
            });
        }

        guideVisible = true;
    }

    public void showProgress() {
        // On a phone with the guide open, the spinner is shifted right by the channel item
        // spacing.
        if (guideVisible && smartPhone) {
            // move progress bar on smartphone depending if guide visible
            int leftPadding = getResources().getDimensionPixelSize(R.dimen.smart_lib_channel_item_left_spacing);
            progressBar.setPadding(leftPadding, 0, 0, 0);
        }

        progressBar.setVisibility(PROGRESS_BAR_SHOWN);
    }

}
