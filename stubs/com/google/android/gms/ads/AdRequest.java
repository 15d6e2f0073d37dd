// Stand-in for Google Mobile Ads, which no registry here serves: a request carries nothing, and
// every load ends with no fill, as there is no ad service to ask.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	/**
	 * Ends a load with no fill on the main thread, after loadAd returns, for the listener that the
	 * loader holds by then.
	 */
	void failLater(final Supplier<AdListener> listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			AdListener current = listener.get();
			if (current != null) {
				current.onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
