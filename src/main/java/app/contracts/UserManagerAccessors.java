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
    void setLatitude(double latitude);
    float getHeading();
    void setSpeed(float bearing);
    void setVehicleNo(String url);
    void setVersionCode(int count);
    void setGeoFenceJob(GeoFenceJobEntity geoFenceJobEntity);
    void setCurrentDate(CurrentDate currentDate);
    void setNotificationSound(boolean enabled);
    void setEmail(String deviceId);
    boolean hasPermission(String updatePassowd);
    boolean isAlarmEnabled();
    void setAlarmEnabled(boolean enabled);
    boolean isNotificationsEnabled();
    void setNotificationsEnabled(boolean enabled);
    void setPushEnabled(boolean enabled);
    boolean isSoundEnabled();
    void setSoundEnabled(boolean enabled);
    void setLastSyncTime(long time);
    boolean isBackgroundMode();
    void setFcmToken(String actionType);
    void setPendingCount(int count);
    String getLanguageCode();
    boolean isLocationPermitted();
    void setPhotoRequired(boolean enabled);
    void setNightMode(boolean enabled);
    void setCompanyName(String companyName);
    void setProfileImageUrl(String primeMover);
    void setLanguage(String name);
    void setDeviceIdValue(String phone);
    void setOnShiftFlag(Boolean shift);
    void setTrackingEnabled(boolean enabled);
    void setRefreshToken(String jobCode);
    String getOngoingJobCode();
    void setPrimeMoverNo(String password);
    String getTimezone();
    boolean isNetworkAvailable();
    float getSpeed();
    long getLastLoginTime();
    boolean isOffline();
    String getVehicleNo();
    boolean isUpdateRequired();
    String getFcmToken();
    boolean isInitialized();
    int getVersionCode();
    boolean isAutoLogin();
    void setDriverProfile(DriverProfileEntity driverProfileEntity);
    boolean isCompanyPaired();
    String getAppVersion();
    void setPairedCompany(CompanyPairingEntity entity);
    boolean isReady();
    boolean isHelpShown();
    CompanyPairingEntity getPairedCompany();
    boolean isSessionValid();
    void setChatEnabled(boolean enabled);
    void setDebugMode(boolean enabled);
    boolean isSignedIn();
    CurrentDate getCurrentDate();
    LocationBody getLocationBody();
    String getPhoneNumber();
    String getCompanyName();
    void setLocationShared(boolean enabled);
    long getLastSyncTime();
    void logout();
    boolean isDarkMode();
    String getDeviceId();
    void setDoNotDisturb(boolean enabled);
    void setBatteryLevel(float bearing);
    DriverProfileEntity getDriverProfile();
    int getPendingCount();
    void setDarkMode(boolean enabled);
    GeoFenceJobEntity getGeoFenceJob();
    void setAutoLogin(boolean enabled);
    void setLastLoginTime(long lastLoginTime);
    void setAutoUpdate(boolean enabled);
    void setOffline(boolean enabled);
    void setUserName(String tripId);
    void setLocation(double latitude, double longitude);
    boolean isGpsEnabled();
    void setSeenTutorial(boolean enabled);
    void setFirstLaunch(boolean enabled);
}
