package com.here.android.mpa.ftcr;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.AudioPlayerDelegate;
import com.here.android.mpa.mapping.Map;
import com.nokia.maps.FTCRNavigationManagerImpl;
import com.nokia.maps.GeoPositionImpl;
import com.nokia.maps.annotation.HybridPlus;

import java.util.List;

/**
 * The FTCRNavigationManager class is responsible for the high-level handling of the FTCR
 * turn-by-turn navigation functionality.
 * <p>
 * A developer can invoke the {@link #start(FTCRRoute)} method by specifying a
 * route. Once started the navigation manager goes through the route and emits lane
 * information via the
 * {@link FTCRNavigationManager.FTCRNavigationManagerListener#onLaneInformation(List)} callback method.
 */
@HybridPlus
public final class FTCRNavigationManager {
    /**
     * The navigation implementation backing this manager.
     */
    private final FTCRNavigationManagerImpl navigationManagerImpl;

    /**
     * The listener interface for receiving navigation events of current navigation.
     * The listener object is registered by
     * FTCRNavigationManager::addNavigationListener, at which point its methods
     * are invoked when the navigation event occurs.
     */
    @HybridPlus
    public interface FTCRNavigationManagerListener {
        /**
         * Called when the current manoeuvre changes.
         * <p>
         * It provides the current and the following manoeuvre.
         *
         * @param currentManeuver current manoeuvre
         * @param nextManeuver next manoeuvre
         */
        abstract void onCurrentManeuverChanged(FTCRManeuver currentManeuver, FTCRManeuver nextManeuver);

        /**
         * Called when navigation has reached the destination of the route.
         */
        abstract void onDestinationReached();

        /**
         * Called when the lane information has changed.
         *
         * @param lanes A list of lane information objects.
         */
        abstract void onLaneInformation(List<FTCRLaneInformation> lanes);

        /**
         * Called when FTCR navigation reroute begins.
         */
        abstract void onRerouteBegin();


        /**
         * Called when FTCR navigation reroute ends.
         *
         * @param newRoute New calculated FTCRRoute object.
         * @param errorResponse Response object indicating errors that occurred on reroute.
         */
        abstract void onRerouteEnd(FTCRRoute newRoute, FTCRRouter.ErrorResponse errorResponse);

        /**
         * Called when one of navigation's routes stopovers was reached
         *
         * @param waypointIndex Waypoint index.
         */
        abstract void onStopoverReached(int waypointIndex);
    }

    /**
     * The map tracking mode.
     */
    @HybridPlus
    public enum TrackingMode {
        /**
         * No map tracking.
         */
        NONE(0),
        /**
         * Follows position updates.
         */
        FOLLOW(1),
        /**
         * Keeps map oriented to the north.
         */
        NORTH_UP(2),
        /**
         * Free rotation of the map.
         */
        FREE_ROTATION(3),
        /**
         * Follows position and heading updates.
         */
        HEADING_ROTATION(4);

        /**
         * Plain ordinal-matching integer; getMapTrackingMode maps native ints back by array index,
         * so each value must equal the constant's declaration position.
         */
        private final int m_value;

        /**
         * Values are fixed per constant here, so reordering the constants without renumbering
         * breaks the index lookup in getMapTrackingMode.
         */
        private TrackingMode(int i) {
            m_value = i;
        }

        /**
         * Returns the value of the mode.
         *
         * @return the integer value of the mode.
         */
        public int getValue() {
            return m_value;
        }
    }

    /**
     * Map tilt mode used in conjunction with {@link TrackingMode#FOLLOW} and
     * {@link TrackingMode#HEADING_ROTATION} tracking modes.
     */
    @HybridPlus
    public enum TrackingTilt {
        /**
         * Two-dimensional tilt.
         */
        TILT2D(0),
        /**
         * Three-dimensional tilt.
         */
        TILT3D(1),
        /**
         * Custom tilt.
         */
        CUSTOM(2);

        /**
         * Same rule as TrackingMode: getMapTrackingTilt indexes values() with the native int, so
         * TILT2D, TILT3D and CUSTOM must stay at positions 0, 1 and 2.
         */
        private final int m_value;

        private TrackingTilt(int i) {
            m_value = i;
        }

        /**
         * Returns the value of the mode.
         *
         * @return the integer value of the mode.
         */
        public int getValue() {
            return m_value;
        }
    }

    /*
     * The audio player instance.
     */
    private final AudioPlayer audioPlayer;


    /**
     * The FTCR audio player class.
     */
    @HybridPlus
    public class AudioPlayer {

        /**
         * Default audio volume for navigation audio playing.
         */
        @HybridPlus
        public static final float DEFAULT_AUDIO_VOLUME = -1.0f;


        /**
         * Default speech rate for text to speech playing.
         */
        @HybridPlus
        public static final float DEFAULT_SPEECH_RATE = 0.9f;

