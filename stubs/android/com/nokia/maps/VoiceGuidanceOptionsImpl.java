/*
 * Stand-in for the internals of the HERE Android SDK (com.nokia.maps), which no registry here serves
 * and whose engine is native. Plain: only the members that the tree's copies of the SDK's public
 * classes (src/main/java/com/here) call, so that they compile; no engine creates these objects here.
 */
package com.nokia.maps;

import com.here.android.mpa.ftcr.FTCRManeuver;
import com.here.android.mpa.ftcr.FTCRVoiceGuidanceOptions;
import com.here.android.mpa.ftcr.FTCRVoiceGuidanceOptions.Range;

import java.util.EnumSet;
import java.util.Set;

/** When voice prompts are spoken: distance and time windows, and the maneuvers that get one. */
public class VoiceGuidanceOptionsImpl {

    static ViewUtils<FTCRVoiceGuidanceOptions, VoiceGuidanceOptionsImpl> accessor;
    static VersionCheckCallback<FTCRVoiceGuidanceOptions, VoiceGuidanceOptionsImpl> creator;

    private final Set<FTCRManeuver.Action> silenced = EnumSet.noneOf(FTCRManeuver.Action.class);
    private Range distanceFromPrevious;
    private Range distanceToNext;
    private Range timeFromPrevious;
    private Range timeToNext;
    private int timeBasedDistanceToNext;

    public static void setConverters(ViewUtils<FTCRVoiceGuidanceOptions, VoiceGuidanceOptionsImpl> optionsAccessor,
                                     VersionCheckCallback<FTCRVoiceGuidanceOptions, VoiceGuidanceOptionsImpl> optionsCreator) {
        accessor = optionsAccessor;
        creator = optionsCreator;
    }

    public Range getVoicePromptDistanceRangeFromPreviousManeuver() {
        return distanceFromPrevious;
    }

    public void setVoicePromptDistanceRangeFromPreviousManeuver(Range range) {
        distanceFromPrevious = range;
    }

    public Range getVoicePromptDistanceRangeToNextManeuver() {
        return distanceToNext;
    }

    public void setVoicePromptDistanceRangeToNextManeuver(Range range) {
        distanceToNext = range;
    }

    public Range getVoicePromptTimeRangeFromPreviousManeuver() {
        return timeFromPrevious;
    }

    public void setVoicePromptTimeRangeFromPreviousManeuver(Range range) {
        timeFromPrevious = range;
    }

    public Range getVoicePromptTimeRangeToNextManeuver() {
        return timeToNext;
    }

    public void setVoicePromptTimeRangeToNextManeuver(Range range) {
        timeToNext = range;
    }

    public int getVoicePromptTimeBasedDistanceToNextManeuver() {
        return timeBasedDistanceToNext;
    }

    public void setVoicePromptTimeBasedDistanceToNextManeuver(int distanceMeters) {
        timeBasedDistanceToNext = distanceMeters;
    }

    public boolean isManeuverVoicePromptEnabled(FTCRManeuver.Action action) {
        return !silenced.contains(action);
    }

    public void setManeuverVoicePromptEnabled(FTCRManeuver.Action action, boolean enable) {
        if (enable) {
            silenced.remove(action);
        } else {
            silenced.add(action);
        }
    }

    public void resetAllVoicePromptRules() {
        silenced.clear();
        distanceFromPrevious = null;
        distanceToNext = null;
        timeFromPrevious = null;
        timeToNext = null;
        timeBasedDistanceToNext = 0;
    }
}
