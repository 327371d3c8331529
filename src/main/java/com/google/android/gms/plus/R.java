package com.google.android.gms.plus;

public final class R {


    private R() {
    }

    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 2131165388;
        public static final int ic_plusone_small_off_client = 2131165389;
        public static final int ic_plusone_standard_off_client = 2131165390;
        public static final int ic_plusone_tall_off_client = 2131165391;

        private drawable() {
        }
    }
}
