package app.contracts

import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CurrentDate
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.GeoFenceJobEntity
import com.zenlenix.hcs.entity.request.LocationBody

/**
 * Access to the stored driver profile, settings and session state.
 */
interface UserManager {

    /**
     * Read-only properties are supplied by the implementation; var properties may be written by
     * repositories, for example driverProfile, pairedCompany and companyName.
     */
    val authToken: String
    val languageCode: String?
    var fcmToken: String?
    var isFirstLaunch: Boolean
    val isInitialized: Boolean
    var isOffline: Boolean
    var currentDate: CurrentDate?
    var pendingCount: Int
    val isRegistered: Boolean
    /**
     * Nullable until a profile is fetched; repositories append its userName to request version
     * strings and read it as null when no profile is cached.
     */
    var driverProfile: DriverProfileEntity?
    val isSessionValid: Boolean

    val deviceId: String
    val appVersion: String?
    val isUpdateRequired: Boolean

    /**
     * Written from each company pairing fetch, including null when the response has no paired
     * company.
     */
    var pairedCompany: CompanyPairingEntity?
    val isCompanyPaired: Boolean

    val heading: Float
    var speed: Float
    var vehicleNo: String
    val locationBody: LocationBody
    val isBackgroundMode: Boolean

    var companyName: String
    val phoneNumber: String

    var versionCode: Int
    var lastSyncTime: Long
    var geoFenceJob: GeoFenceJobEntity?
    var lastLoginTime: Long
    val isLocationPermitted: Boolean
    val isHelpShown: Boolean
    val isChatEnabled: Boolean
    val isPushEnabled: Boolean

    var isTrackingEnabled: Boolean

    var isNetworkAvailable: Boolean

    /**
     * The refresh token can only be written through this method; the interface exposes no getter
     * for it.
     */
    fun setRefreshToken(refreshToken: String)
    fun logout()
    fun clearData()

    fun setDeviceIdValue(deviceId: String)

    /**
     * Parameter name is kept as declared.
     */
    fun setPushEnabled(eanble: Boolean)
    fun setAutoLogin(isAutoLogin: Boolean)
    fun setAutoUpdate(isAutoUpdate: Boolean)
    fun setProfileImageUrl(profileUrl: String)
    fun setPrimeMoverNo(primeMoverNo: String)
    fun setUserName(userName: String)
    /**
     * A null permission is accepted by the signature; the result for null depends on the
     * implementation.
     */
    fun hasPermission(permission: String?): Boolean
    fun setLocation(latitude: Double, longitude: Double)
    /**
     * Takes a nullable flag, so implementations must handle null as well as true and false.
     */
    fun setOnShiftFlag(flag: Boolean?)
    fun setChatEnabled(chatEnabled: Boolean)
    fun setEmail(email: String)
    fun setNotificationsEnabled(enabled: Boolean)
    fun setSeenTutorial(seenTutorial: Boolean)
    fun setNotificationSound(enabled: Boolean)
    fun setAlarmEnabled(enabled: Boolean)
    fun setSoundEnabled(enabled: Boolean)
    fun setDebugMode(debugModeEnabled: Boolean)
    fun setDoNotDisturb(dndActivated: Boolean)
    fun setLanguage(language: String?)
    fun setDarkMode(darkModeEnable: Boolean)
    fun setLatitude(latitude: Double)
    var isGpsEnabled: Boolean
    val isNightMode: Boolean
    val isReady: Boolean
    fun setBatteryLevel(batteryPercent: Float)
    val timezone: String?

    fun setLocationShared(isLocationShared: Boolean)
}
