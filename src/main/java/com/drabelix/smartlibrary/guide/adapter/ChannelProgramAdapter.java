/*
 * Turns one channel's program list into a mixed list of date header rows and program rows. A
 * header goes before the first program and before each program whose start date falls on a
 * different calendar day from the one before it. Three structures are built together: data holds
 * the rows, savedViewTypes maps each row's index to its type, and guideHeaderModels keeps the
 * headers in order. Header rows count as pinned for StickyHeaderDecoration. A click on a program
 * row passes the channel id and the program to every listener. setSeekBarWidth rebinds only the
 * row whose program is live.
 */
package com.drabelix.smartlibrary.guide.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.guide.GuideView;
import com.drabelix.smartlibrary.guide.helper.ChannelBackgroundColorHelper;
import com.drabelix.smartlibrary.guide.helper.StickyHeaderDecoration;
import com.drabelix.smartlibrary.guide.model.GuideHeaderModel;
import com.drabelix.smartlibrary.guide.model.ProgramModel;
import com.drabelix.smartlibrary.guide.viewmodel.ChannelProgramItemViewModel;
import com.drabelix.smartlibrary.guide.viewmodel.GuideHeaderItemViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ChannelProgramAdapter extends RecyclerView.Adapter<ChannelProgramAdapter.ChannelItemAdapterViewHolder> implements StickyHeaderDecoration.PinnedHeaderAdapter{
    /**
     * A position missing from savedViewTypes reads back as 0, which is neither type.
     */
    private static final int TYPE_HEADER = -1, TYPE_ITEM = 1;
    private List<GuideView.GuideViewListener> listeners = new ArrayList<>();
    private List<Object> data = new ArrayList<>();
    /**
     * Keys are indexes into data, and each index gets exactly one entry while data is built.
     */
    private SparseIntArray savedViewTypes = new SparseIntArray();
    private List<GuideHeaderModel> guideHeaderModels = new ArrayList<>();
    /**
     * -1 on a smartphone or outside landscape; otherwise the dimension resource's value in pixels.
     * Each program view model receives it.
     */
    private float seekBarWidth;
    private String channelId;
    private ChannelBackgroundColorHelper backgroundColorHelper;

    public ChannelProgramAdapter(Context context) {
        boolean smartPhone = context.getResources().getBoolean(R.bool.smart_lib_smartphone);
        backgroundColorHelper = new ChannelBackgroundColorHelper(smartPhone);
        initSeekBarWidth(context, smartPhone);
    }

    @NonNull
    @Override
    public ChannelItemAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_guide_header_item, parent, false);
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_program_item, parent, false);
            // The seek bar's padding is zeroed once per inflated program row, and recycled rows
            // keep it.
            removeSeekBarPadding(view);
        }
        return new ChannelItemAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelItemAdapterViewHolder holder, int position) {
        // The type comes from savedViewTypes, not from checking the object's class, so the cast
        // below relies on both structures being built together.
        int type = getItemViewType(position);
        if(type == TYPE_HEADER){
            holder.getBinding().setVariable(BR.viewModel, new GuideHeaderItemViewModel((GuideHeaderModel) data.get(position)));
        }else if(type == TYPE_ITEM){
            View view = holder.getBinding().getRoot().findViewById(R.id.root_view);
            holder.getBinding().setVariable(BR.viewModel, new ChannelProgramItemViewModel((ProgramModel) data.get(position), seekBarWidth));
            // Passing -1 as the selected position means no program row is treated as selected. The
            // position counts header rows too, so the colors follow the mixed list.
            backgroundColorHelper.setBackgroundColor(view, position, -1);
        }
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        return savedViewTypes.get(position);
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void addGuideViewListener(GuideView.GuideViewListener guideViewListener){
        listeners.add(guideViewListener);
    }

    public void removeGuideViewListener(GuideView.GuideViewListener guideViewListener){
        listeners.remove(guideViewListener);
    }

    public void setData(String channelId, List<ProgramModel> programModels){
        // Clearing all three structures makes prepareData start again at index 0 with no leftover
        // headers.
        clearData();
        this.channelId = channelId;
        prepareData(programModels);
        notifyDataSetChanged();
    }

    public String getChannelId() {
        return channelId;
    }

    public void setSeekBarWidth(int seekBarWidth) {
        this.seekBarWidth = seekBarWidth;
        // Only the live program's row picks up the new width.
        notifyItemChanged(getLiveItemPosition());
    }

    public Object getItem(int position){
        return data.get(position);
    }

    public List<GuideHeaderModel> getGuideHeaderModels(){
        return guideHeaderModels;
    }

    public int getGuideHeaderPosition(GuideHeaderModel guideHeaderModel){
        // indexOf compares using GuideHeaderModel's equals, and returns -1 when the header is not
        // in data.
        return data.indexOf(guideHeaderModel);
    }

    /**
     * The string matches what addHeaderToData stores, which is the header's own index in data as
     * text. The search is linear and returns null when nothing matches.
     */
    public GuideHeaderModel getGuideHeaderModel(String position){
        for(GuideHeaderModel guideHeaderModel: guideHeaderModels){
            if(guideHeaderModel.getPosition().equals(position))
                return guideHeaderModel;
        }
        return null;
    }

    private void clearData(){
        savedViewTypes.clear();
        data.clear();
        guideHeaderModels.clear();
    }

    private void initSeekBarWidth(Context context, boolean smartPhone){
        seekBarWidth = smartPhone || context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? -1 :
                context.getResources().getDimension(R.dimen.smart_lib_channel_guide_seekbar_width);
    }

    /**
     * Trace for programs A and B on day 1 and C on day 2. A gives a header at 0 and A at 1. B is
     * on the same day, so it goes at 2. C is on a new day, so a header goes at 3 and C at 4,
     * giving [H0, A, B, H3, C]. An empty list adds no rows.
     */
    private void prepareData(List<ProgramModel> programModels) {
        ProgramModel lastProgramModel = null;
        // position always equals data.size() when something is inserted, so each add(position,
        // ...) appends.
        int position = 0;
        for (ProgramModel model : programModels) {
            // lastProgramModel is null only for the first program, and that guarantees the first
            // header.
            if(lastProgramModel == null){
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(model.getStartDate());
                addHeaderToData(position, calendar);
                position++;
                addItemToData(position, model);
            }else{
                Calendar lastCalendar = Calendar.getInstance();
                lastCalendar.setTime(lastProgramModel.getStartDate());
                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.setTime(model.getStartDate());
                int lastYear = lastCalendar.get(Calendar.YEAR);
                int currentYear = currentCalendar.get(Calendar.YEAR);
                // The year is compared as well, since the same day-of-year in different years
                // would otherwise merge under one header.
                if (lastYear != currentYear || lastCalendar.get(Calendar.DAY_OF_YEAR) != currentCalendar.get(Calendar.DAY_OF_YEAR)){
                    addHeaderToData(position, currentCalendar);
                    position++;
                    addItemToData(position, model);
                }else{
                    addItemToData(position, model);
                }
            }
            lastProgramModel = model;
            position ++;
        }
    }

    private void addHeaderToData(int position, Calendar calendar){
        GuideHeaderModel guideHeaderModel = new GuideHeaderModel(String.valueOf(position), calendar.getTime());
        guideHeaderModels.add(guideHeaderModel);
        data.add(position, guideHeaderModel);
        // append is enough here because keys are added in increasing order.
        savedViewTypes.append(position, TYPE_HEADER);
    }

    private void addItemToData(int position, ProgramModel model){
        data.add(position, model);
        savedViewTypes.append(position, TYPE_ITEM);
    }

    public int getLiveItemPosition(){
        // The scan runs over a copy of data and takes the first ProgramModel whose isLive is true.
        // indexOf then finds its index, which is -1 when nothing is live.
        ProgramModel programModel = getLiveItem(new ArrayList<>(data));
        int position = -1;
        if(programModel != null){
            position = data.indexOf(programModel);
        }
        return position;
    }

    private ProgramModel getLiveItem(List<Object> objects){
        for(Object object: objects){
            if(object instanceof ProgramModel) {
                ProgramModel programModel = (ProgramModel) object;
                if (programModel.isLive()) {
                    return programModel;
                }
            }
        }
        return null;
    }

    private void removeSeekBarPadding(View view) {
        View seekBar = view.findViewById(R.id.seekBar);
        seekBar.setPadding(0, 0, 0, 0);
    }

    class ChannelItemAdapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ViewDataBinding binding;

        public ChannelItemAdapterViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            itemView.setOnClickListener(this);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Header rows fall through without notifying anyone.
            Object object = data.get(getAdapterPosition());
            if(object instanceof ProgramModel) {
                for (GuideView.GuideViewListener guideViewListener : listeners) {
                    guideViewListener.onGuideItemClick(v, channelId, (ProgramModel) object);
                }
            }
        }
    }
}
