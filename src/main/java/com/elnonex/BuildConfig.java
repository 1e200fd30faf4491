package com.elnonex;

/**
 * Build constants (this Maven build writes no BuildConfig of its own). The hosts the app calls are settings: the
 * system properties elnonex.server (the app's backend) and elnonex.google (Google's web APIs) point it elsewhere.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.elnonex";
    public static final String VERSION_NAME = "3.0";
    public static final boolean enableCrashlytics = true;
    public static final String SERVER_URL = System.getProperty("elnonex.server", "https://api.service.example/");
    public static final String GOOGLE_URL = System.getProperty("elnonex.google", "https://maps.googleapis.com/");
}
