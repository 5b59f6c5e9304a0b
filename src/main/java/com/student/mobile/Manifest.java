/*
 * Defines the app's custom push-message permission name as a string constant.
 */
package com.student.mobile;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.student.mobile.permission.JPUSH_MESSAGE";
    }
}
