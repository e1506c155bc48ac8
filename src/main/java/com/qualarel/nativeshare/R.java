package com.qualarel.nativeshare;

public final class R {
    private R() {
    }

    public static final class id {
        public static int native_share_app_icon = 2131362113;
        public static int native_share_app_name = 2131362114;
        public static int native_share_grid_view_holder = 2131362115;

        private id() {
        }
    }

    public static final class layout {
        public static int native_share_custom_dialog_holder = 2131558476;
        public static int native_share_grid_element = 2131558477;
        public static int native_share_grid_view = 2131558478;

        private layout() {
        }
    }

    public static final class style {
        public static int Theme_NativeShareTransparent = 2131886360;

        private style() {
        }
    }
}
