package com.CYRAVIO.PaymentGateway;

/**
 * Automatic BuildConfig.java source generation.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.CYRAVIO.PaymentGateway";
	public static final String BUILD_TYPE = "release";
	public static final String VERSION_NAME = "1.8";
	public static final int VERSION_CODE = 8;
}
