/*
 * Drawer screen that lists live channels and opens the video player on a tap. onCreateView builds
 * the Dagger component, handing LiveModule the fragment itself as the LiveView, and injects
 * viewModel before the inherited view setup runs. onActivityCreated restores the menu entry, asks
 * viewModel for that menu id's data and creates the adapter; onResume asks again each time. Lists
 * arrive through showData, which replaces the adapter's channels, and addData, which appends to
 * them.
 */
package com.drabelix.hidive.live.ui.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drabelix.hidive.R;
import com.drabelix.hidive.databinding.FragmentChannelsBinding;
import com.drabelix.hidive.global.api.SmartApi;
import com.drabelix.hidive.global.api.smartModel.dashboard.SmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.live.LiveSmartMediaItem;
import com.drabelix.hidive.global.api.smartModel.menu.MenuSmartItem;
import com.drabelix.hidive.global.ui.view.BaseDrawerItemFragment;
import com.drabelix.hidive.live.di.DaggerLiveComponent;
import com.drabelix.hidive.live.di.LiveComponent;
import com.drabelix.hidive.live.di.LiveModule;
import com.drabelix.hidive.live.ui.adapter.LiveListAdapter;
import com.drabelix.hidive.live.ui.viewmodel.LiveViewModel;
import com.drabelix.hidive.videoplayer.ui.view.VideoPlayerActivity;

import java.util.List;

import javax.inject.Inject;

public class LiveFragment extends BaseDrawerItemFragment implements LiveView, LiveListAdapter.OnItemClickListener {

    /**
     * Bundle key for the menu entry written in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private static final String MENU_ITEM = "menu_item";

    @Inject
    LiveViewModel viewModel;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private LiveComponent component;
    private LiveListAdapter adapter;

    /**
     * Built on first use and cached for this fragment instance.
     */
    private LiveComponent component() {
        if (component == null) {
            component = DaggerLiveComponent
                    .builder()
                    .rootComponent(getComponent())
                    .liveModule(new LiveModule(this, getTemplateColors()))
                    .build();
        }
        return component;
    }

    private void initRecyclerView() {
        // Uses the smartApi assigned in onActivityCreated just before this call.
        adapter = new LiveListAdapter(smartApi, getTemplateColors(),getContext());
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The hosting activity must be an AppCompatActivity, as both casts assume; the up indicator is
     * set only when a support action bar exists.
     */
    private void initToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_dehaze_white_24dp);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void addData(List<SmartMediaItem> items) {
        adapter.addData(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void bindData(View view) {
        FragmentChannelsBinding binding = DataBindingUtil.bind(view);
        binding.setViewModel(viewModel);
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_channels, container, false);
    }

    @Override
    protected void loadExtras(Bundle extras) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // menu is replaced only when the saved bundle holds one; otherwise the inherited value
        // stays.
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(MENU_ITEM) != null) {
                menu = (MenuSmartItem) savedInstanceState.getSerializable(MENU_ITEM);
            }
        }

        smartApi = getSmartApi();
        if (menu != null) {
            // The menu id must be a numeric string, or parseInt throws NumberFormatException.
            viewModel.getData(smartApi, Integer.parseInt(menu.getId()));
        }
        initRecyclerView();
    }

    @Override
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection runs first so viewModel is set before the inherited onCreateView does any view
        // work; the view returned is the inherited rootView.
        component().inject(this);
        super.onCreateView(inflater, container, savedInstanceState);
        initToolbar();
        return rootView;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Skips clicks on rows with no adapter position, i.e. RecyclerView.NO_POSITION.
        if(position<0){
            return;
        }
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        if (adapter != null) {
            LiveSmartMediaItem mediaItem = adapter.getItem(position);
            // Attaches the current programme to the adapter's own item before it becomes the media
            // extra; the programme is null if that channel's guide response is still pending.
            mediaItem.setCurrentProgram(adapter.getGuideItem(position));
            intent.putExtra(getString(R.string.extra_media), mediaItem);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides the request in onActivityCreated, this repeats it on every resume, the first one
        // included.
        if (menu != null) {
            viewModel.getData(smartApi, Integer.parseInt(menu.getId()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(MENU_ITEM, menu);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void reloadContent() {
    }

    @Override
    protected boolean shouldShowSearch() {
        return false;
    }

    @Override
    public void showData(List<SmartMediaItem> items) {
        adapter.setData(items);
        // setData already refreshes after each guide response; this refresh shows the channel rows
        // before any response arrives.
        adapter.notifyDataSetChanged();
    }
}
