package com.ixleto.android;

/**
 * Custom permission names used by the app.
 * 
 */
public final class Manifest {

    public static final class permission {
        /**
         * A custom permission string prefixed with the app package name.
         */
        public static final String C2D_MESSAGE = "com.ixleto.android.permission.C2D_MESSAGE";
    }
}
