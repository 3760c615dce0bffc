/*
 * Gives callers an IDTrack and an IDEvent to report attributes, ad and statistic events and game
 * lifecycle steps, backed by implementations registered through the setters. When either is unset,
 * the getters return one shared no-op object, so neither getter ever returns null.
 */
package com.melteno.external.core;

import com.melteno.external.core.i.IDEvent;
import com.melteno.external.core.i.IDTrack;

public class DTrack {

    private static IDTrack dTrackImpl;
    private static IDEvent dEventImpl;

    private static final EmptyTrack emptyTrack = new EmptyTrack();

    public static void setTrackImpl(IDTrack trackImpl) {
        DTrack.dTrackImpl = trackImpl;
    }

    public static void setEventImpl(IDEvent eventImpl) {
        DTrack.dEventImpl = eventImpl;
    }

    public static IDTrack getTrack() {
        // Resolved on every call, so a result fetched before setTrackImpl keeps pointing at the
        // no-op object; fetch again after registration.
        return dTrackImpl == null ? emptyTrack : dTrackImpl;
    }

    public static IDEvent getEvent() {
        if (dEventImpl != null) {
            return dEventImpl;
        } else {
            return emptyTrack;
        }
    }

    /**
     * Implements both interfaces with empty bodies so one instance serves as the fallback for each
     * getter.
     */
    private static class EmptyTrack implements IDTrack, IDEvent {

        @Override
        public void userAttributes(String json) {
        }

        @Override
        public void onUserLevelChanged(int level) {
        }

        @Override
        public void globalAttributes(String json) {
        }

        @Override
        public void trackBuyAd(String name, String data) {
        }

        @Override
        public void trackAdScene(String sceneId, String adType, boolean isFill, String data) {
        }

        @Override
        public void trackStatistics(String name, String data) {
        }

        @Override
        public void onGameReady() {
        }

        @Override
        public void onGameStart(int level) {
        }

        @Override
        public void onGameEnd(int level) {
        }

        @Override
        public void onGameAbort(int level) {
        }
    }
}
