/*
 * Declares the user manager's stored settings and session values as Java get, is and set methods,
 * plus a few actions: clear, logout, clearUserData and isCurrentPassword. How Kotlin exposes each
 * member follows the Java accessor rules. A getter, with or without a matching setter of the same
 * type, becomes a property; a setter without a getter, or a method with arguments, stays a plain
 * method call.
 */
package app.contracts;

import com.zenlenix.hcs.entity.CompanyPairingEntity;
import com.zenlenix.hcs.entity.CurrentDate;
import com.zenlenix.hcs.entity.DriverProfileEntity;
import com.zenlenix.hcs.entity.GeoFenceJobEntity;
import com.zenlenix.hcs.entity.request.LocationBody;

/**
 * The members of {@link UserManager} in accessor form. Declared in Java so that Kotlin callers
 * can read and write them both as properties (userManager.driverProfile) and as methods
 * (userManager.getDriverProfile()).
 */
public interface UserManagerAccessors {
    void clear();
    String getDriverProfileUrl();
    /**
     * Takes a double while getDirection returns an int. Kotlin therefore sees direction as
     * read-only, and writes must call setDirection.
     */
    void setDirection(double direction);
    float getHeading();
    void setPreviousBearing(float bearing);
    void setDriverProfileUrl(String url);
    void setVersionCode(int count);
    void setGeoFenceJob(GeoFenceJobEntity geoFenceJobEntity);
    void setCurrentDate(CurrentDate currentDate);
    /**
     * No matching getter exists, so Kotlin callers must call this as a method; it is not an
     * assignable property.
     */
    void setDeliveryTriggered(boolean enabled);
    void setDeviceId(String deviceId);
    /**
     * Takes an argument, so it stays a method in Kotlin despite its is prefix.
     */
    boolean isCurrentPassword(String password);
    /**
     * With setAlarmEnabled this becomes a Kotlin property that keeps the is prefix, read and
     * assigned as isAlarmEnabled.
     */
    boolean isAlarmEnabled();
    void setAlarmEnabled(boolean enabled);
    boolean isContainerCollected();
    void setContainerCollected(boolean enabled);
    void setPickupTriggered(boolean enabled);
    boolean isDisabledBiometricShown();
    void setDisabledBiometricShown(boolean enabled);
    void setLastSyncTime(long time);
    boolean isBackgroundServiceRunning();
    void setGeofenceActionType(String actionType);
    void setPendingCount(int count);
    String getPrimeMoverNo();
    boolean isOnShift();
    void setFirstHistoryLanding(boolean enabled);
    /**
     * Has no getter of the same name. isDarkMode is a separate, read-only property.
     */
    void setNightMode(boolean enabled);
    void setCompanyName(String companyName);
    void setPrimeMoverNo(String primeMover);
    void setDriverName(String name);
    void setDriverPhoneNumber(String phone);
    /**
     * Its name differs from isOnShift, so isOnShift is read-only in Kotlin. It takes a boxed
     * Boolean, so Java callers can pass null.
     */
    void setOnShiftFlag(Boolean shift);
    void setAccountDeleted(boolean enabled);
    void setOngoingJobCode(String jobCode);
    String getOngoingJobCode();
    void setPasswordHash(String password);
    String getDriverName();
    boolean isNetworkAvailable();
    float getPreviousBearing();
    long getLastLoginTime();
    boolean isOffline();
    String getGeofenceActionType();
    boolean isAccountDeleted();
    String getDriverPhoneNumber();
    boolean isInitialized();
    int getVersionCode();
    boolean isAutoLogin();
    void setDriverProfile(DriverProfileEntity driverProfileEntity);
    boolean isFirstHistoryLanding();
    void setPairedCompany(CompanyPairingEntity entity);
    boolean isSignedIn();
    boolean isHelpShown();
    /**
     * Read from Kotlin as pairedCompany, e.g. by PromotionAdapter at construction.
     */
    CompanyPairingEntity getPairedCompany();
    boolean isJobOngoing();
    void setJobOngoing(boolean enabled);
    void setDebugMode(boolean enabled);
    boolean isCompanyPaired();
    CurrentDate getCurrentDate();
    LocationBody getLocationBody();
    String getPasswordHash();
    String getPsaTripId();
    void setLocationShared(boolean enabled);
    long getLastSyncTime();
    void logout();
    boolean isDarkMode();
    String getCompanyName();
    void setCompanyPaired(boolean enabled);
    void setHeading(float bearing);
    DriverProfileEntity getDriverProfile();
    /**
     * Returns an int, while setDirection takes a double; the two do not pair into one Kotlin
     * property.
     */
    int getDirection();
    void setBackgroundServiceRunning(boolean enabled);
    GeoFenceJobEntity getGeoFenceJob();
    void setAutoLogin(boolean enabled);
    void setLastLoginTime(long lastLoginTime);
    void setSignedIn(boolean enabled);
    void setOffline(boolean enabled);
    void setPsaTripId(String tripId);
    /**
     * Two parameters, so this is not a property. Location data is read back separately through
     * getLocationBody.
     */
    void setLocation(double latitude, double longitude);
    boolean isGpsEnabled();
    void setSeenTutorial(boolean enabled);
    void setInitialized(boolean enabled);
    boolean isPickupTriggered();
    void clearUserData();
}
