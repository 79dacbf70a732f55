/*
 * Supplies a two-page pager where page 0 is an empty hidden placeholder and page 1 is the up-next
 * card showing the model and countdown. Both pages inflate the same layout and get the same
 * styling, but only page 1 is filled and remembered as the visible holder. Later setModel and
 * setRemainingTime calls therefore redraw it in place without a data-set change. Values set before
 * page 1 exists are stored and applied when it is instantiated, and button clicks are forwarded to
 * whatever listener is set at click time.
 */
package com.drabelix.smartlibrary.upnext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.drabelix.smartlibrary.R;
import com.drabelix.smartlibrary.shared.styling.ColorPalette;
import com.drabelix.smartlibrary.shared.styling.SmartStyleManager;

public class UpNextPagerAdapter extends PagerAdapter {

    private Context context;

    private UpNextModel model;

    private View.OnClickListener onFabClickListener;

    /**
     * Whole seconds shown in the header count; UpNextView passes seconds here, not milliseconds.
     */
    private int remainingTime;

    /**
     * Right padding in pixels, read only when a page is styled, so it must be set before pages are
     * instantiated to take effect.
     */
    private int spacingRight;

    /**
     * Holder of the instantiated page 1, or null while that page does not exist.
     */
    private ViewHolder visibleView;

    public UpNextPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        // Only page 1 is tracked in visibleView, so destroying page 0 must leave it in place.
        if(position != 0) {
            visibleView = null;
        }
    }

    @Override
    public int getCount() {
        // Fixed count: the hidden placeholder and the card.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.up_next_view, container, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.applyStyle();

        // Page 0 stays GONE so swiping back to it reveals nothing; UpNextView hides the whole
        // pager once it settles there.
        if(position == 0) {
            viewHolder.setVisible(false);
        } else {
            viewHolder.setVisible(true);
            viewHolder.applyModel();
            viewHolder.applyRemainingTime();

            visibleView = viewHolder;
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setModel(UpNextModel model) {
        this.model = model;

        // If page 1 already exists it is refilled now; otherwise the stored model is applied when
        // it is created.
        if(visibleView != null) {
            visibleView.applyModel();
        }
    }

    public void setOnFabClickListener(View.OnClickListener onFabClickListener) {
        this.onFabClickListener = onFabClickListener;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;

        // Same in-place update as setModel; with no page 1 the value waits for instantiateItem.
        if(visibleView != null) {
            visibleView.applyRemainingTime();
        }
    }

    public void setSpacingRight(int spacingRight) {
        this.spacingRight = spacingRight;
    }

    private class ViewHolder {

        private RelativeLayout content;

        private TextView contentTitle;

        private TextView contentSubtitle;

        private RelativeLayout header;

        private TextView headerCount;

        private TextView headerTitle;

        private FloatingActionButton fab;

        private ImageView thumbnail;

        private View root;

        /**
         * Read from a boolean resource; when true the header and content get palette backgrounds
         * in applyStyle.
         */
        private boolean smartPhone;

        public ViewHolder(View view) {
            this.root = view;

            this.content = (RelativeLayout) this.root.findViewById(R.id.upNextContent);
            this.header = (RelativeLayout) this.root.findViewById(R.id.upNextHeader);
            this.thumbnail = (ImageView) this.root.findViewById(R.id.thumbnail);

            this.headerTitle = (TextView) this.root.findViewById(R.id.header_title);
            this.headerCount = (TextView) this.root.findViewById(R.id.header_count);
            this.contentTitle = (TextView) this.root.findViewById(R.id.content_title);
            this.contentSubtitle = (TextView) this.root.findViewById(R.id.content_subtitle);

            this.fab = (FloatingActionButton) this.root.findViewById(R.id.fab);

            this.smartPhone = context.getResources().getBoolean(R.bool.smart_lib_smartphone);
        }

        public void applyModel() {
            // With no model yet the views keep their layout defaults.
            if(model == null) {
                return;
            }

            // Each view is filled only if it was found in the inflated layout.
            if(headerTitle != null) {
                headerTitle.setText(model.getHeaderTitle());
            }

            if(contentTitle != null) {
                contentTitle.setText(model.getContentTitle());
            }

            if(contentSubtitle != null) {
                contentSubtitle.setText(model.getContentSubtitle());
            }

            if(thumbnail != null) {
                // Glide loads the image asynchronously and shows the placeholder drawable until it
                // arrives.
                Glide.with(context)
                        .load(model.getImageUrl())
                        .placeholder(R.drawable.thumbnail_placeholder)
                        .into(thumbnail);
            }

            if(fab != null) {
                fab.setVisibility(model.isPlayButtonHidden() ? View.GONE : View.VISIBLE);
            }
        }

        public void applyRemainingTime() {
            if(headerCount != null) {
                // The string resource is used as a format pattern with the seconds as a string
                // argument, so remainingTime 7 is passed as "7".
                headerCount.setText(String.format(context.getString(R.string.up_next_count), String.valueOf(remainingTime)));
            }
        }

        public void applyStyle() {
            // Only right padding is applied, taken from the enclosing view's spacing attribute.
            root.setPadding(0, 0, spacingRight, 0);

            if(smartPhone) {
                header.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getSecondary());
                content.setBackgroundColor(SmartStyleManager.getInstance().getColourPalette().getBackground());
            }

            headerTitle.setTextColor(SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
            headerCount.setTextColor(SmartStyleManager.getInstance().getColourPalette().getAccent());
            contentTitle.setTextColor(SmartStyleManager.getInstance().getColourPalette().getTextPrimary());
            // Subtitle uses the primary text colour at alpha 128, about half opacity.
            contentSubtitle.setTextColor(ColorPalette.setAlpha(SmartStyleManager.getInstance().getColourPalette().getTextPrimary(), 128));

            // The wrapper reads onFabClickListener at click time, so a listener set after the page
            // was created still receives clicks.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onFabClickListener != null) {
                        onFabClickListener.onClick(v);
                    }
                }
            });

            fab.setBackgroundTintList(ColorStateList.valueOf(SmartStyleManager.getInstance().getColourPalette().getAccent()));
        }

        public void setVisible(boolean visible) {
            root.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
