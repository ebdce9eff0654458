package com.here.android.mpa.ftcr;

import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.VoiceGuidanceOptionsImpl;
import com.nokia.maps.ViewUtils;
import com.nokia.maps.ApiRegistry;
import com.nokia.maps.VersionCheckCallback;

/**
 * This class acts as a container for different adjustment options for the voice guidance.
 */
@HybridPlus
public class FTCRVoiceGuidanceOptions {

    /**
     * Container for voice prompt ranges, distance in meters and duration in seconds.
     */
    @HybridPlus
    public static class Range {
        /**
         * The fields are public and final, so a Range cannot change after it is built. No check
         * enforces min <= max.
         */
        public final int min;
        public final int max;

        /**
         * Stores the bounds as given; units depend on the caller (meters or seconds).
         */
        public Range(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Equal only to another exact Range with the same min and max; subclasses never compare
         * equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // getClass comparison, rather than instanceof, keeps equals symmetric with any
            // subclass.
            if (Range.class != obj.getClass())
                return false;
            Range range = (Range) obj;
            return min == range.min && max == range.max;
        }

        /**
         * Must stay consistent with equals, because both depend only on min and max.
         */
        @Override
        public int hashCode() {
            // Example: min 10, max 20 gives 31 * (31 + 10) + 20 = 1291.
            int result = 31 + min;
            return 31 * result + max;
        }
    }

    /**
     * All getters and setters forward to this impl. Changes made through the setters are held
     * there, not in this wrapper.
     */
    private final VoiceGuidanceOptionsImpl options;

    static {
        // Registers the class with the API registry before the converters are installed.
        ApiRegistry.register(FTCRVoiceGuidanceOptions.class);
        // Installs both directions: wrapper to impl (get) and impl to wrapper (create).
        VoiceGuidanceOptionsImpl.setConverters(
                new ViewUtils<FTCRVoiceGuidanceOptions, VoiceGuidanceOptionsImpl>() {
            @Override
            public VoiceGuidanceOptionsImpl get(FTCRVoiceGuidanceOptions options) {
                // A null wrapper maps to a null impl, so callers can pass null through.
                return options != null ? options.options : null;
            }
        }, new VersionCheckCallback<FTCRVoiceGuidanceOptions, VoiceGuidanceOptionsImpl>() {
            @Override
            public FTCRVoiceGuidanceOptions create(VoiceGuidanceOptionsImpl impl) {
                // A null impl yields a null wrapper instead of a wrapper around null.
                return impl != null ? new FTCRVoiceGuidanceOptions(impl) : null;
            }
        });
    }

    /**
     * Gets the recommended voice prompt range in meters, based on the previous maneuver. The
     * returned range define the minimum and maximum distance within which the voice prompt has to
     * be spoken, based on the previous maneuver distance.
     */
    @HybridPlus
    public Range getVoicePromptDistanceRangeFromPreviousManeuver() {
        // The Range returned comes from the impl; this method builds no copy.
        return options.getVoicePromptDistanceRangeFromPreviousManeuver();
    }

    /**
     * Gets the recommended voice prompt range in meters, based on the next maneuver. The
     * returned range define the minimum and maximum distance within which the voice prompt has to
     * be spoken, based on the next maneuver distance.
     */
    @HybridPlus
    public Range getVoicePromptDistanceRangeToNextManeuver() {
        return options.getVoicePromptDistanceRangeToNextManeuver();
    }

    /**
     * Gets the recommended distance to next maneuver in meters, used for estimating the TTS
     * pronunciation time.
     */
    @HybridPlus
    public int getVoicePromptTimeBasedDistanceToNextManeuver() {
        return options.getVoicePromptTimeBasedDistanceToNextManeuver();
    }

    /**
     * Gets the recommended voice prompt time range in seconds, based on the previous maneuver.
     * The returned range define the minimum and maximum time within which the voice prompt has to
     * be spoken after the previous maneuver.
     */
    @HybridPlus
    public Range getVoicePromptTimeRangeFromPreviousManeuver() {
        return options.getVoicePromptTimeRangeFromPreviousManeuver();
    }

