/*
 * Groups fixed values by concern in nested classes: the preference file name and its keys, a
 * fragment timing value, a Retrofit timeout, names for saved photo files, type strings for drawn
 * features, and request codes for runtime permissions.
 */
package com.melnovik.infield.constant;

public class Constant {

    public class SharedPref {
        /**
         * USER_PREF is the file name that Application.onCreate passes to getSharedPreferences; the
         * other three are keys stored inside that file.
         */
        public static final String USER_PREF = "com.melnovik.infield";
        public static final String FIRST_RUN = "first_run";
        public static final String KEY_TOKEN = "access_token";
        public static final String REMOTE_URL = "remote_url";
    }

    public class Fragment {
        public static final int DURATION = 500;
    }

    public class Retrofit {
        public static final int CONNECTION_TIMEOUT = 30;
    }

    public class Files {
        public static final String DIRECTORY_NAME = "MelnovikInfield";
        /**
         * Used as a date-format pattern, it gives 15 characters: eight date digits, an underscore,
         * then six time digits.
         */
        public static final String FILE_NAME_PATTERN = "yyyyMMdd_HHmmss";
        public static final String TMP_FILE = "melnovik_temp.jpg";
        public static final String FILE_TYPE = ".jpg";

    }

    public class Draw {
        /**
         * GEOMETRY_TYPE holds the geometry type string, and PROPERTY_NAME the label for the same
         * kind of drawing.
         */
        public static final String FEATURE_TYPE = "Feature";

        public class Point {
            public static final String GEOMETRY_TYPE = "Point";
            public static final String PROPERTY_NAME = "Point";
        }

        public class Line {
            public static final String GEOMETRY_TYPE = "LineString";
            public static final String PROPERTY_NAME = "Line";
        }
    }

    public class Permission {
        /**
         * Request codes must differ so the permission result callback can tell which request
         * returned; here they run from 1 to 4.
         */
        public static final int PERMISSION_ACCESS_LOCATION = 0x01;
        public static final int PERMISSION_ACCESS_CAMERA = 0x02;
        public static final int PERMISSION_READ_EXTERNAL_STORAGE = 0x03;
        public static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 0x04;
    }
}
