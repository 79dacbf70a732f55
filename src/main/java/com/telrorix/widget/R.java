package com.telrorix.widget;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int widget_min_height = 2131165994;
        public static int widget_min_width = 2131165995;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int upcoming_widget_background_shape = 2131231743;
        public static int upcoming_widget_circle_shape = 2131231744;
        public static int upcoming_widget_item_shadow_bottom = 2131231745;
        public static int upcoming_widget_item_shadow_top = 2131231746;
        public static int upcoming_widget_live_background_shape = 2131231747;
        public static int upcoming_widget_preview = 2131231748;

        private drawable() {
        }
    }

    public static final class id {
        public static int container = 2131362173;
        public static int upcoming_day_circle = 2131362905;
        public static int upcoming_item_container = 2131362906;
        public static int upcoming_item_day_numeric = 2131362907;
        public static int upcoming_item_day_text = 2131362908;
        public static int upcoming_item_divider_top = 2131362909;
        public static int upcoming_item_live_text = 2131362910;
        public static int upcoming_item_thumbnail = 2131362911;
        public static int upcoming_item_time = 2131362912;
        public static int upcoming_item_title = 2131362913;
        public static int upcoming_list = 2131362914;
        public static int upcoming_logo = 2131362915;
        public static int upcoming_no_result_text = 2131362916;
        public static int upcoming_title = 2131362917;
        public static int widget_background_image = 2131362945;

        private id() {
        }
    }

    public static final class layout {
        public static int upcoming_widget_layout = 2131558694;
        public static int upcoming_widget_layout_list_item = 2131558695;

        private layout() {
        }
    }

    public static final class string {
        public static int upcoming_widget_live = 2131821008;
        public static int upcoming_widget_no_result = 2131821009;
        public static int upcoming_widget_title = 2131821010;

        private string() {
        }
    }

    public static final class xml {
        public static int upcoming_widget_provider = 2132017165;

        private xml() {
        }
    }
}
