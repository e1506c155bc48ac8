package com.mobvista.msdk.interstitial;

public final class R {
    public static final class color {
        public static final int mobvista_interstitial_black = 0x7f040069;
        public static final int mobvista_interstitial_white = 0x7f04006a;
    }

    public static final class drawable {
        public static final int mobvista_interstitial_close = 0x7f0600b8;
        public static final int mobvista_interstitial_over = 0x7f0600b9;
    }

    public static final class id {
        public static final int mobvista_interstitial_iv_close = 0x7f070095;
        public static final int mobvista_interstitial_pb = 0x7f070096;
        public static final int mobvista_interstitial_rl_close = 0x7f070097;
        public static final int mobvista_interstitial_wv = 0x7f070098;
    }

    public static final class layout {
        public static final int mobvista_interstitial_activity = 0x7f09002e;
    }
}
