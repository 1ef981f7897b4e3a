/*
 * Stand-in for an ad SDK (not rebuilt here). initSDK succeeds for a non-empty key; the placements
 * are ready after a successful init; opening one before init fails, after it opens and closes at
 * once, since nothing is shown here. setUserId and debug are kept.
 */
package com.spin.ok.gp;

import com.spin.ok.gp.utils.Error;

public final class BriroRel {
    private static SpinListener listener;
    private static boolean initialized;
    private static String userId;
    private static boolean debug;

    private BriroRel() {
    }

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static void initSDK(String appKey) {
        initialized = appKey != null && !appKey.isEmpty();
        if (listener == null) {
            return;
        }
        if (initialized) {
            listener.onInitSuccess();
        } else {
            listener.onInitFailed(new Error("empty app key"));
        }
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void debug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isInteractiveReady(String placementId) {
        return initialized;
    }

    public static boolean isOfferWallReady(String placementId) {
        return initialized;
    }

    public static boolean isGSpaceReady(String placementId) {
        return initialized;
    }

    public static void openInteractive(String placementId) {
        if (listener == null) {
            return;
        }
        if (!initialized) {
            listener.onInteractiveOpenFailed(placementId, new Error("not initialised"));
            return;
        }
        listener.onInteractiveOpen(placementId);
        listener.onInteractiveClose(placementId);
    }

    public static void openOfferWall(String placementId) {
        if (listener == null) {
            return;
        }
        if (!initialized) {
            listener.onOfferWallOpenFailed(placementId, new Error("not initialised"));
            return;
        }
        listener.onOfferWallOpen(placementId);
        listener.onOfferWallClose(placementId);
    }

    public static void openGSpace(String placementId) {
        if (listener == null) {
            return;
        }
        if (!initialized) {
            listener.onGSpaceOpenFailed(placementId, new Error("not initialised"));
            return;
        }
        listener.onGSpaceOpen(placementId);
        listener.onGSpaceClose(placementId);
    }

    public interface SpinListener {
        void onInitSuccess();

        void onInitFailed(Error error);

        void onUserInteraction(String placementId, String event);

        void onInteractiveOpen(String placementId);

        void onInteractiveOpenFailed(String placementId, Error error);

        void onInteractiveClose(String placementId);

        void onOfferWallOpen(String placementId);

        void onOfferWallOpenFailed(String placementId, Error error);

        void onOfferWallClose(String placementId);

        void onGSpaceOpen(String placementId);

        void onGSpaceOpenFailed(String placementId, Error error);

        void onGSpaceClose(String placementId);

        void onIconReady(String placementId);

        void onIconLoadFailed(String placementId, Error error);

        void onIconClick(String placementId);

        void onIconShowFailed(String placementId, Error error);
    }
}
