/*
 * Shows a list of Profile entries as avatar tiles in a RecyclerView. setData replaces the backing
 * list and redraws every row. Each bind builds a fresh AvatarViewModel from the profile's nickname
 * and image URL, sets a uniform margin on the tile and pushes the model into the row's data
 * binding. The AvatarView passed in serves both as the view callback for the avatar models and,
 * after a cast, as the Context for resources.
 */
package com.drabelix.hidive.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.hidive.BR;
import com.drabelix.hidive.R;
import com.drabelix.hidive.global.ui.TemplateColors;
import com.drabelix.hidive.profile.ui.view.AvatarView;
import com.drabelix.hidive.profile.ui.viewmodel.AvatarViewModel;
import com.drabelix.sentaiapi.data.session.Profile;

import java.util.ArrayList;
import java.util.List;

public class SelectProfileAdapter extends RecyclerView.Adapter<SelectProfileAdapter.SelectProfileAdapterViewHolder> {


    private List<Profile> items = new ArrayList<>();

    private Context context;

    private AvatarView avatarView;

    private TemplateColors templateColors;

    public SelectProfileAdapter(AvatarView avatarView, TemplateColors templateColors) {
        this.avatarView = avatarView;
        this.templateColors = templateColors;

        // The view must also be a Context, such as an activity, or this cast throws
        // ClassCastException.
        context = (Context) avatarView;
    }

    public Profile getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SelectProfileAdapterViewHolder holder, int position) {
        Profile profile = items.get(position);

        AvatarViewModel avatarViewModel = new AvatarViewModel.AvatarBuilder(
                profile.getNickname(),
                profile.getAvatarPngUrl(),
                avatarView,
                templateColors)
                .build();


        View avatar = holder.itemView.findViewById(R.id.avatarView);
        // getDimension gives pixels as a float and the int cast truncates it, e.g. 16.5 becomes
        // 16. The same value is applied on all four sides.
        int spacing = (int) context.getResources().getDimension(R.dimen.spacing_large);
        // The cast requires the tile's params to be GridLayoutManager.LayoutParams.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) avatar.getLayoutParams();
        layoutParams.setMargins(spacing, spacing, spacing, spacing);
        avatar.setLayoutParams(layoutParams);

        // data binding id of the avatar view model variable
        holder.getBinding().setVariable(BR.viewModel, avatarViewModel);
        // Applies the binding now so a recycled row does not show the previous profile for a
        // frame.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public SelectProfileAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_avatar, parent, false);
        return new SelectProfileAdapterViewHolder(v, viewType);
    }

    public void setData(List<Profile> items) {
        // Stores the caller's list itself, not a copy of it.
        this.items = items;
        notifyDataSetChanged();
    }

    public class SelectProfileAdapterViewHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public SelectProfileAdapterViewHolder(View itemView, int viewType) {
            super(itemView);

            // DataBindingUtil.bind needs the inflated layout to be a data-binding layout.
            binding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
