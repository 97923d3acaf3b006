package com.dornelix.lib;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int update_popup_title = 0x7f110126;
        public static int update_popup_message = 0x7f110125;
        public static int update_popup_confirm = 0x7f110124;
        public static int update_popup_cancel = 0x7f110123;

        public static int toast_latest_version = 0x7f11011a;

        public static int download_request_title = 0x7f110061;
        public static int download_request_description = 0x7f110060;
        public static int dialog_install_permission_message = 0x7f11005e;

        public static int webview_error_title = 0x7f11012d;
        public static int webview_error_confirm = 0x7f11012c;
        public static int webview_not_found_message = 0x7f11012e;
        public static int webview_update_title = 0x7f110132;
        public static int webview_update_message = 0x7f110131;
        public static int webview_update_confirm = 0x7f110130;
        public static int webview_update_cancel = 0x7f11012f;
    }

    public static final class dimen {
        private dimen() {}

        public static int text_size_xxxl = 0x7f07057a;
        public static int text_size_xxl = 0x7f070579;
        public static int text_size_xl = 0x7f070577;
        public static int text_size_l = 0x7f070574;
        public static int text_size_m = 0x7f070575;
        public static int text_size_default = 0x7f070573;
        public static int text_size_s = 0x7f070576;
        public static int text_size_xs = 0x7f070578;
    }
}
