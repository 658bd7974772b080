/*
 * Holds the app's custom push-message permission name as a compile-time string constant.
 */
package com.obbero.positiveenergy;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE=
            "com.obbero.positiveenergy.permission.JPUSH_MESSAGE";
    }
}
