/*
 * Shows a channel guide: a channel list, the programme list of one chosen channel, and a strip of
 * channel logos for switching channels while programmes are open. onCreateView injects the view
 * model through a component built once, sets up the three lists and the animations, and then
 * requests the channels for the menu id. Results come back through the GuideView callbacks:
 * showData fills the channel and logo lists, fillEpgData caches a channel's programmes in epgData
 * and shows them, and goToDetail opens the detail screen. Clicks, back handling and fillEpgData
 * all read showingDetail and smartPhone to choose which progress indicator and which animation to
 * use.
 */
package com.drabelix.hidive.guide.ui.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.FragmentGuideBinding;
import com.drabelix.hidive.detail.ui.view.DetailActivity;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.guide.GuideSmartItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.view.BaseDrawerItemFragment;
import com.drabelix.hidive.guide.di.DaggerGuideComponent;
import com.drabelix.hidive.guide.di.GuideComponent;
import com.drabelix.hidive.guide.di.GuideModule;
import com.drabelix.hidive.guide.ui.adapter.GuideDetailListAdapter;
import com.drabelix.hidive.guide.ui.adapter.GuideListAdapter;
import com.drabelix.hidive.guide.ui.adapter.GuideLogosListAdapter;
import com.drabelix.hidive.guide.ui.viewmodel.GuideViewModel;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;
import com.drabelix.kalturaapi.data.EPGLicenseItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GuideFragment extends BaseDrawerItemFragment implements GuideView,
        GuideListAdapter.OnItemClickListener, GuideDetailListAdapter.OnItemClickListener, GuideLogosListAdapter.OnItemClickListener {

    /**
     * Bundle keys that onSaveInstanceState writes and loadExtras reads back.
     */
    private static final String MENU_ITEM = "menu_item";
    private static final String SELECTED = "selected";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private GuideListAdapter adapter;
    private LinearLayoutManager programsLayoutManager;

    @Inject
    GuideViewModel viewModel;
    private GuideComponent component;

    @BindString(R.string.extra_media) String extraMedia;
    @BindString(R.string.extra_epg) String extraEpg;

    /**
     * Read from the portrait_only resource; when it is true, phone behaviour applies: the channel
     * list fades away while programmes are shown and a middle progress indicator is used.
     */
    @BindBool(R.bool.portrait_only) boolean smartPhone;
    @BindDrawable(R.drawable.ic_dehaze_white_24dp) Drawable icDehazeDrawable;
    @BindView(R.id.recycler_view) RecyclerView channelsList;
    @BindView(R.id.recycler_view_detail) RecyclerView programsList;
    @BindView(R.id.recycler_view_logos) RecyclerView logos;

    private Animation animFadeOut;
    private Animation animFadeIn;
    private Animation animSlideFromRight;
    private Animation animSlideOut;
    private Animation animFadeInChannels;

    private GuideLogosListAdapter logosAdapter;
    private GuideDetailListAdapter programsAdapter;

    /**
     * Set to true by every path through fillEpgData and cleared only by backFromGuideDetail; while
     * it is true, back presses are consumed and channel clicks swap the programmes in place.
     */
    private boolean showingDetail = false;
    /**
     * Set only when loadExtras restores a saved selection, and cleared by the first fillEpgData
     * that follows.
     */
    private boolean needToSwitch;

    /**
     * Index of the open channel in adapter, which onItemDetailClick uses to find the channel; it
     * is -1 after going back.
     */
    private int selectedChannel = 0;
    /**
     * Programmes cached by channel id; a later fillEpgData for the same id replaces that entry.
     */
    private Map<String, List<GuideSmartItem>> epgData = new HashMap<>();
    private int selectedPosition = 0;
    private SmartMediaItem mediaItem;

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    protected void reloadContent() {

    }

    /**
     * Returning true consumes the back press so it closes the programme list; false leaves the
     * press to the base class.
     */
    @Override
    protected boolean onBackPressed() {
        if(showingDetail) {
            backFromGuideDetail();
            return true;
        } else {
            return false;
        }
    }

    /**
     * hideChannelPrograms runs only when animSlideOut ends, so the programme list stays visible
     * while it slides out; on phones, showChannels likewise runs when the channel list finishes
     * fading in. The logo highlight is left as it was, and only the channel list selection is
     * cleared.
     */
    private void backFromGuideDetail() {
        viewModel.hideLogos();

        if(smartPhone) {
            channelsList.startAnimation(animFadeInChannels);
        }

        programsList.startAnimation(animSlideOut);

        showingDetail = false;
        selectedChannel = -1;
        adapter.setSelectedPosition(-1);
        viewModel.hideProgress();
        viewModel.hideMiddleProgress();
    }

    /**
     * The component is built on first use and cached, and it receives this fragment as the view
     * together with the template colours and smartPhone.
     */
    private GuideComponent component() {
        if (component == null) {
            component = DaggerGuideComponent.builder()
                    .rootComponent(getComponent())
                    .guideModule(new GuideModule(this, getTemplateColors(), smartPhone))
                    .build();
        }

        return component;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection comes first so viewModel is set before the animation listeners, adapters or
        // data binding use it.
        component().inject(this);

        super.onCreateView(inflater, container, savedInstanceState);

        loadAnimations();
        initToolbar();
        // Adapters are created before the data request so that showData and fillEpgData find them
        // ready.
        initGuideList();
        initProgramsList();
        initLogosList();

        smartApi = getSmartApi();
        // Integer.parseInt throws NumberFormatException if the menu id is not a decimal integer.
        viewModel.getData(smartApi, Integer.parseInt(menu.getId()));

        return rootView;
    }

    /**
     * The host must be an AppCompatActivity, or the cast throws ClassCastException; the dehaze
     * icon replaces the default up arrow.
     */
    private void initToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(icDehazeDrawable);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The listeners chain the view model state to the animations: when animFadeOut starts, the
     * logos fade in, and when it ends, the channels are hidden. When animSlideOut ends, the
     * programmes are hidden, and when animFadeInChannels ends, the channels are shown again.
     */
    private void loadAnimations() {
        animFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animSlideFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);

        animSlideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
        animSlideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewModel.hideChannelPrograms();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // This is a separate instance from animFadeIn even though it uses the same resource, so
        // its showChannels listener fires only for the channel list and not for the logos.
        animFadeInChannels = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animFadeInChannels.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewModel.showChannels();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                logos.startAnimation(animFadeIn);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                viewModel.hideChannels();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initGuideList() {
        adapter = new GuideListAdapter(getTemplateColors(), getContext());
        adapter.setOnItemClickListener(this);

        channelsList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        channelsList.setLayoutManager(layoutManager);
        channelsList.setAdapter(adapter);
    }

    private void initLogosList() {
        logosAdapter = new GuideLogosListAdapter(getTemplateColors(), getContext());
        logosAdapter.setOnItemClickListener(this);

        logos.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        logos.setLayoutManager(layoutManager);
        logos.setAdapter(logosAdapter);
    }

    private void initProgramsList() {
        programsAdapter = new GuideDetailListAdapter(getTemplateColors());
        programsAdapter.setOnItemClickListener(this);

        programsList.setHasFixedSize(true);
        programsLayoutManager = new LinearLayoutManager(getActivity());
        programsList.setLayoutManager(programsLayoutManager);
        programsList.setAdapter(programsAdapter);
    }

    @Override
    protected void bindData(View view) {
        FragmentGuideBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(viewModel);
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    /**
     * A null bundle means a first start, so there is nothing to restore. Only a saved selection
     * above 0 is restored, so -1 and channel 0 both restore nothing. For example, a saved 3 sets
     * selectedPosition and selectedChannel to 3, highlights row 3, and sets needToSwitch so that
     * showData requests the programmes for channel 3.
     */
    @Override
    protected void loadExtras(Bundle savedInstanceState) {
        if(savedInstanceState == null) return;

        if (savedInstanceState.getSerializable(MENU_ITEM) != null) {
            this.menu = (MenuSmartItem) savedInstanceState.getSerializable(MENU_ITEM);
        }

        if (savedInstanceState.getInt(SELECTED) > 0) {
            selectedPosition = savedInstanceState.getInt(SELECTED);
            selectedChannel = selectedPosition;
            adapter.setSelectedPosition(selectedPosition);
            needToSwitch = true;
        }
    }

    /**
     * The position is looked up in adapter because showData gives both adapters the same list, so
     * logo row n is channel n. Unlike onItemClick, this leaves the channel list highlight
     * unchanged.
     */
    @Override
    public void onLogoClick(View view, int position) {
        if(showingDetail) {
            viewModel.showProgress();

        }

        viewModel.getEpgData(smartApi, adapter.getItem(position));
        selectChannel(position);
    }

    private void selectChannel(int position) {
        selectedChannel = position;
        // notifyDataSetChanged redraws every logo so the highlight moves from the old row to the
        // new one.
        logosAdapter.setSelectedChannel(position);
        logosAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        // -1 is RecyclerView's value for a row without an adapter position, so such a click is
        // ignored.
        if(position == -1) return;

        // This choice must match the one in fillEpgData, which hides the same indicator when the
        // programmes arrive.
        if(showingDetail || !smartPhone) {
            viewModel.showProgress();
        } else {
            viewModel.showMiddleProgress();
        }

        viewModel.getEpgData(smartApi, adapter.getItem(position));
        selectChannel(position);
        adapter.setSelectedPosition(position);

    }

    /**
     * A live programme starts the player at once with the channel and the programme. Any other
     * programme first needs licence data from getEpgLicenseData before the detail screen can open.
     */
    @Override
    public void onItemDetailClick(View view, int position) {
        viewModel.showProgress();

        if(programsAdapter.getItem(position).isLive()) {
            // The channel plays the programme on air, not a catch-up that goToDetail put on it.
            ((LiveSmartMediaItem) adapter.getItem(selectedChannel)).setCurrentProgram(programsAdapter.getItem(position));
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra(extraMedia, adapter.getItem(selectedChannel));
            intent.putExtra(extraEpg, programsAdapter.getItem(position));

            startActivity(intent);
            viewModel.hideProgress();

        } else {
            GuideSmartItem item = programsAdapter.getItem(position);
            SmartMediaItem smartItem = adapter.getItem(selectedChannel);

            if(item == null) {
                viewModel.hideProgress();
                return;
            }

            // A programme that has finished without catch-up has nothing to play, so the click
            // ends after the progress indicator is hidden.
            if(item.hasFinished() && !item.isCatchup()) {
                viewModel.hideProgress();
                return;
            }

            viewModel.getEpgLicenseData(smartApi, item, smartItem);
        }
    }

    @Override
    public void showData(List<SmartMediaItem> data) {
        // Both adapters receive the same list, so a position means the same channel in the channel
        // list, the logo strip and adapter.getItem.
        adapter.setData(data);
        logosAdapter.setData(data);

        adapter.notifyDataSetChanged();
        logosAdapter.notifyDataSetChanged();

        // After a restore, this requests the saved channel's programmes; loadExtras sets
        // needToSwitch only when selectedPosition is above 0.
        if(needToSwitch) {
            viewModel.getEpgData(smartApi, adapter.getItem(selectedPosition));
        }
    }

    @Override
    public void addData(List<SmartMediaItem> data) {

    }

    @Override
    public void fillEpgData(String channelId, List<GuideSmartItem> data) {
        // This hides whichever indicator onItemClick showed, using the same condition.
        if(showingDetail || !smartPhone) {
            viewModel.hideProgress();
        } else {
            viewModel.hideMiddleProgress();
        }

        epgData.put(channelId, data);

        // On restore the list is filled without animation. needToSwitch is cleared here, so
        // later fillEpgData calls do not repeat this step.
        if(needToSwitch && selectedPosition != -1) {
            needToSwitch = false;
            showChannelEpgDataTabletNoAnim(channelId);
        }

        // On a phone, the first open fades out the channels and slides in the programmes. While
        // programmes are already open, the data is swapped with no animation. On a tablet, the
        // first open slides in the programme list next to the channels. In the restore path, the
        // no-animation fill sets showingDetail, so this check then takes the switch branch and
        // refills the same list and shows the logos.
        if(smartPhone && !showingDetail) {
            showChannelEpgData(channelId);

        } else if(showingDetail) {
            switchChannelEpgData(channelId);

        } else {
            showChannelEpgDataTablet(channelId);
        }

        showingDetail = true;
    }

    /**
     * The main URL is preferred and the alternate URL is used only when the main one is null; when
     * there is no URL data, the programme's stream URL is left as it was. The channel must be a
     * LiveSmartMediaItem, or the cast throws ClassCastException, and only the channel is passed to
     * DetailActivity, carrying the programme as its current program.
     */
    @Override
    public void goToDetail(SmartMediaItem item, GuideSmartItem modalItem, EPGLicenseItem data) {
        viewModel.hideProgress();

        if (data.hasUrlData()) {
            String url;

            if(data.getLicensedLink().getMainUrl()!=null){
                url = data.getLicensedLink().getMainUrl();
                modalItem.setStreamUrl(url);

            }else if(data.getLicensedLink().getAlternateUrl()!=null){
                url = data.getLicensedLink().getAlternateUrl();
                modalItem.setStreamUrl(url);
            }
        }

        ((LiveSmartMediaItem)item).setCurrentProgram(modalItem);


        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra(extraMedia, item);
        startActivity(intent);
    }

    /**
     * scrollToPositionWithOffset with 0 puts the live programme at the top of the list. On phones,
     * the channel list fades out, which makes the logos fade in at its start and hides the
     * channels at its end.
     */
    private void showChannelEpgData(String channelId) {
        programsAdapter.setData(epgData.get(channelId));
        programsAdapter.notifyDataSetChanged();
        programsLayoutManager.scrollToPositionWithOffset(programsAdapter.getLiveItemIndex(), 0);

        viewModel.showLogos();
        channelsList.startAnimation(animFadeOut);
        viewModel.showChannelPrograms();
        programsList.startAnimation(animSlideFromRight);

        showingDetail = true;
    }

    /**
     * The channel list stays on screen, and only the programme list slides in.
     */
    private void showChannelEpgDataTablet(String channelId) {
        programsAdapter.setData(epgData.get(channelId));
        programsAdapter.notifyDataSetChanged();
        programsLayoutManager.scrollToPositionWithOffset(programsAdapter.getLiveItemIndex(), 0);
        viewModel.showChannelPrograms();

        programsList.startAnimation(animSlideFromRight);

        showingDetail = true;
    }

    /**
     * This is used only when a saved selection is restored, so the list appears without any
     * animation.
     */
    private void showChannelEpgDataTabletNoAnim(String channelId) {
        programsAdapter.setData(epgData.get(channelId));
        programsAdapter.notifyDataSetChanged();
        programsLayoutManager.scrollToPositionWithOffset(programsAdapter.getLiveItemIndex(), 0);
        viewModel.showChannelPrograms();

        showingDetail = true;
    }

    /**
     * The programme list is already on screen, so only its data and scroll position change;
     * showLogos keeps the logo strip visible.
     */
    private void switchChannelEpgData(String channelId) {
        programsAdapter.setData(epgData.get(channelId));
        programsAdapter.notifyDataSetChanged();
        programsLayoutManager.scrollToPositionWithOffset(programsAdapter.getLiveItemIndex(), 0);

        viewModel.showChannelPrograms();
        viewModel.showLogos();

        showingDetail = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(MENU_ITEM, menu);
        // When the selection was cleared by going back, -1 is saved, which loadExtras treats as
        // nothing to restore.
        outState.putInt(SELECTED, adapter.getSelectedPosition());

        super.onSaveInstanceState(outState);
    }
}
