package com.zenvivel.switchmodel;

public final class R {
    private R() {
    }


    public static final class drawable {
        public static int dialog_bg = 2131230884;
        public static int skipbtn_bg = 2131231030;
        public static int skipbtn_vip_bg = 2131231031;
        public static int sm_sp_logo = 2131231032;

        private drawable() {
        }
    }

    public static final class id {
        public static int GGImg = 2131296261;
        public static int bottom_appIcon = 2131296352;
        public static int bottom_appName = 2131296353;
        public static int iconLayout = 2131296493;
        public static int skipText = 2131296759;
        public static int sp_body_layout = 2131296767;
        public static int splash_vip = 2131296771;

        private id() {
        }
    }

    public static final class layout {
        public static int splash_layout = 2131493009;

        private layout() {
        }
    }

    public static final class string {
        public static int bottomText = 2131755049;
        public static int createNo = 2131755082;
        public static int createYes = 2131755083;
        public static int loadimgerror = 2131755104;
        public static int nonet = 2131755205;
        public static int responseerror = 2131755230;
        public static int resulterror = 2131755231;
        public static int skip = 2131755245;

        private string() {
        }
    }

}
