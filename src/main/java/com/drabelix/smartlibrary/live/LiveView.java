/*
 * Custom layout that builds a full-size, vertical RecyclerView with a LiveAdapter in code, so it
 * can be used from code or XML without child views. Data and click listeners pass straight through
 * to the adapter. On tablets a configuration change rebinds every row so orientation-dependent
 * sizing is reapplied.
 */
package com.drabelix.smartlibrary.live;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;

import java.util.List;

public class LiveView extends RelativeLayout {

    private LiveAdapter adapter;

    private boolean smartPhone;

    public LiveView(Context context) {
        super(context);
        init(context);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Read from the same resource boolean as LiveAdapter, so both agree on phone versus
        // tablet.
        smartPhone = getResources().getBoolean(R.bool.smart_lib_smartphone);

        RecyclerView recyclerView = new RecyclerView(context);
        // The list fills this layout in both directions.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LiveAdapter(context);
        recyclerView.setAdapter(adapter);
        // The RecyclerView is added as this layout's child, so the list appears without any XML
        // content.
        addView(recyclerView);
    }

    public void addLiveItemClickListener(LiveAdapter.LiveItemClickListener listener) {
        adapter.addLiveItemClickListener(listener);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!smartPhone) {
            // Rebinding all rows makes the adapter recompute seek-bar width and left/right layout
            // for the new orientation; phones apply neither, so they skip it.
            adapter.notifyDataSetChanged();
        }
    }

    public void removeLiveItemClickListener(LiveAdapter.LiveItemClickListener listener) {
        adapter.removeLiveItemClickListener(listener);
    }

    public void setLiveModels(List<LiveModel> liveModels) {
        // The adapter keeps this list as given and refreshes every row.
        adapter.setData(liveModels);
    }
}