    /**
     * Gets the recommended voice prompt time range in seconds, based on the next maneuver.
     * The returned range define the minimum and maximum time within which the voice prompt has to
     * be spoken before the next maneuver.
     */
    @HybridPlus
    public Range getVoicePromptTimeRangeToNextManeuver() {
        return options.getVoicePromptTimeRangeToNextManeuver();
    }

    /**
     * Enquires if the voice prompts for the specified maneuver action are enabled.
     */
    @HybridPlus
    public boolean isManeuverVoicePromptEnabled(FTCRManeuver.Action maneuverAction) {
        // Passes the action straight to the impl; there is no null check at this level.
        return options.isManeuverVoicePromptEnabled(maneuverAction);
    }

    /**
     * Resets all customizations to voice prompt rules.
     */
    @HybridPlus
    public void resetAllVoicePromptRules() {
        // Clears every customization made by the setters in this class.
        options.resetAllVoicePromptRules();
    }

    /**
     * Sets the voice prompts enabled or disabled for the requested maneuver action.
     */
    @HybridPlus
    public void setManeuverVoicePromptEnabled(FTCRManeuver.Action maneuverAction, boolean enable) {
        options.setManeuverVoicePromptEnabled(maneuverAction, enable);
    }

    /**
     * Requests to apply the new voice prompt distance range from previous maneuver.
     * The range is expressed in meters within which the voice prompt has to be spoken,
     * based on the previous maneuver distance. To request a different voice prompt distance
     * range to next maneuver, see {@link #setVoicePromptDistanceRangeToNextManeuver(Range)}.
     */
    @HybridPlus
    public void setVoicePromptDistanceRangeFromPreviousManeuver(Range distanceMeters) {
        // The range is passed on unchanged; min and max are not checked against each other here.
        options.setVoicePromptDistanceRangeFromPreviousManeuver(distanceMeters);
    }

    /**
     * Requests to apply the new voice prompt distance range to next maneuver.
     * The range is expressed in meters within which the voice prompt has to be spoken,
     * based on the next maneuver distance. To request a different voice prompt distance
     * range from previous maneuver, see
     * {@link #setVoicePromptDistanceRangeFromPreviousManeuver(Range)}.
     */
    @HybridPlus
    public void setVoicePromptDistanceRangeToNextManeuver(Range distanceMeters) {
        options.setVoicePromptDistanceRangeToNextManeuver(distanceMeters);
    }

    /**
     * Sets the recommended distance to next maneuver in meters, used for estimating the TTS
     * pronunciation time.
     *
     * @param distanceMeters the distance value in meters
     */
    @HybridPlus
    public void setVoicePromptTimeBasedDistanceToNextManeuver(int distanceMeters) {
        // This value is in meters even though it feeds a time-based estimate.
        options.setVoicePromptTimeBasedDistanceToNextManeuver(distanceMeters);
    }

    /**
     * Requests to apply the new voice prompt time range from previous maneuver.
     * The range is expressed in seconds within which the voice prompt has to be spoken
     * after the previous maneuver.
     */
    @HybridPlus
    public void setVoicePromptTimeRangeFromPreviousManeuver(Range timeSeconds) {
        options.setVoicePromptTimeRangeFromPreviousManeuver(timeSeconds);
    }

    /**
     * Requests to apply the new voice prompt time range to next maneuver.
     * The range is expressed in seconds within which the voice prompt has to be spoken
     * before the next maneuver.
     */
    @HybridPlus
    public void setVoicePromptTimeRangeToNextManeuver(Range timeSeconds) {
        options.setVoicePromptTimeRangeToNextManeuver(timeSeconds);
    }

    /**
     * Private; instances come only from the registered create converter.
     */
    private FTCRVoiceGuidanceOptions(VoiceGuidanceOptionsImpl options) {
        this.options = options;
    }

}
