/*
 * Draws one playlist entry. It inflates the item layout, then fills the thumbnail, title and
 * formatted duration from a queue item. Selection switches the root layout's padding between two
 * dimension resources. The skip methods show the entry with or without its progress bar.
 */
package com.alletec.doris.custom.ui.view.components.mobile.playlist;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.alletec.doris.custom.ui.R;
import com.alletec.doris.entity.QueueItem;

public class DorisPlaylistItemView extends RelativeLayout {

  private ImageView thumbnailImageView;
  private TextView titleTextView;
  private TextView durationTextView;
  private ProgressBar skipProgressBar;
  private RelativeLayout rootLayout;

  public DorisPlaylistItemView(Context context) {
    super(context);
    init();
  }

  public DorisPlaylistItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DorisPlaylistItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Every constructor calls this, so the child views are found whether the view is built in code
   * or inflated from XML.
   */
  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.component_playlist_item, this);

    thumbnailImageView = findViewById(R.id.image_playlist_item);
    titleTextView = findViewById(R.id.text_playlist_item_title);
    durationTextView = findViewById(R.id.text_playlist_item_time);
    skipProgressBar = findViewById(R.id.progress_bar_skip);
    rootLayout = findViewById(R.id.root_layout);
  }

  public void bind(QueueItem item) {
    // A null item leaves the previous contents in place, which matters when a recycled view is
    // rebound.
    if (item == null) {
      return;
    }

    // The thumbnail loads through Glide and fades in with a cross-fade transition.
    Glide.with(this).load(item.getThumbnailUrl()).transition(DrawableTransitionOptions.withCrossFade()).into(thumbnailImageView);
    titleTextView.setText(item.getTitle());
    // A missing duration shows as zero; formatElapsedTime turns seconds into clock form, so 125
    // becomes 02:05.
    long duration = item.getDuration() != null ? item.getDuration() : 0;
    durationTextView.setText(DateUtils.formatElapsedTime(duration));
  }

  @Override public void setSelected(boolean selected) {
    super.setSelected(selected);

    // The same padding goes on all four sides; the selected dimension is used when selected and
    // the plain border size otherwise.
    int padding = selected ?
        getResources().getDimensionPixelSize(R.dimen.playlist_selected_border_size) :
        getResources().getDimensionPixelSize(R.dimen.playlist_border_size);
    rootLayout.setPadding(padding, padding, padding, padding);
  }

  public void showSkipNext(boolean showProgressBar) {
    setVisibility(VISIBLE);

    // The progress bar is only ever made visible here, so passing false leaves its current state;
    // showSkipPrevious is what sets it to GONE.
    if (showProgressBar) {
      skipProgressBar.setVisibility(VISIBLE);
    }
  }

  public void showSkipPrevious() {
    setVisibility(VISIBLE);
    skipProgressBar.setVisibility(GONE);
  }
}
