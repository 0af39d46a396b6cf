package com.jalvalia.Sdk;

/**
 * Wrapper class for the resource indices
 * of all resources defined in this APK.
 * You can use this class to access your resources
 * in Java easily and in a type safe way.
 */
public final class R {
        public static final class style {
                public final static int AppBaseTheme = 0x7f040000;
                public final static int AppTheme = 0x7f040001;
        }
        public static final class string {
                public final static int Continue = 0x7f030005;
                public final static int Quit = 0x7f030004;
                public final static int ShowExitTips = 0x7f030003;
                public final static int ShowWxTips = 0x7f030006;
                public final static int ShowWxTipsTitle = 0x7f030007;
                public final static int app_name = 0x7f030000;
                public final static int determine = 0x7f030008;
                public final static int hello_world = 0x7f030009;
                public final static int menu_settings = 0x7f030002;
                public final static int title_activity_gtmain = 0x7f030001;
        }
        public static final class menu {
                public final static int activity_main = 0x7f050000;
                public final static int ccccc = 0x7f050001;
        }
        public static final class id {
                public final static int menu_settings = 0x7f060000;
        }
        public static final class drawable {
                public final static int ic_launcher = 0x7f020001;
                public final static int icon = 0x7f020002;
        }
}
