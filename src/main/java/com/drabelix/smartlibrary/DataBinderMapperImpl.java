/*
 * Resolves Android data binding objects for this module's layouts. A layout resource id is first
 * translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local id. The root view's tag then
 * picks which binding class to build. Layouts not listed here yield null, so a dependency mapper
 * from collectDependencies can be tried instead. getLayoutId runs the reverse path from a tag
 * string to a resource id, and convertBrIdToString turns a binding variable id into its name. All
 * tables are static and filled once in static initializers, so adding a layout means updating the
 * constants, both tables and the switch together.
 */
package com.drabelix.smartlibrary;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.smartlibrary.databinding.ChannelGuideHeaderItemBindingImpl;
import com.drabelix.smartlibrary.databinding.ChannelItemBindingImpl;
import com.drabelix.smartlibrary.databinding.ChannelProgramItemBindingImpl;
import com.drabelix.smartlibrary.databinding.FaqViewBindingImpl;
import com.drabelix.smartlibrary.databinding.ItemThematicHeaderBindingImpl;
import com.drabelix.smartlibrary.databinding.LiveItemBindingImpl;
import com.drabelix.smartlibrary.databinding.LiveItemBindingSw600dpImpl;
import com.drabelix.smartlibrary.databinding.MediaItemBindingImpl;
import com.drabelix.smartlibrary.databinding.MediaItemCarouselBindingImpl;
import com.drabelix.smartlibrary.databinding.MediaItemDetailBindingImpl;
import com.drabelix.smartlibrary.databinding.MediaItemDetailBindingSw600dpImpl;
import com.drabelix.smartlibrary.databinding.MediaItemTitledBindingImpl;
import com.drabelix.smartlibrary.databinding.NavigationViewAvatarBindingImpl;
import com.drabelix.smartlibrary.databinding.NavigationViewBreadcrumbBindingImpl;
import com.drabelix.smartlibrary.databinding.NavigationViewItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because the lookup below returns 0 for an absent key, and getDataBinder
   * reads 0 as a layout that is not this module's. Each value must be unique and match exactly one
   * switch case.
   */
  private static final int LAYOUT_CHANNELGUIDEHEADERITEM = 1;

  private static final int LAYOUT_CHANNELITEM = 2;

  private static final int LAYOUT_CHANNELPROGRAMITEM = 3;

  private static final int LAYOUT_FAQVIEW = 4;

  private static final int LAYOUT_ITEMTHEMATICHEADER = 5;

  private static final int LAYOUT_LIVEITEM = 6;

  private static final int LAYOUT_MEDIAITEM = 7;

  private static final int LAYOUT_MEDIAITEMCAROUSEL = 8;

  private static final int LAYOUT_MEDIAITEMDETAIL = 9;

  private static final int LAYOUT_MEDIAITEMTITLED = 10;

  private static final int LAYOUT_NAVIGATIONVIEWAVATAR = 11;

  private static final int LAYOUT_NAVIGATIONVIEWBREADCRUMB = 12;

  private static final int LAYOUT_NAVIGATIONVIEWITEM = 13;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_* local ids; the initial capacity of
   * 13 matches the thirteen puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Both tag variants of a layout share one resource id, so each layout appears once here even
    // where the tag table further down has two entries.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.channel_guide_header_item, LAYOUT_CHANNELGUIDEHEADERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.channel_item, LAYOUT_CHANNELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.channel_program_item, LAYOUT_CHANNELPROGRAMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.faq_view, LAYOUT_FAQVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.item_thematic_header, LAYOUT_ITEMTHEMATICHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.live_item, LAYOUT_LIVEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.media_item, LAYOUT_MEDIAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.media_item_carousel, LAYOUT_MEDIAITEMCAROUSEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.media_item_detail, LAYOUT_MEDIAITEMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.media_item_titled, LAYOUT_MEDIAITEMTITLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.navigation_view_avatar, LAYOUT_NAVIGATIONVIEWAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.navigation_view_breadcrumb, LAYOUT_NAVIGATIONVIEWBREADCRUMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.drabelix.smartlibrary.R.layout.navigation_view_item, LAYOUT_NAVIGATIONVIEWITEM);
  }

  /**
   * Returns the base adapters mapper from androidx data binding, so layouts and variable ids
   * defined there can also be resolved; the list is sized for that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in the table, so an unknown id gives null rather
    // than an exception. For example, 29 gives "viewModel" and 69 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get yields 0 for a resource id not registered above, which skips the whole
    // block and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag records which layout file, and which qualifier folder, inflated the view. Without
      // it the binding variant cannot be chosen, so this fails at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CHANNELGUIDEHEADERITEM: {
          // Each case accepts only the exact tag string for its layout. A view inflated for this
          // layout id that carries any other tag is rejected, and the message includes the tag it
          // actually had.
          if("layout/channel_guide_header_item_0".equals(tag)) {
            return new ChannelGuideHeaderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for channel_guide_header_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELITEM: {
          if("layout/channel_item_0".equals(tag)) {
            return new ChannelItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for channel_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHANNELPROGRAMITEM: {
          if("layout/channel_program_item_0".equals(tag)) {
            return new ChannelProgramItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for channel_program_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FAQVIEW: {
          if("layout/faq_view_0".equals(tag)) {
            return new FaqViewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for faq_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTHEMATICHEADER: {
          if("layout/item_thematic_header_0".equals(tag)) {
            return new ItemThematicHeaderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_thematic_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LIVEITEM: {
          // live_item exists in a default and a sw600dp folder, so the tag decides between two
          // binding classes for the same layout id. For example, "layout-sw600dp/live_item_0"
          // builds LiveItemBindingSw600dpImpl instead of LiveItemBindingImpl.
          if("layout/live_item_0".equals(tag)) {
            return new LiveItemBindingImpl(bindingComponent, view);
          }
          if("layout-sw600dp/live_item_0".equals(tag)) {
            return new LiveItemBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for live_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAITEM: {
          if("layout/media_item_0".equals(tag)) {
            return new MediaItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAITEMCAROUSEL: {
          if("layout/media_item_carousel_0".equals(tag)) {
            return new MediaItemCarouselBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_item_carousel is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAITEMDETAIL: {
          // Here the sw600dp tag is tested first. The order does not change the outcome, because
          // the two strings differ and at most one can match.
          if("layout-sw600dp/media_item_detail_0".equals(tag)) {
            return new MediaItemDetailBindingSw600dpImpl(bindingComponent, view);
          }
          if("layout/media_item_detail_0".equals(tag)) {
            return new MediaItemDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_item_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_MEDIAITEMTITLED: {
          if("layout/media_item_titled_0".equals(tag)) {
            return new MediaItemTitledBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for media_item_titled is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONVIEWAVATAR: {
          if("layout/navigation_view_avatar_0".equals(tag)) {
            return new NavigationViewAvatarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for navigation_view_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONVIEWBREADCRUMB: {
          if("layout/navigation_view_breadcrumb_0".equals(tag)) {
            return new NavigationViewBreadcrumbBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for navigation_view_breadcrumb is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONVIEWITEM: {
          if("layout/navigation_view_item_0".equals(tag)) {
            return new NavigationViewItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for navigation_view_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached for layout ids outside this module's table; null tells the caller to try another
    // mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array has no root view to read a tag from, so null is returned before any
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // After the tag check, this overload matches no layout. A known layout whose first view has a
    // tag still falls through to null, and one whose first view lacks a tag throws.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 means not found here, the same value the SparseIntArray default gives in getDataBinder.
    if (tag == null) {
      return 0;
    }
    // Unboxing a missing entry directly would throw a NullPointerException, so the null case maps
    // to 0 explicitly.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Kept in a nested class so the map is built, under the JVM's class initialization rules, the
   * first time getLayoutId touches sKeys rather than when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Fifteen entries: thirteen layouts, with live_item and media_item_detail each contributing
     * two tag strings.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

    static {
      sKeys.put("layout/channel_guide_header_item_0", com.drabelix.smartlibrary.R.layout.channel_guide_header_item);
      sKeys.put("layout/channel_item_0", com.drabelix.smartlibrary.R.layout.channel_item);
      sKeys.put("layout/channel_program_item_0", com.drabelix.smartlibrary.R.layout.channel_program_item);
      sKeys.put("layout/faq_view_0", com.drabelix.smartlibrary.R.layout.faq_view);
      sKeys.put("layout/item_thematic_header_0", com.drabelix.smartlibrary.R.layout.item_thematic_header);
      sKeys.put("layout/live_item_0", com.drabelix.smartlibrary.R.layout.live_item);
      // Maps to the same resource id as the default live_item tag, so both qualifier variants
      // resolve to one layout id. That id then leads back to the same switch case, where the tag
      // separates them again.
      sKeys.put("layout-sw600dp/live_item_0", com.drabelix.smartlibrary.R.layout.live_item);
      sKeys.put("layout/media_item_0", com.drabelix.smartlibrary.R.layout.media_item);
      sKeys.put("layout/media_item_carousel_0", com.drabelix.smartlibrary.R.layout.media_item_carousel);
      sKeys.put("layout-sw600dp/media_item_detail_0", com.drabelix.smartlibrary.R.layout.media_item_detail);
      sKeys.put("layout/media_item_detail_0", com.drabelix.smartlibrary.R.layout.media_item_detail);
      sKeys.put("layout/media_item_titled_0", com.drabelix.smartlibrary.R.layout.media_item_titled);
      sKeys.put("layout/navigation_view_avatar_0", com.drabelix.smartlibrary.R.layout.navigation_view_avatar);
      sKeys.put("layout/navigation_view_breadcrumb_0", com.drabelix.smartlibrary.R.layout.navigation_view_breadcrumb);
      sKeys.put("layout/navigation_view_item_0", com.drabelix.smartlibrary.R.layout.navigation_view_item);
    }
  }

  /**
   * Maps binding variable ids to their property names. Like the layout map, it is initialized only
   * on first use, here the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    /**
     * Sixty-nine ids, 0 through 68, are registered, so a capacity of 70 holds them all without
     * growing.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(70);

    static {
      // Id 0 is "_all", the entry that stands for every variable at once rather than for a single
      // property.
      sKeys.put(0, "_all");
      sKeys.put(1, "date");
      sKeys.put(2, "borderColor");
      sKeys.put(3, "indicatorColor");
      sKeys.put(4, "itemHeight");
      sKeys.put(5, "emailTextColor");
      sKeys.put(6, "fabColor");
      sKeys.put(7, "iconTint");
      sKeys.put(8, "expandIcon");
      sKeys.put(9, "titleText");
      sKeys.put(10, "iconSize");
      sKeys.put(11, "itemWidth");
      sKeys.put(12, "day");
      sKeys.put(13, "selected");
      sKeys.put(14, "channelTitle");
      sKeys.put(15, "extraInfoVisibility");
      sKeys.put(16, "visibility");
      sKeys.put(17, "answerText");
      sKeys.put(18, "level");
      sKeys.put(19, "initials");
      sKeys.put(20, "answerColor");
      sKeys.put(21, "alphaTextColor");
      sKeys.put(22, "subTextColor");
      sKeys.put(23, "initialsTextColor");
      sKeys.put(24, "textColor");
      sKeys.put(25, "expandIconVisibility");
      sKeys.put(26, "subtitleVisibility");
      sKeys.put(27, "subtitle");
      sKeys.put(28, "name");
      sKeys.put(29, "viewModel");
      sKeys.put(30, "extraIconMarginStart");
      sKeys.put(31, "textPrimary");
      sKeys.put(32, "extraInfo");
      sKeys.put(33, "expandable");
      sKeys.put(34, "icon");
      sKeys.put(35, "textGravity");
      sKeys.put(36, "description");
      sKeys.put(37, "title");
      sKeys.put(38, "totalCount");
      sKeys.put(39, "duration");
      sKeys.put(40, "expanded");
      sKeys.put(41, "seekBarMax");
      sKeys.put(42, "titleColor");
      sKeys.put(43, "expandsToSide");
      sKeys.put(44, "imageUrl");
      sKeys.put(45, "alpha");
      sKeys.put(46, "parentExpanded");
      sKeys.put(47, "playVisibility");
      sKeys.put(48, "startTime");
      sKeys.put(49, "thumbUrl");
      sKeys.put(50, "extraIconMarginEnd");
      sKeys.put(51, "live");
      sKeys.put(52, "email");
      sKeys.put(53, "subTitleColor");
      sKeys.put(54, "seekBarWidth");
      sKeys.put(55, "backgroundColor");
      sKeys.put(56, "textSize");
      sKeys.put(57, "seekbarProgress");
      sKeys.put(58, "itemClick");
      sKeys.put(59, "nameTextColor");
      sKeys.put(60, "indicatorVisibility");
      sKeys.put(61, "onItemClick");
      sKeys.put(62, "programTitle");
      sKeys.put(63, "viewVisibility");
      sKeys.put(64, "progress");
      sKeys.put(65, "seekBarColor");
      sKeys.put(66, "seekbarVisibility");
      sKeys.put(67, "endTime");
      sKeys.put(68, "answerVisibility");
    }
  }
}
