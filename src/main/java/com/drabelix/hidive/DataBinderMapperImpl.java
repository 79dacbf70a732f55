/*
 * Turns this module's layouts into data-binding objects. It maps a layout resource id and the tag
 * on an inflated root view to the binding class for the resource variant that was inflated. It
 * also maps a tag string back to its layout id and turns a numeric binding-property id into its
 * name. INTERNAL_LAYOUT_ID_LOOKUP first turns an R.layout id into one of the small local constants
 * that getDataBinder switches on. The tag string then picks between the default, layout-land,
 * layout-sw600dp and layout-sw600dp-land variants. getLayoutId works in the other direction, and
 * every id it can return is a key of INTERNAL_LAYOUT_ID_LOOKUP. All three tables are static,
 * filled once in static initializers and only read afterwards, so lookups share no mutable state.
 */
package com.drabelix.hidive;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.drabelix.hidive.databinding.ActivityDetailBindingImpl;
import com.drabelix.hidive.databinding.ActivityDetailBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ActivityFaqBindingImpl;
import com.drabelix.hidive.databinding.ActivityInfoBindingImpl;
import com.drabelix.hidive.databinding.ActivityLoginBindingImpl;
import com.drabelix.hidive.databinding.ActivityLoginBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ActivityMainBindingImpl;
import com.drabelix.hidive.databinding.ActivityProfilePinBindingImpl;
import com.drabelix.hidive.databinding.ActivityProfilePinBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ActivityProfilePinBindingSw600dpLandImpl;
import com.drabelix.hidive.databinding.ActivityRegisterBindingImpl;
import com.drabelix.hidive.databinding.ActivitySelectProfileBindingImpl;
import com.drabelix.hidive.databinding.ActivitySelectProfileBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ActivitySplashBindingImpl;
import com.drabelix.hidive.databinding.ActivityVideoplayerBindingImpl;
import com.drabelix.hidive.databinding.ActivityVideoplayerBindingLandImpl;
import com.drabelix.hidive.databinding.ActivityVideoplayerBindingSw600dpImpl;
import com.drabelix.hidive.databinding.FragmentBingeWatchingBindingImpl;
import com.drabelix.hidive.databinding.FragmentCaptionSelectionBindingImpl;
import com.drabelix.hidive.databinding.FragmentChannelsBindingImpl;
import com.drabelix.hidive.databinding.FragmentDashboardBindingImpl;
import com.drabelix.hidive.databinding.FragmentDetailOptionsBindingImpl;
import com.drabelix.hidive.databinding.FragmentDetailOptionsBindingSw600dpLandImpl;
import com.drabelix.hidive.databinding.FragmentDrawerBindingImpl;
import com.drabelix.hidive.databinding.FragmentEpisodesBindingImpl;
import com.drabelix.hidive.databinding.FragmentGuideBindingImpl;
import com.drabelix.hidive.databinding.FragmentGuideBindingSw600dpImpl;
import com.drabelix.hidive.databinding.FragmentGuideBindingSw600dpLandImpl;
import com.drabelix.hidive.databinding.FragmentNextMediaBindingImpl;
import com.drabelix.hidive.databinding.FragmentNextMediaBindingSw600dpImpl;
import com.drabelix.hidive.databinding.FragmentSearchResultBindingImpl;
import com.drabelix.hidive.databinding.FragmentSearchResultBindingSw600dpImpl;
import com.drabelix.hidive.databinding.FragmentSettingsBindingImpl;
import com.drabelix.hidive.databinding.ItemBigListTabletBindingImpl;
import com.drabelix.hidive.databinding.ItemBigListTabletBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemBigListTabletBindingSw600dpLandImpl;
import com.drabelix.hidive.databinding.ItemBigListTabletLiveBindingImpl;
import com.drabelix.hidive.databinding.ItemBigListTabletLiveBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemBigListTabletLiveBindingSw600dpLandImpl;
import com.drabelix.hidive.databinding.ItemCaptionSelectionBindingImpl;
import com.drabelix.hidive.databinding.ItemCardListLiveBindingImpl;
import com.drabelix.hidive.databinding.ItemCardListSliderBindingImpl;
import com.drabelix.hidive.databinding.ItemDashboardSliderBindingImpl;
import com.drabelix.hidive.databinding.ItemDrawerBindingImpl;
import com.drabelix.hidive.databinding.ItemEpisodesBindingImpl;
import com.drabelix.hidive.databinding.ItemEpisodesBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemEpisodesListBindingImpl;
import com.drabelix.hidive.databinding.ItemEpisodesListBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemFaqBindingImpl;
import com.drabelix.hidive.databinding.ItemFaqBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemGuideDetailBindingImpl;
import com.drabelix.hidive.databinding.ItemGuideDetailBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemGuideDetailBindingSw600dpLandImpl;
import com.drabelix.hidive.databinding.ItemListBindingImpl;
import com.drabelix.hidive.databinding.ItemListBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemListBindingSw600dpLandImpl;
import com.drabelix.hidive.databinding.ItemLogoBindingImpl;
import com.drabelix.hidive.databinding.ItemProfileAvatarBindingImpl;
import com.drabelix.hidive.databinding.ItemProgramsListBindingImpl;
import com.drabelix.hidive.databinding.ItemProgramsListBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemRelatedBindingImpl;
import com.drabelix.hidive.databinding.ItemRelatedBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemRelatedListBindingImpl;
import com.drabelix.hidive.databinding.ItemRelatedListBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemSearchResultBindingImpl;
import com.drabelix.hidive.databinding.ItemSettingsBindingImpl;
import com.drabelix.hidive.databinding.ItemSmartBindingImpl;
import com.drabelix.hidive.databinding.ItemSmartBindingSw600dpImpl;
import com.drabelix.hidive.databinding.ItemSmartDashBindingImpl;
import com.drabelix.hidive.databinding.ItemSmartFabsBindingImpl;
import com.drabelix.hidive.databinding.ItemSmartFabsBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so every instance behaves the same and all work goes through the static
 * tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids for the 43 layouts, numbered 1 to 43 in alphabetical order of layout name. They must
   * stay positive and distinct. getDataBinder treats 0 as a layout it does not know, because
   * SparseIntArray.get returns 0 for a missing key, so a constant of 0 could never reach its
   * switch case.
   */
  private static final int LAYOUT_ACTIVITYDETAIL = 1;

  private static final int LAYOUT_ACTIVITYFAQ = 2;

  private static final int LAYOUT_ACTIVITYINFO = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYPROFILEPIN = 6;

  private static final int LAYOUT_ACTIVITYREGISTER = 7;

  private static final int LAYOUT_ACTIVITYSELECTPROFILE = 8;

  private static final int LAYOUT_ACTIVITYSPLASH = 9;

  /**
   * activity_videoplayer is the only layout here with a plain layout-land variant; the others vary
   * at most by sw600dp and sw600dp-land.
   */
  private static final int LAYOUT_ACTIVITYVIDEOPLAYER = 10;

  private static final int LAYOUT_FRAGMENTBINGEWATCHING = 11;

  private static final int LAYOUT_FRAGMENTCAPTIONSELECTION = 12;

  private static final int LAYOUT_FRAGMENTCHANNELS = 13;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 14;

  private static final int LAYOUT_FRAGMENTDETAILOPTIONS = 15;

  private static final int LAYOUT_FRAGMENTDRAWER = 16;

  private static final int LAYOUT_FRAGMENTEPISODES = 17;

  private static final int LAYOUT_FRAGMENTGUIDE = 18;

  private static final int LAYOUT_FRAGMENTNEXTMEDIA = 19;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 20;

  private static final int LAYOUT_FRAGMENTSETTINGS = 21;

  private static final int LAYOUT_ITEMBIGLISTTABLET = 22;

  private static final int LAYOUT_ITEMBIGLISTTABLETLIVE = 23;

  private static final int LAYOUT_ITEMCAPTIONSELECTION = 24;

  private static final int LAYOUT_ITEMCARDLISTLIVE = 25;

  private static final int LAYOUT_ITEMCARDLISTSLIDER = 26;

  private static final int LAYOUT_ITEMDASHBOARDSLIDER = 27;

  private static final int LAYOUT_ITEMDRAWER = 28;

  private static final int LAYOUT_ITEMEPISODES = 29;

  private static final int LAYOUT_ITEMEPISODESLIST = 30;

  private static final int LAYOUT_ITEMFAQ = 31;

  private static final int LAYOUT_ITEMGUIDEDETAIL = 32;

  private static final int LAYOUT_ITEMLIST = 33;

  private static final int LAYOUT_ITEMLOGO = 34;

  private static final int LAYOUT_ITEMPROFILEAVATAR = 35;

  private static final int LAYOUT_ITEMPROGRAMSLIST = 36;

  private static final int LAYOUT_ITEMRELATED = 37;

  private static final int LAYOUT_ITEMRELATEDLIST = 38;

  private static final int LAYOUT_ITEMSEARCHRESULT = 39;

  private static final int LAYOUT_ITEMSETTINGS = 40;

  private static final int LAYOUT_ITEMSMART = 41;

  private static final int LAYOUT_ITEMSMARTDASH = 42;

  /**
   * The highest local id, 43, equals the number of entries in INTERNAL_LAYOUT_ID_LOOKUP and the
   * capacity it is created with. A new layout would take 44 and needs both a put below and a
   * switch case in getDataBinder.
   */
  private static final int LAYOUT_ITEMSMARTFABS = 43;

  /**
   * Keyed by R.layout resource id, valued by the local constants above. Each layout appears once
   * however many qualifier variants it has, because all its variants share one R.layout id;
   * getDataBinder tells the variants apart later by tag. It is filled in the static block below
   * when the class initializes, before any method can run.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(43);

  static {
    // Example: R.layout.activity_login maps to 4, so getDataBinder lands in the
    // LAYOUT_ACTIVITYLOGIN case for both variants of that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail, LAYOUT_ACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_faq, LAYOUT_ACTIVITYFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_info, LAYOUT_ACTIVITYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile_pin, LAYOUT_ACTIVITYPROFILEPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_profile, LAYOUT_ACTIVITYSELECTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_videoplayer, LAYOUT_ACTIVITYVIDEOPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_binge_watching, LAYOUT_FRAGMENTBINGEWATCHING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_caption_selection, LAYOUT_FRAGMENTCAPTIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_channels, LAYOUT_FRAGMENTCHANNELS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_options, LAYOUT_FRAGMENTDETAILOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_drawer, LAYOUT_FRAGMENTDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_episodes, LAYOUT_FRAGMENTEPISODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guide, LAYOUT_FRAGMENTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_next_media, LAYOUT_FRAGMENTNEXTMEDIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_big_list_tablet, LAYOUT_ITEMBIGLISTTABLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_big_list_tablet_live, LAYOUT_ITEMBIGLISTTABLETLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_caption_selection, LAYOUT_ITEMCAPTIONSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_card_list_live, LAYOUT_ITEMCARDLISTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_card_list_slider, LAYOUT_ITEMCARDLISTSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_dashboard_slider, LAYOUT_ITEMDASHBOARDSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_drawer, LAYOUT_ITEMDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episodes, LAYOUT_ITEMEPISODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episodes_list, LAYOUT_ITEMEPISODESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_faq, LAYOUT_ITEMFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_guide_detail, LAYOUT_ITEMGUIDEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list, LAYOUT_ITEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_logo, LAYOUT_ITEMLOGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_profile_avatar, LAYOUT_ITEMPROFILEAVATAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_programs_list, LAYOUT_ITEMPROGRAMSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_related, LAYOUT_ITEMRELATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_related_list, LAYOUT_ITEMRELATEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_result, LAYOUT_ITEMSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_settings, LAYOUT_ITEMSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_smart, LAYOUT_ITEMSMART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_smart_dash, LAYOUT_ITEMSMARTDASH);
    // Last of the 43 puts. A layout with a switch case but no put here reads as 0, and
    // getDataBinder would return null for it instead of building its binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_smart_fabs, LAYOUT_ITEMSMARTFABS);
  }

  /**
   * Lists the mappers searched when this one returns null or 0. The shown code adds two: the base
   * adapters mapper from the data binding library and com.drabelix.smartlibrary's mapper, so
   * binding layouts from those modules resolve through them. The list is built anew on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, and the list keeps the order they are added
    // in.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Both dependency mappers share this class's simple name, so each needs its fully qualified
    // name to avoid clashing with this class.
    result.add(new com.drabelix.smartlibrary.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the property name stored under localId in InnerBrLookup; for example, 0 gives "_all"
   * and 140 gives "viewModel". Ids outside 0 to 145 are absent, and SparseArray.get then returns
   * null rather than throwing. The first call triggers InnerBrLookup's static initializer, so that
   * table is built only when a name is first requested.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Builds the binding for a single inflated root view in three steps. It turns layoutId into a
   * local id, requires a non-null tag on view, then matches the tag against the variant strings of
   * that layout. Each call creates a new binding object. It returns null when layoutId is not one
   * of the 43 known layouts. It throws RuntimeException when a known layout's view has no tag, and
   * IllegalArgumentException when the tag names no variant of that layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For an id not in the table, such as a layout from another module, get yields 0. The > 0 test
    // below turns that into a null return without touching view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so untagged views of other layouts never
      // reach the exception below. A null view here fails with NullPointerException.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag raises RuntimeException, while a present but unmatched tag raises
        // IllegalArgumentException in the cases below, so callers can tell the two failures apart
        // by type.
        throw new RuntimeException("view must have a tag");
      }
      // Each check inside a case is exact string equality with the literal on the left. A tag that
      // is not a String, or that differs in qualifier or in the _0 suffix, matches nothing and
      // falls to that case's exception. The tag strings are all distinct, so the order of checks
      // inside a case never changes which binding is chosen. A positive local id with no case
      // falls out of the switch to the null return.
      switch(localizedLayoutId) {
        // activity_detail has a default variant and a layout-sw600dp variant, each with its own
        // binding class.
        case  LAYOUT_ACTIVITYDETAIL: {
          if ("layout/activity_detail_0".equals(tag)) {
            return new ActivityDetailBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/activity_detail_0".equals(tag)) {
            return new ActivityDetailBindingSw600dpImpl(bindingComponent, view);
          }
          // The message joins the tag by string concatenation, so a non-String tag shows its
          // toString() value.
          throw new IllegalArgumentException("The tag for activity_detail is invalid. Received: " + tag);
        }
        // A single-variant layout. Only the default tag is accepted, so a tag from a qualified
        // folder for activity_faq would throw.
        case  LAYOUT_ACTIVITYFAQ: {
          if ("layout/activity_faq_0".equals(tag)) {
            return new ActivityFaqBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFO: {
          if ("layout/activity_info_0".equals(tag)) {
            return new ActivityInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_info is invalid. Received: " + tag);
        }
        // Example: tag "layout-sw600dp/activity_login_0" returns ActivityLoginBindingSw600dpImpl,
        // and "layout/activity_login_0" returns ActivityLoginBindingImpl.
        // "layout-land/activity_login_0" matches neither and throws, since login has no landscape
        // variant.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout-sw600dp/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // activity_profile_pin has three variants: default, sw600dp and sw600dp-land. sw600dp-land
        // combines the smallest-width 600dp and landscape qualifiers and gets its own class rather
        // than reusing the sw600dp one.
        case  LAYOUT_ACTIVITYPROFILEPIN: {
          if ("layout-sw600dp-land/activity_profile_pin_0".equals(tag)) {
            return new ActivityProfilePinBindingSw600dpLandImpl(bindingComponent, view);
          }
          if ("layout/activity_profile_pin_0".equals(tag)) {
            return new ActivityProfilePinBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/activity_profile_pin_0".equals(tag)) {
            return new ActivityProfilePinBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        // Two variants, default and sw600dp; checking the default first does not matter because
        // the strings differ.
        case  LAYOUT_ACTIVITYSELECTPROFILE: {
          if ("layout/activity_select_profile_0".equals(tag)) {
            return new ActivitySelectProfileBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/activity_select_profile_0".equals(tag)) {
            return new ActivitySelectProfileBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        // The landscape binding here is ActivityVideoplayerBindingLandImpl, with no sw600dp in its
        // name. There is no sw600dp-land variant, so the tag picks among exactly three classes.
        case  LAYOUT_ACTIVITYVIDEOPLAYER: {
          if ("layout-land/activity_videoplayer_0".equals(tag)) {
            return new ActivityVideoplayerBindingLandImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/activity_videoplayer_0".equals(tag)) {
            return new ActivityVideoplayerBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout/activity_videoplayer_0".equals(tag)) {
            return new ActivityVideoplayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_videoplayer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBINGEWATCHING: {
          if ("layout/fragment_binge_watching_0".equals(tag)) {
            return new FragmentBingeWatchingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_binge_watching is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAPTIONSELECTION: {
          if ("layout/fragment_caption_selection_0".equals(tag)) {
            return new FragmentCaptionSelectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_caption_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANNELS: {
          if ("layout/fragment_channels_0".equals(tag)) {
            return new FragmentChannelsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_channels is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new FragmentDashboardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard is invalid. Received: " + tag);
        }
        // fragment_detail_options has no plain sw600dp variant, only the default and sw600dp-land
        // tags. A tag of "layout-sw600dp/fragment_detail_options_0" would therefore throw.
        case  LAYOUT_FRAGMENTDETAILOPTIONS: {
          if ("layout/fragment_detail_options_0".equals(tag)) {
            return new FragmentDetailOptionsBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp-land/fragment_detail_options_0".equals(tag)) {
            return new FragmentDetailOptionsBindingSw600dpLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRAWER: {
          if ("layout/fragment_drawer_0".equals(tag)) {
            return new FragmentDrawerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEPISODES: {
          if ("layout/fragment_episodes_0".equals(tag)) {
            return new FragmentEpisodesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_episodes is invalid. Received: " + tag);
        }
        // Three variants like activity_profile_pin: sw600dp-land, default and sw600dp, each bound
        // by its own class.
        case  LAYOUT_FRAGMENTGUIDE: {
          if ("layout-sw600dp-land/fragment_guide_0".equals(tag)) {
            return new FragmentGuideBindingSw600dpLandImpl(bindingComponent, view);
          }
          if ("layout/fragment_guide_0".equals(tag)) {
            return new FragmentGuideBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/fragment_guide_0".equals(tag)) {
            return new FragmentGuideBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
        }
        // Two variants, default and sw600dp; fragment_search_result below has the same pair.
        case  LAYOUT_FRAGMENTNEXTMEDIA: {
          if ("layout/fragment_next_media_0".equals(tag)) {
            return new FragmentNextMediaBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/fragment_next_media_0".equals(tag)) {
            return new FragmentNextMediaBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_next_media is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULT: {
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        // item_big_list_tablet accepts its default tag as well as the sw600dp and sw600dp-land
        // ones, so all three folders hold a version of it.
        case  LAYOUT_ITEMBIGLISTTABLET: {
          if ("layout-sw600dp/item_big_list_tablet_0".equals(tag)) {
            return new ItemBigListTabletBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout-sw600dp-land/item_big_list_tablet_0".equals(tag)) {
            return new ItemBigListTabletBindingSw600dpLandImpl(bindingComponent, view);
          }
          if ("layout/item_big_list_tablet_0".equals(tag)) {
            return new ItemBigListTabletBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_big_list_tablet is invalid. Received: " + tag);
        }
        // Same three variants as item_big_list_tablet, checked in a different order, which has no
        // effect on the result.
        case  LAYOUT_ITEMBIGLISTTABLETLIVE: {
          if ("layout-sw600dp-land/item_big_list_tablet_live_0".equals(tag)) {
            return new ItemBigListTabletLiveBindingSw600dpLandImpl(bindingComponent, view);
          }
          if ("layout/item_big_list_tablet_live_0".equals(tag)) {
            return new ItemBigListTabletLiveBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/item_big_list_tablet_live_0".equals(tag)) {
            return new ItemBigListTabletLiveBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_big_list_tablet_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCAPTIONSELECTION: {
          if ("layout/item_caption_selection_0".equals(tag)) {
            return new ItemCaptionSelectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_caption_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDLISTLIVE: {
          if ("layout/item_card_list_live_0".equals(tag)) {
            return new ItemCardListLiveBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_card_list_live is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDLISTSLIDER: {
          if ("layout/item_card_list_slider_0".equals(tag)) {
            return new ItemCardListSliderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_card_list_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDASHBOARDSLIDER: {
          if ("layout/item_dashboard_slider_0".equals(tag)) {
            return new ItemDashboardSliderBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_dashboard_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDRAWER: {
          if ("layout/item_drawer_0".equals(tag)) {
            return new ItemDrawerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_drawer is invalid. Received: " + tag);
        }
        // Two variants; the sw600dp tag is tested first, and either order gives the same binding
        // for a given tag.
        case  LAYOUT_ITEMEPISODES: {
          if ("layout-sw600dp/item_episodes_0".equals(tag)) {
            return new ItemEpisodesBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout/item_episodes_0".equals(tag)) {
            return new ItemEpisodesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_episodes is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODESLIST: {
          if ("layout/item_episodes_list_0".equals(tag)) {
            return new ItemEpisodesListBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/item_episodes_list_0".equals(tag)) {
            return new ItemEpisodesListBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_episodes_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFAQ: {
          if ("layout/item_faq_0".equals(tag)) {
            return new ItemFaqBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/item_faq_0".equals(tag)) {
            return new ItemFaqBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_faq is invalid. Received: " + tag);
        }
        // Three variants. Example: tag "layout-sw600dp-land/item_guide_detail_0" skips the first
        // check and returns ItemGuideDetailBindingSw600dpLandImpl from the second.
        case  LAYOUT_ITEMGUIDEDETAIL: {
          if ("layout-sw600dp/item_guide_detail_0".equals(tag)) {
            return new ItemGuideDetailBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout-sw600dp-land/item_guide_detail_0".equals(tag)) {
            return new ItemGuideDetailBindingSw600dpLandImpl(bindingComponent, view);
          }
          if ("layout/item_guide_detail_0".equals(tag)) {
            return new ItemGuideDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_guide_detail is invalid. Received: " + tag);
        }
        // item_list has default, sw600dp and sw600dp-land variants, matching the three item_list
        // keys in InnerLayoutIdLookup.
        case  LAYOUT_ITEMLIST: {
          if ("layout/item_list_0".equals(tag)) {
            return new ItemListBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/item_list_0".equals(tag)) {
            return new ItemListBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout-sw600dp-land/item_list_0".equals(tag)) {
            return new ItemListBindingSw600dpLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOGO: {
          if ("layout/item_logo_0".equals(tag)) {
            return new ItemLogoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_logo is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROFILEAVATAR: {
          if ("layout/item_profile_avatar_0".equals(tag)) {
            return new ItemProfileAvatarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_profile_avatar is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPROGRAMSLIST: {
          if ("layout-sw600dp/item_programs_list_0".equals(tag)) {
            return new ItemProgramsListBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout/item_programs_list_0".equals(tag)) {
            return new ItemProgramsListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_programs_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRELATED: {
          if ("layout/item_related_0".equals(tag)) {
            return new ItemRelatedBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/item_related_0".equals(tag)) {
            return new ItemRelatedBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_related is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRELATEDLIST: {
          if ("layout/item_related_list_0".equals(tag)) {
            return new ItemRelatedListBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/item_related_list_0".equals(tag)) {
            return new ItemRelatedListBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_related_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHRESULT: {
          if ("layout/item_search_result_0".equals(tag)) {
            return new ItemSearchResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSETTINGS: {
          if ("layout/item_settings_0".equals(tag)) {
            return new ItemSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_settings is invalid. Received: " + tag);
        }
        // Two variants, default and sw600dp. The related item_smart_dash below has only a default
        // variant, so the sw600dp qualifier is not shared across these names.
        case  LAYOUT_ITEMSMART: {
          if ("layout/item_smart_0".equals(tag)) {
            return new ItemSmartBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/item_smart_0".equals(tag)) {
            return new ItemSmartBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_smart is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSMARTDASH: {
          if ("layout/item_smart_dash_0".equals(tag)) {
            return new ItemSmartDashBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_smart_dash is invalid. Received: " + tag);
        }
        // Last case: item_smart_fabs has sw600dp and default variants. A new layout needs a case
        // added after this one, or its local id falls through to the null return.
        case  LAYOUT_ITEMSMARTFABS: {
          if ("layout-sw600dp/item_smart_fabs_0".equals(tag)) {
            return new ItemSmartFabsBindingSw600dpImpl(bindingComponent, view);
          }
          if ("layout/item_smart_fabs_0".equals(tag)) {
            return new ItemSmartFabsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_smart_fabs is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is unknown or has no case. Exceptions are reserved for known
    // layouts whose view has a missing or unmatched tag.
    return null;
  }

  /**
   * Overload for a binding spread over several root views. It returns null for a null or empty
   * array. It also returns null for every layout otherwise, because after turning layoutId into a
   * local id it only checks that the first view carries a tag, with no switch that builds a
   * binding. A known layout whose first view has no tag still throws RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below; without it an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element is read; the tags of the other views are never checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Both the unknown-layout path and the known-layout path with a tag end here.
    return null;
  }

  /**
   * Maps a tag string to the R.layout id of the layout it belongs to, and returns 0 for null or
   * any tag not listed. Several tags share one result: "layout/item_list_0",
   * "layout-sw600dp/item_list_0" and "layout-sw600dp-land/item_list_0" all give
   * R.layout.item_list. Every value it can return is a key of INTERNAL_LAYOUT_ID_LOOKUP, so the
   * result can be passed to getDataBinder together with the same tag.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returns before touching the map, so a null tag gives 0 without initializing
    // InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The lookup is exact and case-sensitive. A miss gives a null Integer, and the ternary below
    // maps that to 0 instead of letting auto-unboxing throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder class for the tag table. Java initializes a nested class on first access, so the map is
   * built the first time getLayoutId looks up a non-null tag, not when the outer class loads.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Holds 71 entries, one for each layout variant across the 43 layouts. HashMap rounds a
     * requested capacity of 71 up to 128 buckets, with a resize threshold of 96 at the default
     * load factor of 0.75, so all 71 puts fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(71);

    static {
      // Each key must equal, character for character, a tag tested in getDataBinder's switch. A
      // key listed here but not there would resolve to a layout id, yet that layout would throw
      // IllegalArgumentException when bound.
      sKeys.put("layout/activity_detail_0", R.layout.activity_detail);
      sKeys.put("layout-sw600dp/activity_detail_0", R.layout.activity_detail);
      sKeys.put("layout/activity_faq_0", R.layout.activity_faq);
      sKeys.put("layout/activity_info_0", R.layout.activity_info);
      sKeys.put("layout-sw600dp/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout-sw600dp-land/activity_profile_pin_0", R.layout.activity_profile_pin);
      sKeys.put("layout/activity_profile_pin_0", R.layout.activity_profile_pin);
      sKeys.put("layout-sw600dp/activity_profile_pin_0", R.layout.activity_profile_pin);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_select_profile_0", R.layout.activity_select_profile);
      sKeys.put("layout-sw600dp/activity_select_profile_0", R.layout.activity_select_profile);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      // The only layout-land key in the table; every other qualified key uses sw600dp or
      // sw600dp-land.
      sKeys.put("layout-land/activity_videoplayer_0", R.layout.activity_videoplayer);
      sKeys.put("layout-sw600dp/activity_videoplayer_0", R.layout.activity_videoplayer);
      sKeys.put("layout/activity_videoplayer_0", R.layout.activity_videoplayer);
      sKeys.put("layout/fragment_binge_watching_0", R.layout.fragment_binge_watching);
      sKeys.put("layout/fragment_caption_selection_0", R.layout.fragment_caption_selection);
      sKeys.put("layout/fragment_channels_0", R.layout.fragment_channels);
      sKeys.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_detail_options_0", R.layout.fragment_detail_options);
      sKeys.put("layout-sw600dp-land/fragment_detail_options_0", R.layout.fragment_detail_options);
      sKeys.put("layout/fragment_drawer_0", R.layout.fragment_drawer);
      sKeys.put("layout/fragment_episodes_0", R.layout.fragment_episodes);
      sKeys.put("layout-sw600dp-land/fragment_guide_0", R.layout.fragment_guide);
      sKeys.put("layout/fragment_guide_0", R.layout.fragment_guide);
      sKeys.put("layout-sw600dp/fragment_guide_0", R.layout.fragment_guide);
      sKeys.put("layout/fragment_next_media_0", R.layout.fragment_next_media);
      sKeys.put("layout-sw600dp/fragment_next_media_0", R.layout.fragment_next_media);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout-sw600dp/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-sw600dp/item_big_list_tablet_0", R.layout.item_big_list_tablet);
      sKeys.put("layout-sw600dp-land/item_big_list_tablet_0", R.layout.item_big_list_tablet);
      sKeys.put("layout/item_big_list_tablet_0", R.layout.item_big_list_tablet);
      sKeys.put("layout-sw600dp-land/item_big_list_tablet_live_0", R.layout.item_big_list_tablet_live);
      sKeys.put("layout/item_big_list_tablet_live_0", R.layout.item_big_list_tablet_live);
      sKeys.put("layout-sw600dp/item_big_list_tablet_live_0", R.layout.item_big_list_tablet_live);
      sKeys.put("layout/item_caption_selection_0", R.layout.item_caption_selection);
      sKeys.put("layout/item_card_list_live_0", R.layout.item_card_list_live);
      sKeys.put("layout/item_card_list_slider_0", R.layout.item_card_list_slider);
      sKeys.put("layout/item_dashboard_slider_0", R.layout.item_dashboard_slider);
      sKeys.put("layout/item_drawer_0", R.layout.item_drawer);
      sKeys.put("layout-sw600dp/item_episodes_0", R.layout.item_episodes);
      sKeys.put("layout/item_episodes_0", R.layout.item_episodes);
      sKeys.put("layout/item_episodes_list_0", R.layout.item_episodes_list);
      sKeys.put("layout-sw600dp/item_episodes_list_0", R.layout.item_episodes_list);
      sKeys.put("layout/item_faq_0", R.layout.item_faq);
      sKeys.put("layout-sw600dp/item_faq_0", R.layout.item_faq);
      sKeys.put("layout-sw600dp/item_guide_detail_0", R.layout.item_guide_detail);
      sKeys.put("layout-sw600dp-land/item_guide_detail_0", R.layout.item_guide_detail);
      sKeys.put("layout/item_guide_detail_0", R.layout.item_guide_detail);
      sKeys.put("layout/item_list_0", R.layout.item_list);
      sKeys.put("layout-sw600dp/item_list_0", R.layout.item_list);
      sKeys.put("layout-sw600dp-land/item_list_0", R.layout.item_list);
      sKeys.put("layout/item_logo_0", R.layout.item_logo);
      sKeys.put("layout/item_profile_avatar_0", R.layout.item_profile_avatar);
      sKeys.put("layout-sw600dp/item_programs_list_0", R.layout.item_programs_list);
      sKeys.put("layout/item_programs_list_0", R.layout.item_programs_list);
      sKeys.put("layout/item_related_0", R.layout.item_related);
      sKeys.put("layout-sw600dp/item_related_0", R.layout.item_related);
      sKeys.put("layout/item_related_list_0", R.layout.item_related_list);
      sKeys.put("layout-sw600dp/item_related_list_0", R.layout.item_related_list);
      sKeys.put("layout/item_search_result_0", R.layout.item_search_result);
      sKeys.put("layout/item_settings_0", R.layout.item_settings);
      sKeys.put("layout/item_smart_0", R.layout.item_smart);
      sKeys.put("layout-sw600dp/item_smart_0", R.layout.item_smart);
      sKeys.put("layout/item_smart_dash_0", R.layout.item_smart_dash);
      sKeys.put("layout-sw600dp/item_smart_fabs_0", R.layout.item_smart_fabs);
      // Last put. Adding a variant means a new key here and a new branch in the matching switch
      // case, and adding a layout also means a new local constant and INTERNAL_LAYOUT_ID_LOOKUP
      // entry.
      sKeys.put("layout/item_smart_fabs_0", R.layout.item_smart_fabs);
    }
  }

  /**
   * Holder for the id-to-name table that convertBrIdToString reads, initialized on first access in
   * the same way as InnerLayoutIdLookup.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 146 equals the number of entries: dense keys 0 through 145, each put once, with no
     * gaps or duplicates. The names come in character-code order, so uppercase letters sort before
     * lowercase ones.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(146);

    static {
      // Id 0 is "_all", the only name starting with an underscore. It sorts first because the
      // underscore comes before any lowercase letter in character-code order.
      sKeys.put(0, "_all");
      sKeys.put(1, "accent");
      sKeys.put(2, "addToImage");
      sKeys.put(3, "addToVisibility");
      sKeys.put(4, "alpha");
      sKeys.put(5, "alphaTextColor");
      sKeys.put(6, "alphaTopViewVisibility");
      sKeys.put(7, "answer");
      sKeys.put(8, "answerColor");
      sKeys.put(9, "answerText");
      sKeys.put(10, "answerVisibility");
      sKeys.put(11, "avatar");
      sKeys.put(12, "avatarColor");
      sKeys.put(13, "avatarImageVisibility");
      sKeys.put(14, "avatarLetters");
      sKeys.put(15, "avatarLettersVisibility");
      sKeys.put(16, "avatarTextAlignment");
      sKeys.put(17, "avatarViewModel");
      sKeys.put(18, "backgroundColor");
      sKeys.put(19, "bingeHeaderText");
      sKeys.put(20, "bingeWatchingBackgroundAlpha");
      sKeys.put(21, "borderColor");
      sKeys.put(22, "channelTitle");
      sKeys.put(23, "channelsListVisibility");
      sKeys.put(24, "chapterInfo");
      sKeys.put(25, "chapterVisibility");
      sKeys.put(26, "context");
      sKeys.put(27, "date");
      sKeys.put(28, "day");
      sKeys.put(29, "defaultAvatarVisibility");
      sKeys.put(30, "description");
      sKeys.put(31, "dropdownIcon");
      sKeys.put(32, "duration");
      sKeys.put(33, "email");
      sKeys.put(34, "emailTextColor");
      sKeys.put(35, "endTime");
      sKeys.put(36, "expandIcon");
      sKeys.put(37, "expandIconVisibility");
      sKeys.put(38, "expandable");
      sKeys.put(39, "expanded");
      sKeys.put(40, "expandsToSide");
      sKeys.put(41, "extraIconMarginEnd");
      sKeys.put(42, "extraIconMarginStart");
      sKeys.put(43, "extraInfo");
      sKeys.put(44, "extraInfoTexts");
      sKeys.put(45, "extraInfoVisibility");
      sKeys.put(46, "fabColor");
      sKeys.put(47, "fabsVisibility");
      sKeys.put(48, "genre");
      sKeys.put(49, "gradientVisibility");
      sKeys.put(50, "headerText");
      sKeys.put(51, "headerVisibility");
      sKeys.put(52, "icon");
      sKeys.put(53, "iconSize");
      sKeys.put(54, "iconTint");
      sKeys.put(55, "imageUrl");
      sKeys.put(56, "indicatorColor");
      sKeys.put(57, "indicatorVisibility");
      sKeys.put(58, "initials");
      sKeys.put(59, "initialsTextColor");
      sKeys.put(60, "itemClick");
      // Example of the ordering: itemColor at 61 comes before itemHeight at 62 and itemText at 63,
      // since C, H and T follow each other in character-code order.
      sKeys.put(61, "itemColor");
      sKeys.put(62, "itemHeight");
      sKeys.put(63, "itemText");
      sKeys.put(64, "itemWidth");
      sKeys.put(65, "leftButtonText");
      sKeys.put(66, "leftTimeIndicator");
      sKeys.put(67, "level");
      sKeys.put(68, "live");
      sKeys.put(69, "logo");
      sKeys.put(70, "logosVisibility");
      sKeys.put(71, "menuIconResource");
      sKeys.put(72, "menuTitle");
      sKeys.put(73, "middleProgressVisibility");
      sKeys.put(74, "name");
      sKeys.put(75, "nameTextColor");
      sKeys.put(76, "nextHeaderText");
      sKeys.put(77, "nextItemSubTitle");
      sKeys.put(78, "nextItemTitle");
      sKeys.put(79, "noConnectionLayerVisibility");
      sKeys.put(80, "noResultsVisibility");
      sKeys.put(81, "onClickBingePlay");
      sKeys.put(82, "onClickItem");
      sKeys.put(83, "onClickOpenDetailOptions");
      sKeys.put(84, "onClickPlay");
      sKeys.put(85, "onClickQuestion");
      sKeys.put(86, "onClickRestart");
      sKeys.put(87, "onClickSubtitleColor");
      sKeys.put(88, "onClickUser");
      sKeys.put(89, "onClickView");
      sKeys.put(90, "onItemClick");
      sKeys.put(91, "parentExpanded");
      sKeys.put(92, "playVisibility");
      sKeys.put(93, "programTitle");
      sKeys.put(94, "programsListVisibility");
      sKeys.put(95, "progress");
      sKeys.put(96, "progressVisibility");
      sKeys.put(97, "promoUrl");
      sKeys.put(98, "promoVisibility");
      sKeys.put(99, "rating");
      sKeys.put(100, "recyclerViewVisibility");
      sKeys.put(101, "relatedVisibility");
      sKeys.put(102, "remainingTime");
      sKeys.put(103, "rightTimeIndicator");
      sKeys.put(104, "roundProgressVisibility");
      sKeys.put(105, "seasonOrRelatedVisibility");
      sKeys.put(106, "sectionTitle");
      sKeys.put(107, "seekBarColor");
      sKeys.put(108, "seekBarMax");
      sKeys.put(109, "seekBarWidth");
      sKeys.put(110, "seekbarProgress");
      sKeys.put(111, "seekbarVisibility");
      sKeys.put(112, "selected");
      sKeys.put(113, "selectedColor");
      sKeys.put(114, "selectedOpacity");
      sKeys.put(115, "selectedVisibility");
      sKeys.put(116, "spinnerVisibility");
      sKeys.put(117, "startTime");
      sKeys.put(118, "subTextColor");
      sKeys.put(119, "subTitleColor");
      sKeys.put(120, "subtitle");
      sKeys.put(121, "subtitleColor");
      sKeys.put(122, "subtitleColorVisibility");
      sKeys.put(123, "subtitleVisibility");
      sKeys.put(124, "subtitlesColorText");
      sKeys.put(125, "tabViewVisibility");
      sKeys.put(126, "tabsVisibility");
      sKeys.put(127, "template");
      sKeys.put(128, "templateColors");
      sKeys.put(129, "textColor");
      sKeys.put(130, "textGravity");
      sKeys.put(131, "textPrimary");
      sKeys.put(132, "textSize");
      sKeys.put(133, "textVisibility");
      sKeys.put(134, "thumbUrl");
      sKeys.put(135, "time");
      sKeys.put(136, "title");
      sKeys.put(137, "titleColor");
      sKeys.put(138, "titleText");
      sKeys.put(139, "totalCount");
      // viewModel, viewModel1 and viewModel2 at 140 to 142 and viewmodel at 144 are four separate
      // entries that differ only by case or suffix. A caller comparing returned names must match
      // them exactly.
      sKeys.put(140, "viewModel");
      sKeys.put(141, "viewModel1");
      sKeys.put(142, "viewModel2");
      sKeys.put(143, "viewVisibility");
      sKeys.put(144, "viewmodel");
      // Highest id, 145; convertBrIdToString returns null for 146 and above, and for any negative
      // id.
      sKeys.put(145, "visibility");
    }
  }
}