        /**
         * Gets the currently used stream id for navigation audio playing.
         *
         * @return current used stream id
         */
        @HybridPlus
        public int getStreamId() {
            // Every AudioPlayer call goes through the enclosing manager's implementation, so this
            // inner class holds no audio state of its own.
            return navigationManagerImpl.getAudioPlayer().getStreamId();
        }


        /**
         * Gets the currently used text to speech rate.
         *
         * @return current used text to speech rate
         */
        @HybridPlus
        public float getTtsSpeechRate() {
            return navigationManagerImpl.getAudioPlayer().getTtsSpeechRate();
        }


        /**
         * Gets the currently used volume.
         *
         * @return current used volume
         */
        @HybridPlus
        public float getVolume() {
            return navigationManagerImpl.getAudioPlayer().getVolume();
        }


        /**
         * Sets the AudioPlayerDelegate instance to catch events from playing.
         *
         * @param audioPlayerDelegate - an instance of AudioPlayerDelegate
         * @return AudioPlayer - self reference.
         */
        @HybridPlus
        public AudioPlayer setDelegate(AudioPlayerDelegate audioPlayerDelegate) {
            // Returns this so setters can be chained, for example
            // setVolume(DEFAULT_AUDIO_VOLUME).setTtsSpeechRate(DEFAULT_SPEECH_RATE).
            navigationManagerImpl.getAudioPlayer().setDelegate(audioPlayerDelegate);
            return this;
        }


        /**
         * Sets the volume to be used.
         * Use {@link #DEFAULT_AUDIO_VOLUME} to set volume to default level.
         *
         * @param volume Volume
         * @return AudioPlayer - self reference.
         */
        @HybridPlus
        public AudioPlayer setVolume(float volume) {
            // A negative value such as DEFAULT_AUDIO_VOLUME (-1.0f) stands for the default level
            // rather than a real volume.
            navigationManagerImpl.getAudioPlayer().setVolume(volume);
            return this;
        }


        /**
         * Sets the custom stream id to play navigation audio.
         *
         * @param streamId - custom stream id to play navigation audio
         * @return AudioPlayer - self reference.
         */
        @HybridPlus
        public AudioPlayer setStreamId(int streamId) {
            navigationManagerImpl.getAudioPlayer().setStreamId(streamId);
            return this;
        }


        /**
         * Sets the text to speech rate.
         *
         * @param rate - text to speech rate (default {@link #DEFAULT_SPEECH_RATE})
         * @return AudioPlayer - self reference.
         */
        @HybridPlus
        public AudioPlayer setTtsSpeechRate(float rate) {
            navigationManagerImpl.getAudioPlayer().setTtsSpeechRate(rate);
            return this;
        }


        /**
         * Stops any audio currently playing.
         */
        @HybridPlus
        public void stop() {
            navigationManagerImpl.getAudioPlayer().stop();
        }

        /**
         * Private and non-static, so the only instance is the one the manager builds; callers
         * reach it through getAudioPlayer.
         */
        private AudioPlayer() {
        }
    }


    /**
     * Constructor of the FTCRNavigationManager.
     */
    @HybridPlus
    public FTCRNavigationManager() {
        // The implementation is created before the audio player because every AudioPlayer method
        // dereferences navigationManagerImpl.
        this.navigationManagerImpl = new FTCRNavigationManagerImpl();
        // One audio player per manager; getAudioPlayer always returns this same instance.
        this.audioPlayer = new AudioPlayer();
    }

    /**
     * Adds a navigation event listener to receive callbacks.
     *
     * @param listener the FTCRNavigationManagerListener for call back
     */
    @HybridPlus
    public void addNavigationListener(FTCRNavigationManagerListener listener) {

        navigationManagerImpl.addNavigationListener(listener);
    }

    /**
     * Gets the audio player object associated with the manager.
     *
     * @return An audio player object
     */
    @HybridPlus
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Returns the current average speed.
     *
     * @return the average speed
     */
    @HybridPlus
    public float getAverageSpeed() {
        return navigationManagerImpl.getAverageSpeedNative();
    }

    /**
     * Returns the manoeuvre being navigated to.
     *
     * @return Current manoeuvre
     */
    @HybridPlus
    public FTCRManeuver getCurrentManeuver() {
        return navigationManagerImpl.getCurrentManeuver();
    }

    /**
     * Returns the distance to the manoeuvre being navigated to.
     *
     * @return Distance to manoeuvre
     */
    @HybridPlus
    public long getDistanceToCurrentManeuver() {
        return navigationManagerImpl.getDistanceToCurrentManeuverNative();
    }

    /**
     * Returns the distance to the following manoeuvre on route.
     *
     * @return Distance to next manoeuvre
     */
    @HybridPlus
    public long getDistanceToNextManeuver() {
        return navigationManagerImpl.getDistanceToNextManeuverNative();
    }

    /**
     * Returns the current map tracking mode.
     *
     * @return Current tracking mode
     */
    @HybridPlus
    public TrackingMode getMapTrackingMode() {
        // The native int is used directly as an array index; a value outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException.
        return TrackingMode.values()[navigationManagerImpl.getMapTrackingModeNative()];
    }

