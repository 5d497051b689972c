// Stand-in for Meta Audience Network (an ad service that is not here): initialisation succeeds at
// once on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    public static final class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Sets the flag at once and always reports success, while the real SDK initialises in the
         * background and can report failure.
         */
        public void initialize() {
            initialized = true;
            if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInitialized(new InitResult()));
        }
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        public boolean isSuccess() {
            return initialized;
        }
    }
}
