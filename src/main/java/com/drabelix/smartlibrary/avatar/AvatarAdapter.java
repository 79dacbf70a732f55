/*
 * Feeds a list of AvatarModel items to a RecyclerView, building each row as an AvatarView in code
 * and copying the model's name, initials and active flag into it when bound. The list and the
 * click listener are held by reference and can be replaced at any time. setAvatars redraws every
 * row, and a click reports the model that was last bound to that row's holder.
 */
package com.drabelix.smartlibrary.avatar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.R;

import java.util.List;

public class AvatarAdapter extends RecyclerView.Adapter {

    private List<AvatarModel> avatars;

    private OnAvatarClickListener avatarClickListener;

    public List<AvatarModel> getAvatars() {
        return avatars;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before setAvatars is
        // ever called.
        return avatars == null ? 0 : avatars.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;

        AvatarModel avatarModel = (avatars == null) ? null : avatars.get(position);
        avatarViewHolder.setModel(avatarModel);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();

        AvatarView itemView = new AvatarView(context);
        final AvatarViewHolder avatarViewHolder = new AvatarViewHolder(itemView);

        // The large spacing dimension is applied to all four sides, so two neighbouring avatars
        // sit twice that margin apart.
        int margin = (int) context.getResources().getDimension(R.dimen.smart_lib_spacing_large);
        GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, margin, margin, margin);

        itemView.setLayoutParams(layoutParams);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so a listener set after the rows
                // were created still receives clicks; while it is null, clicks are ignored.
                if (avatarClickListener == null) return;

                AvatarView avatarView = (AvatarView) view;
                // The model comes from the holder rather than from the view, so it is whatever
                // setModel stored last, which is null if the list held a null entry.
                avatarClickListener.onAvatarClick(avatarViewHolder.getModel());
            }
        });

        return avatarViewHolder;
    }


    public void setAvatars(List<AvatarModel> avatars) {
        this.avatars = avatars;

        // No diff is computed, so every row is rebound. The list is kept by reference, so later
        // edits to it only appear after another notification.
        notifyDataSetChanged();
    }


    public void setOnAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }


    private static class AvatarViewHolder extends RecyclerView.ViewHolder {

        private AvatarView   itemView;
        private AvatarModel model;


        public AvatarViewHolder(AvatarView itemView) {
            super(itemView);
            this.itemView = itemView;
        }


        public AvatarModel getModel() {
            return model;
        }


        public void setModel(AvatarModel model) {
            this.model = model;

            // A null model clears the row; with a null name, AvatarView hides the initials and
            // shows its default image.
            if (model == null) {
                itemView.setName(null);
                itemView.setInitials(null);
                itemView.setActive(false);
            } else {
                itemView.setName(model.getName());
                itemView.setInitials(model.getInitials());
                itemView.setActive(model.isActive());
            }
        }
    }
}