    /**
     * Returns the current map tracking tilt mode.
     *
     * @return Current tracking tilt mode
     */
    @HybridPlus
    public TrackingTilt getMapTrackingTilt() {
        // Same index mapping as getMapTrackingMode; a native value outside 0 to 2 throws
        // ArrayIndexOutOfBoundsException.
        return TrackingTilt.values()[navigationManagerImpl.getMapTrackingTiltNative()];
    }

    /**
     * Returns the manoeuvre following the current manoeuvre on route.
     *
     * @return Next manoeuvre
     */
    @HybridPlus
    public FTCRManeuver getNextManeuver() {
        return navigationManagerImpl.getNextManeuver();
    }

    /**
     * Returns the remaining distance of the navigated route.
     *
     * @param trafficMode Defines whether the traffic information should be respected.
     * @return Remaining distance
     */
    @HybridPlus
    public long getRemainingDistance(int trafficMode) {

        // trafficMode is passed through unchecked as a raw int.
        return navigationManagerImpl.getRemainingDistanceNative(trafficMode);
    }

    /**
     * Returns the remaining travel time of the navigated route.
     *
     * @param trafficMode Defines whether to respect the traffic.
     * @return Remaining time
     */
    @HybridPlus
    public long getRemainingTime(int trafficMode) {

        return navigationManagerImpl.getRemainingTimeNative(trafficMode);
    }

    /**
     * Returns the current position projected on current route.
     *
     * @return Current position
     */
    @HybridPlus
    public GeoPosition getRoutePosition() {

        // Wraps the last road position reported natively into a public GeoPosition on each call.
        return GeoPositionImpl.create(navigationManagerImpl.getLastRoadPositionNative());
    }

    /**
     * Returns the distance travelled since the start of navigation.
     *
     * @return Travelled distance
     */
    @HybridPlus
    public long getTravelledDistance() {

        return navigationManagerImpl.getTravelledDistanceNative();
    }

    /**
     * Returns the audio options for voice guidance.
     *
     * @return The audio options for voice guidance
     */
    @HybridPlus
    public FTCRVoiceGuidanceOptions getVoiceGuidanceOptions() {
        return navigationManagerImpl.getVoiceGuidanceOptions();
    }

    /**
     * Indicates whether or not navigation is active.
     *
     * @return TRUE when navigation is active, otherwise FALSE
     */
    @HybridPlus
    public boolean isActive() {
        // Reports the native running state, so it reflects both start and simulate.
        return navigationManagerImpl.isRunningNative();
    }

    /**
     * Removes a previously added navigation event listener.
     *
     * @param listener The instance of a FTCRNavigationManagerListener to remove
     */
    @HybridPlus
    public void removeNavigationListener(FTCRNavigationManagerListener listener) {
        navigationManagerImpl.removeNavigationListener(listener);
    }

    /**
     * @param distanceM The distance to trigger the stopover event
     * Sets the distance to the next stopover from which
     * FTCRNavigationManagerListener::onStopoverReached will be triggered.
     */
    @HybridPlus
    public void setDistanceToTriggerStopoverReached(int distanceM) {

        navigationManagerImpl.setDistanceToTriggerStopoverReached(distanceM);
    }

    /**
     * @param map The map instance
     * Sets the map instance to be controlled during tracking.
     *
     * @see Map
     */
    @HybridPlus
    public void setMap(Map map) {
        navigationManagerImpl.setMap(map);
    }

    /**
     * @param trackingMode the tracking mode for map
     * @see TrackingMode
     * Sets the map tracking mode.
     */
    @HybridPlus
    public void setMapTrackingMode(TrackingMode trackingMode) {
        navigationManagerImpl.setMapTrackingMode(trackingMode);

    }

    /**
     * @param trackingTiltMode the tracking tilt mode for map
     * @see TrackingTilt
     * Sets the map tracking tilt mode.
     */
    @HybridPlus
    public void setMapTrackingTilt(TrackingTilt trackingTiltMode) {
        navigationManagerImpl.setMapTrackingTilt(trackingTiltMode);
    }

    /**
     * @param route the FTCRRoute instance
     * @param speedMultiplier the multiplier for speed
     * Starts simulation along a specified route.
     */
    @HybridPlus
    public void simulate(FTCRRoute route, int speedMultiplier) {
        // speedMultiplier is passed through unchecked as an int.
        navigationManagerImpl.simulate(route, speedMultiplier);
    }

    /**
     * @param route to be used for route based navigation
     * Starts navigation along the specified FTCRRoute.
     */
    @HybridPlus
    public void start(FTCRRoute route) {
        navigationManagerImpl.start(route);
    }

    /**
     * Stops the currently active route-based navigation.
     */
    @HybridPlus
    public void stop() {

        navigationManagerImpl.stop();
    }

}
