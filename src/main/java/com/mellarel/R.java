package com.mellarel;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int sidebar_dialog_bg = 0x7f06017f;
        public static final int third_text_color = 0x7f060190;
        public static final int transparent = 0x7f060197;
        public static final int view_line = 0x7f0601fc;

        private color() {
        }

    }

    public static final class string {
        public static final int app_name = 0x7f10005b;

        private string() {
        }

    }
}
