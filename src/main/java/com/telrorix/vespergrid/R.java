package com.telrorix.vespergrid;

public final class R {
  private R() {}

  public static final class color {
    public static int epg_background = 2131099907;
    public static int epg_live_program_background = 2131099908;
    public static int epg_lock_background = 2131099909;
    public static int epg_program_background = 2131099910;
    public static int epg_program_background_rating = 2131099911;
    public static int translucent_white = 2131100551;
    public static int white = 2131100557;

    private color() {}
  }

  public static final class dimen {
    public static int epg_row_height = 2131165444;
    public static int epg_width_one_min = 2131165445;

    private dimen() {}
  }

  public static final class drawable {
    public static int background_channel_shadow = 2131230824;
    public static int background_epg_live_program = 2131230825;
    public static int background_epg_program = 2131230826;
    public static int background_epg_program_from_beginning = 2131230827;
    public static int background_epg_program_rating = 2131230828;
    public static int background_timeline_shadow = 2131230829;
    public static int foreground_epg_program = 2131231077;
    public static int icon_arrow_left = 2131231393;
    public static int icon_arrow_right = 2131231394;
    public static int icon_back_to_now = 2131231395;
    public static int icon_forward_to_now = 2131231397;
    public static int icon_live_dot = 2131231398;
    public static int icon_live_play = 2131231399;
    public static int icon_lock = 2131231400;
    public static int icon_star = 2131231401;
    public static int icon_watch_from_beginning = 2131231402;

    private drawable() {}
  }

  public static final class font {
    public static int font1 = 2131296256;
    public static int font2 = 2131296257;

    private font() {}
  }

  public static final class id {
    public static int arrow_left = 2131361903;
    public static int arrow_right = 2131361904;
    public static int category_name_view = 2131362002;
    public static int channel_name_view = 2131362012;
    public static int content_container = 2131362184;
    public static int day_selector_root = 2131362200;
    public static int day_text = 2131362201;
    public static int epg_channel_view = 2131362266;
    public static int epg_corner_view = 2131362267;
    public static int epg_current_time_indicator = 2131362268;
    public static int epg_day_selector_view = 2131362269;
    public static int epg_day_text = 2131362270;
    public static int epg_row_view = 2131362271;
    public static int epg_shadow = 2131362272;
    public static int epg_timeline_shadow = 2131362273;
    public static int epg_timeline_view = 2131362274;
    public static int epg_to_now_icon = 2131362275;
    public static int epg_vertical_view = 2131362276;
    public static int favorite_logo = 2131362341;
    public static int image = 2131362404;
    public static int live_dot = 2131362444;
    public static int live_play_icon = 2131362448;
    public static int lock = 2131362451;
    public static int play_from_beginning_icon = 2131362637;
    public static int program_rating = 2131362647;
    public static int program_time = 2131362648;
    public static int program_title = 2131362649;
    public static int sticky_offset_cover = 2131362790;
    public static int time = 2131362869;
    public static int view_coroutine_scope = 2131362924;

    private id() {}
  }

  public static final class layout {
    public static int item_epg_category = 2131558539;
    public static int item_epg_category_empty = 2131558540;
    public static int item_epg_channel = 2131558541;
    public static int item_epg_day_text = 2131558542;
    public static int item_epg_program = 2131558543;
    public static int item_epg_row = 2131558544;
    public static int item_epg_time_slot = 2131558545;
    public static int layout_epg_day_selector = 2131558547;
    public static int layout_epg_program = 2131558548;
    public static int layout_epg_view = 2131558549;

    private layout() {}
  }
}
