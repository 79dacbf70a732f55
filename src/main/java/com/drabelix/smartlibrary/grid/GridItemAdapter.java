/*
 * Binds each entry of a MediaItemsList to the media_item data binding layout through a new
 * MediaItemViewModel on each bind, giving every item the width and height fixed at construction.
 * It hands itself to each view model as the click listener and forwards clicks to the listener
 * given to its constructor, which Grid sets to itself. Subclasses can supply a different view
 * model through createViewModel.
 */
package com.drabelix.smartlibrary.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drabelix.smartlibrary.BR;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItem;
import com.drabelix.smartlibrary.shared.mediaitem.model.MediaItemsList;
import com.drabelix.smartlibrary.shared.mediaitem.view.MediaItemView;
import com.drabelix.smartlibrary.shared.mediaitem.viewmodel.MediaItemViewModel;

public class GridItemAdapter extends RecyclerView.Adapter<GridItemAdapter.GridItemAdapterViewHolder> implements MediaItemView {
	/**
	 * Null until setData is called; getItemCount reports 0 in that case.
	 */
	private MediaItemsList mediaItems = null;
	private MediaItemView listener;
	private float itemWidth;
	private float itemHeight;


	/**
	 * @param itemWidth  float
	 * @param itemHeight float
	 * @param listener   MediaItemView
	 */
	public GridItemAdapter(float itemWidth, float itemHeight, MediaItemView listener) {
		// The sizes are copied, so later changes to Grid's fields do not reach this adapter; Grid
		// builds a new adapter on each init.
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
	    this.listener = listener;
	}

	/**
	 * @param viewType int
	 * @param mediaItem MediaItem
	 * @param listener MediaItemView
	 * @param itemWidth float
	 * @param itemHeight float
	 * @return MediaItemViewModel
	 */
	protected MediaItemViewModel createViewModel(int viewType, MediaItem mediaItem, MediaItemView listener, float itemWidth, float itemHeight) {
		// The default ignores viewType; the parameter is there for subclasses that vary the view
		// model by type.
		return new MediaItemViewModel(mediaItem, listener, itemWidth, itemHeight);
	}

	@Override
	public int getItemCount() {
		return (null != mediaItems)? mediaItems.size(): 0;
	}

	protected float getItemHeight() {
		return itemHeight;
	}

	protected float getItemWidth() {
		return itemWidth;
	}

	@Override
	public void onBindViewHolder(GridItemAdapterViewHolder holder, int position) {
		MediaItem item = mediaItems.get(position);
		// The adapter itself, not the outer listener, goes to the view model, so every click
		// passes through onMediaItemClick below; sizes are read through the protected getters so
		// subclasses can vary them.
		MediaItemViewModel viewModel = createViewModel(getItemViewType(position), item, this, getItemWidth(), getItemHeight());

		holder.getBinding().setVariable(BR.viewModel, viewModel);
		// Applying the binding at once makes the recycled row show the new item before it is
		// measured, rather than stale content for a frame.
		holder.getBinding().executePendingBindings();
	}

	@Override
	public GridItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every view type inflates the same layout.
		int layoutId = R.layout.media_item;

		View layout = LayoutInflater.from(parent.getContext())
				.inflate(layoutId, parent, false);
		return new GridItemAdapterViewHolder(layout);
	}

	@Override
	public void onMediaItemClick(View view, MediaItem mediaItem, int position) {
		listener.onMediaItemClick(view, mediaItem, position);
	}

	public void setData(MediaItemsList mediaItems) {
		// No change notification is sent; data must be set before the adapter is laid out, as
		// Grid.init does, or the caller must notify.
		this.mediaItems = mediaItems;
	}

	protected class GridItemAdapterViewHolder extends RecyclerView.ViewHolder {
		private ViewDataBinding binding;

		private GridItemAdapterViewHolder(View view) {
			super(view);
			binding = DataBindingUtil.bind(view);
		}

		public ViewDataBinding getBinding() {
			return binding;
		}

		public View getView() {
			return getBinding().getRoot();
		}
	}
}
