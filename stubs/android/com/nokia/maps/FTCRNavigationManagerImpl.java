/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.ftcr.FTCRManeuver;
import com.here.android.mpa.ftcr.FTCRNavigationManager;
import com.here.android.mpa.ftcr.FTCRRoute;
import com.here.android.mpa.ftcr.FTCRVoiceGuidanceOptions;
import com.here.android.mpa.guidance.AudioPlayerDelegate;
import com.here.android.mpa.mapping.Map;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * FTCR guidance state: whether it runs, on which route and map, how the map tracks, and the audio
 * settings. With no road network here, it knows no maneuver, position or distance.
 */
public class FTCRNavigationManagerImpl {

    private final List<FTCRNavigationManager.FTCRNavigationManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final AudioPlayer audioPlayer = new AudioPlayer();
    private final VoiceGuidanceOptionsImpl voiceGuidanceOptions = new VoiceGuidanceOptionsImpl();
    private FTCRRoute route;
    private Map map;
    private FTCRNavigationManager.TrackingMode trackingMode = FTCRNavigationManager.TrackingMode.FOLLOW;
    private FTCRNavigationManager.TrackingTilt trackingTilt = FTCRNavigationManager.TrackingTilt.TILT2D;
    private int distanceToTriggerStopoverReached;

    /** The audio settings of navigation prompts. */
    public static class AudioPlayer {
        private int streamId = 3;
        private float ttsSpeechRate = 0.9f;
        private float volume = -1.0f;
        private AudioPlayerDelegate delegate;

        public int getStreamId() {
            return streamId;
        }

        public void setStreamId(int streamId) {
            this.streamId = streamId;
        }

        public float getTtsSpeechRate() {
            return ttsSpeechRate;
        }

        public void setTtsSpeechRate(float rate) {
            ttsSpeechRate = rate;
        }

        public float getVolume() {
            return volume;
        }

        public void setVolume(float volume) {
            this.volume = volume;
        }

        public void setDelegate(AudioPlayerDelegate delegate) {
            this.delegate = delegate;
        }

        /**
         * This does nothing here. The SDK's player stops a prompt being spoken.
         */
        public void stop() {
        }
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public void addNavigationListener(FTCRNavigationManager.FTCRNavigationManagerListener listener) {
        listeners.add(listener);
    }

    public void removeNavigationListener(FTCRNavigationManager.FTCRNavigationManagerListener listener) {
        listeners.remove(listener);
    }

    public float getAverageSpeedNative() {
        return 0f;
    }

    public FTCRManeuver getCurrentManeuver() {
        return null;
    }

    public FTCRManeuver getNextManeuver() {
        return null;
    }

    public long getDistanceToCurrentManeuverNative() {
        return 0;
    }

    public long getDistanceToNextManeuverNative() {
        return 0;
    }

    public int getMapTrackingModeNative() {
        return trackingMode.ordinal();
    }

    public void setMapTrackingMode(FTCRNavigationManager.TrackingMode mode) {
        trackingMode = mode;
    }

    public int getMapTrackingTiltNative() {
        return trackingTilt.ordinal();
    }

    public void setMapTrackingTilt(FTCRNavigationManager.TrackingTilt tilt) {
        trackingTilt = tilt;
    }

    public long getRemainingDistanceNative(int trafficMode) {
        return 0;
    }

    public long getRemainingTimeNative(int trafficMode) {
        return 0;
    }

    public GeoCoordinate getLastRoadPositionNative() {
        return null;
    }

    public long getTravelledDistanceNative() {
        return 0;
    }

    public FTCRVoiceGuidanceOptions getVoiceGuidanceOptions() {
        try {
            // Loading the public class registers its converters.
            Class.forName(FTCRVoiceGuidanceOptions.class.getName(), true, FTCRVoiceGuidanceOptions.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return VoiceGuidanceOptionsImpl.creator.create(voiceGuidanceOptions);
    }

    public boolean isRunningNative() {
        return route != null;
    }

    public void setDistanceToTriggerStopoverReached(int distanceM) {
        distanceToTriggerStopoverReached = distanceM;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    /**
     * The speed multiplier is ignored and nothing moves: this only records the route, so
     * isRunningNative turns true. The SDK's simulation instead drives the position along the route
     * at that multiplier.
     */
    public void simulate(FTCRRoute route, int speedMultiplier) {
        this.route = route;
    }

    /**
     * This only records the route, and no listener added above is ever called. The SDK's start
     * runs guidance that follows the device position and reports to its listeners.
     */
    public void start(FTCRRoute route) {
        this.route = route;
    }

    public void stop() {
        route = null;
        audioPlayer.stop();
    }
}
