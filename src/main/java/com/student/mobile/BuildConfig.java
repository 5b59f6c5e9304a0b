package com.student.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
