/*
 * Persists the driver app's session, profile, job, location and screen flags in one injected
 * SharedPreferences file, behind the UserManager contract. Plain values go straight through typed
 * get and put calls. Entities such as the driver profile, company pairing, geofence job, current
 * date and location are turned into JSON with the injected Gson on write and parsed back on read.
 * Every write uses edit().apply(), so the in-memory value changes at once while the disk write
 * happens later. Some getter and setter pairs share a key whose name differs from their method
 * names, so a pair is tied by the constant it uses.
 */
package app.driver

import android.content.SharedPreferences
import android.util.Log
import app.contracts.UserManager
import app.util.md5
import com.google.gson.Gson
import com.zenlenix.hcs.entity.CompanyPairingEntity
import com.zenlenix.hcs.entity.CurrentDate
import com.zenlenix.hcs.entity.DriverProfileEntity
import com.zenlenix.hcs.entity.GeoFenceJobEntity
import com.zenlenix.hcs.entity.request.LocationBody
import javax.inject.Inject
import javax.inject.Named

/**
 * Centralized UserManager for Driver App - stores/retrieves all user and session data
 * Uses SharedPreferences with Gson for complex object serialization
 */

class UserManagerPrefs @Inject constructor(
    @Named("pref_user_manager") private val prefs: SharedPreferences,
    private val gson: Gson
) : UserManager {

    /**
     * The string values, not the constant names, are what sits on disk; changing a string leaves
     * data already saved under the old string unreadable by these methods on installed devices.
     */
    companion object {
        // Driver Profile
        private const val KEY_DRIVER_PROFILE = "KEY_DRIVER_PROFILE"
        private const val KEY_IS_INITIALIZED = "KEY_SHOW_FIRST"
        private const val KEY_IS_SIGNED_IN = "KEY_USER_SIGNED_IN"
        private const val KEY_LAST_LOGIN_TIME = "KEY_TIME"
        private const val KEY_DRIVER_NAME = "DRIVER_NAME"
        private const val KEY_DRIVER_PH_NO = "DRIVER_PH_NO"
        private const val KEY_DRIVER_PROFILE_URL = "DRIVER_PROFILE_URL"
        private const val KEY_DEVICE_ID = "DEVICE_ID"

        private const val KEY_GEOFENCE_ACTION_TYPE = "GEOFENCE_ACTION_TYPE"
        private const val KEY_VERSION_CODE = "GEOFENCE_NOTI_ID"

        // Geo Fence & Job Info
        private const val KEY_GEOFENCE_JOB_INFO = "ONGOING_JOB_INFO"

        // Current Date & Location
        private const val KEY_CURRENT_DATE = "KEY_CUR_DATE"
        private const val KEY_LOCATION_NAV = "KEY_DRIVER_LAT_LONG"
        private const val KEY_HEADING = "KEY_DRIVER_BEARING"
        private const val KEY_PREVIOUS_BEARING = "KEY_PREVIOUS_BEARING"
        private const val KEY_DIRECTION = "KEY_DIRECTION"

        // Company Pairing
        private const val KEY_COMPANY_PAIRING = "KEY_COMPANY_PAIRING"
        private const val KEY_COMPANY_NAME = "KEY_PAIRED_COMPANY_NAME"

        private const val KEY_JOB_ONGOING = "KEY_JOB_ONGOING"
        private const val KEY_CHAT_FIRST = "KEY_CHAT_FIRST"
        private const val KEY_BACKGROUND_SERVICE = "BACKGROUND_SERVICE_RUNNING"
        private const val KEY_GPS_ENABLE = "SET_UP_PERMISSION"

        private const val KEY_OFFLINE_MODE = "IS_FIRST_TIME_LANDING_NEW_BIOMETRIC"

        private const val KEY_NO_NETWORK = "KEY_TTA_PAS_MESSAGE_STATUS"

        private const val KEY_NOTIFICATION_SETTINGS = "IS_PSA_NOTI_SETTING_ON"
        private const val KEY_CONTAINER_COLLECTED = "IS_CONTAINER_COLLECTED"
        private const val KEY_PICKUP_TRIGGERED = "IS_PICKUP_TRIGGERED"
        private const val KEY_DELIVERY_TRIGGERED = "IS_DELIVERY_TRIGGERED"
        private const val KEY_DISABLED_BIOMETRIC_SHOWN = "IS_SHOWN_DISABLED_BIOMETRIC"

        private const val KEY_BIOMETRIC_STATUS = "BIOMETRIC_STATUS"
        private const val KEY_IS_ACC_DELETED = "IS_DELETED_ACCOUNT_IN_CURRENT_DEVICE"

        // Trip & Job IDs
        private const val KEY_TRIP_ID_ONGOING = "PSA_TRIP_ID"
        private const val KEY_JOB_CODE_ONGOING = "KEY_JOB_CODE_ONGOING"
        private const val KEY_JOB_ID_ONGOING = "KEY_JOB_ID_ONGOING"

        private const val KEY_COMPANY_PAIRED = "IS_COMPANY_PAIRED"
        private const val KEY_FIRST_TIME_LANDING_HISTORY = "IS_FIRST_TIME_LANDING_NEW_HISTORY"
        private const val KEY_ATTACHMENT_TUTORIAL_SHOWN = "IS_ATTACHMENT_TUTORIAL_SHOWN"

        private const val KEY_PRIME_MOVER_NO = "PRIME_MOVER_NO"
        private const val KEY_CHECK_SHIFT_ONOFF = "KEY_CHECK_SHIFT_ONOFF"
        private const val KEY_TIME_NAV = "KEY_TIME_NAV"
        private const val KEY_PASSWORD_MD5 = "KEY_MD5"
    }

    /**
     * All removals are chained on one editor, so they are committed together by a single apply.
     * Only the listed keys go: driver name, phone, profile URL, device id, password hash, trip id,
     * job code and the UI flags survive. For example, after clear getDriverProfile returns null
     * while getDriverName still returns the last stored name.
     */
    override fun clear() {
        prefs
            .edit()
            .remove(KEY_DRIVER_PROFILE)
            .remove(KEY_COMPANY_PAIRING)
            .remove(KEY_IS_SIGNED_IN)
            .remove(KEY_NO_NETWORK)
            .remove(KEY_GEOFENCE_ACTION_TYPE)
            .remove(KEY_VERSION_CODE)
            .remove(KEY_PICKUP_TRIGGERED)
            .remove(KEY_DELIVERY_TRIGGERED)
            .remove(KEY_CONTAINER_COLLECTED)
            .remove(KEY_COMPANY_PAIRED)
            .apply()
    }


    /**
     * Returns an empty string, not null, when no URL was ever stored.
     */
    override fun getDriverProfileUrl(): String? {
        return prefs.getString(KEY_DRIVER_PROFILE_URL, "")
    }

    /**
     * Stored as an Int, so the fraction is dropped toward zero: 45.9 is saved as 45 and -3.7 as
     * -3. getDirection returns that truncated value.
     */
    override fun setDirection(direction: Double) {
        prefs.edit().putInt(KEY_DIRECTION, direction.toInt()).apply()
    }

    override fun getHeading(): Float {
        return prefs.getFloat(KEY_HEADING, 0f)
    }

    override fun setPreviousBearing(bearing: Float) {
        prefs.edit().putFloat(KEY_PREVIOUS_BEARING, bearing).apply()
    }

    override fun setDriverProfileUrl(url: String) {
        prefs.edit().putString(KEY_DRIVER_PROFILE_URL, url).apply()
    }


    /**
     * Read back by getVersionCode with a default of 0, and removed by clear.
     */
    override fun setVersionCode(count: Int) {
        prefs.edit().putInt(KEY_VERSION_CODE, count).apply()
    }

    /**
     * The whole entity is stored as one JSON string that getGeoFenceJob parses back. clear does
     * not remove it.
     */
    override fun setGeoFenceJob(geoFenceJobEntity: GeoFenceJobEntity) {
        val json = gson.toJson(geoFenceJobEntity)
        prefs.edit().putString(KEY_GEOFENCE_JOB_INFO, json).apply()
    }

    override fun setCurrentDate(currentDate: CurrentDate) {
        val json = gson.toJson(currentDate)
        prefs.edit().putString(KEY_CURRENT_DATE, json).apply()
    }

    override fun setDeliveryTriggered(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_DELIVERY_TRIGGERED, enabled).apply()
    }

    override fun setDeviceId(deviceId: String) {
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
    }

    // Compares the stored hash (without quotes) with the hash of the given password
    override fun isCurrentPassword(password: String): Boolean {
        // With nothing stored, storedPassword is null and the comparison is false, so the check
        // fails before setPasswordHash runs and after logout. Every double-quote character is
        // removed from the stored value before comparing.
        val storedPassword = prefs.getString(KEY_PASSWORD_MD5, null)
        return storedPassword?.replace("\"", "") == password.md5()
    }

    /**
     * Defaults to true, so alarms count as enabled until setAlarmEnabled(false) is called.
     */
    override fun isAlarmEnabled(): Boolean {
        return prefs.getBoolean(KEY_NOTIFICATION_SETTINGS, true)
    }

    override fun setAlarmEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_NOTIFICATION_SETTINGS, enabled).apply()
    }

    override fun isContainerCollected(): Boolean {
        return prefs.getBoolean(KEY_CONTAINER_COLLECTED, false)
    }

    override fun setContainerCollected(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_CONTAINER_COLLECTED, enabled).apply()
    }

    override fun setPickupTriggered(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_PICKUP_TRIGGERED, enabled).apply()
    }

    /**
     * Defaults to true until setDisabledBiometricShown writes a value.
     */
    override fun isDisabledBiometricShown(): Boolean {
        return prefs.getBoolean(KEY_DISABLED_BIOMETRIC_SHOWN, true)
    }

    override fun setDisabledBiometricShown(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_DISABLED_BIOMETRIC_SHOWN, enabled).apply()
    }

    override fun setLastSyncTime(time: Long) {
        prefs.edit().putLong(KEY_TIME_NAV, time).apply()
    }

    override fun isBackgroundServiceRunning(): Boolean {
        return prefs.getBoolean(KEY_BACKGROUND_SERVICE, false)
    }

    override fun setGeofenceActionType(actionType: String) {
        prefs.edit().putString(KEY_GEOFENCE_ACTION_TYPE, actionType).apply()
    }

    override fun setPendingCount(count: Int) {
        prefs.edit().putInt(KEY_JOB_ID_ONGOING, count).apply()
    }

    /**
     * Because the default is non-null, getString yields either the stored number or an empty
     * string.
     */
    override fun getPrimeMoverNo(): String {
        return prefs.getString(KEY_PRIME_MOVER_NO, "")!!
    }

    override fun isOnShift(): Boolean {
        return prefs.getBoolean(KEY_CHECK_SHIFT_ONOFF, false)
    }

    override fun setFirstHistoryLanding(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_FIRST_TIME_LANDING_HISTORY, enabled).apply()
    }

    /**
     * Shares KEY_CHAT_FIRST with isDarkMode, so this setter controls what isDarkMode reports.
     */
    override fun setNightMode(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_CHAT_FIRST, enabled).apply()
    }

    override fun setCompanyName(companyName: String){
        prefs.edit().putString(KEY_COMPANY_NAME,companyName).apply()
    }

    override fun setPrimeMoverNo(primeMover: String){
        prefs.edit().putString(KEY_PRIME_MOVER_NO,primeMover).apply()
    }

    override fun setDriverName(name: String) {
        prefs.edit().putString(KEY_DRIVER_NAME,name).apply()
    }

    override fun setDriverPhoneNumber(phone: String) {
        prefs.edit().putString(KEY_DRIVER_PH_NO,phone).apply()
    }

    /**
     * A null argument leaves the stored shift flag unchanged. Every call, null or not, is logged
     * at error level.
     */
    override fun setOnShiftFlag(shift: Boolean?) {
        Log.e("DD","store Shift -> $shift")
        shift?.let {
            prefs.edit().putBoolean(KEY_CHECK_SHIFT_ONOFF, it).apply()
        }
    }

    override fun setAccountDeleted(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_IS_ACC_DELETED, enabled).apply()
    }

    override fun setOngoingJobCode(jobCode: String) {
        prefs.edit().putString(KEY_JOB_CODE_ONGOING, jobCode).apply()
    }

    /**
     * Returns the string "NA" when no job code has been stored.
     */
    override fun getOngoingJobCode(): String? {
        return prefs.getString(KEY_JOB_CODE_ONGOING, "NA")
    }

    /**
     * The value is stored exactly as given, with no hashing here. isCurrentPassword compares it
     * against password.md5(), so callers must pass a value that, once quotes are removed, equals
     * that result.
     */
    override fun setPasswordHash(password: String) {
        prefs.edit().putString(KEY_PASSWORD_MD5, password).apply()
    }

    override fun getDriverName(): String? {
        return prefs.getString(KEY_DRIVER_NAME, "")
    }

    /**
     * Defaults to true. The same key is written by setLocationShared and removed by clear, so
     * after clear this again reports true.
     */
    override fun isNetworkAvailable(): Boolean {
        return prefs.getBoolean(KEY_NO_NETWORK, true)
    }

    override fun getPreviousBearing(): Float {
       return prefs.getFloat(KEY_PREVIOUS_BEARING, 0f)
    }

    override fun getLastLoginTime(): Long {
        return prefs.getLong(KEY_LAST_LOGIN_TIME,0)
    }

    /**
     * Defaults to true until setOffline writes a value.
     */
    override fun isOffline(): Boolean {
        return prefs.getBoolean(KEY_OFFLINE_MODE, true)
    }

    /**
     * Returns "NA" when no action type is stored or after clear removed it.
     */
    override fun getGeofenceActionType(): String? {
        return prefs.getString(KEY_GEOFENCE_ACTION_TYPE, "NA")
    }

    override fun isAccountDeleted(): Boolean {
        return prefs.getBoolean(KEY_IS_ACC_DELETED, false)
    }

    override fun getDriverPhoneNumber(): String? {
        return prefs.getString(KEY_DRIVER_PH_NO, "")
    }

    override fun isInitialized(): Boolean {
        return prefs.getBoolean(KEY_IS_INITIALIZED, false)
    }

    override fun getVersionCode(): Int {
        return prefs.getInt(KEY_VERSION_CODE, 0)
    }

    override fun isAutoLogin(): Boolean {
        return prefs.getBoolean(KEY_BIOMETRIC_STATUS, false)
    }

    /**
     * The full profile is saved as JSON, and its name, phone and image URL are copied into their
     * own keys so getDriverName, getDriverPhoneNumber and getDriverProfileUrl can read them
     * without parsing. Each write uses its own editor and apply. Android's putString with a null
     * value removes the key, so a null field clears its mirrored key.
     */
    override fun setDriverProfile(driverProfileEntity: DriverProfileEntity) {
        val json = gson.toJson(driverProfileEntity)
        prefs.edit().putString(KEY_DRIVER_PROFILE, json).apply()
        prefs.edit().putString(KEY_DRIVER_NAME, driverProfileEntity.fullName).apply()
        prefs.edit().putString(KEY_DRIVER_PH_NO, driverProfileEntity.phoneNumber).apply()
        prefs.edit().putString(KEY_DRIVER_PROFILE_URL, driverProfileEntity.profileImageUrl).apply()
    }

    override fun isFirstHistoryLanding(): Boolean {
        return prefs.getBoolean(KEY_FIRST_TIME_LANDING_HISTORY, true)
    }

    /**
     * A null entity leads to putString(key, null), which removes the key, so getPairedCompany then
     * returns null.
     */
    override fun setPairedCompany(entity: CompanyPairingEntity?) {
        val json = entity?.let { gson.toJson(it) }
        prefs.edit().putString(KEY_COMPANY_PAIRING, json).apply()
    }

    override fun isSignedIn(): Boolean {
        return prefs.getBoolean(KEY_IS_SIGNED_IN, false)
    }

    override fun isHelpShown(): Boolean {
        return prefs.getBoolean(KEY_ATTACHMENT_TUTORIAL_SHOWN, false)
    }

    /**
     * An absent key returns null before Gson is called.
     */
    override fun getPairedCompany(): CompanyPairingEntity? {
        val json = prefs.getString(KEY_COMPANY_PAIRING, null) ?: return null
        return gson.fromJson(json, CompanyPairingEntity::class.java)
    }

    override fun isJobOngoing(): Boolean {
        return prefs.getBoolean(KEY_JOB_ONGOING, false)
    }

    override fun setJobOngoing(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_JOB_ONGOING, enabled).apply()
    }

    /**
     * Writes KEY_GPS_ENABLE, the key isGpsEnabled reads, so this setter decides that result.
     */
    override fun setDebugMode(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_GPS_ENABLE, enabled).apply()
    }

    override fun isCompanyPaired(): Boolean {
        return prefs.getBoolean(KEY_COMPANY_PAIRED, false)
    }

    override fun getCurrentDate(): CurrentDate? {
        val json = prefs.getString(KEY_CURRENT_DATE, null) ?: return null
        return gson.fromJson(json, CurrentDate::class.java)
    }

    /**
     * Any exception thrown while parsing, such as malformed JSON, falls back to a body with
     * latitude, longitude and direction all 0.0.
     */
    override fun getLocationBody(): LocationBody {
        val json = prefs.getString(KEY_LOCATION_NAV, null)
        return try {
            gson.fromJson(json, LocationBody::class.java)
        } catch (e: Exception) {
            LocationBody(0.0, 0.0, 0.0)
        }
    }

    override fun getPasswordHash(): String? {
        return prefs.getString(KEY_PASSWORD_MD5, null)
    }

    override fun getPsaTripId(): String? {
        return prefs.getString(KEY_TRIP_ID_ONGOING, null)
    }

    override fun setLocationShared(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_NO_NETWORK, enabled).apply()
    }

    override fun getLastSyncTime(): Long {
        return prefs.getLong(KEY_TIME_NAV, 0L)
    }

    /**
     * Removes only the password hash. The signed-in flag, profile and other keys stay, while
     * isCurrentPassword returns false until a new hash is stored.
     */
    override fun logout() {
        prefs
            .edit()
            .remove(KEY_PASSWORD_MD5)
            .apply()
    }

    override fun isDarkMode(): Boolean {
        return prefs.getBoolean(KEY_CHAT_FIRST, false)
    }

    override fun getCompanyName(): String {
      return prefs.getString(KEY_COMPANY_NAME, "")!!
    }

    override fun setCompanyPaired(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_COMPANY_PAIRED, enabled).apply()
    }

    override fun setHeading(bearing: Float) {
        prefs.edit().putFloat(KEY_HEADING, bearing).apply()
    }

    /**
     * An empty string is treated the same as a missing key, so Gson only sees non-empty JSON.
     */
    override fun getDriverProfile(): DriverProfileEntity? {
        val json = prefs.getString(KEY_DRIVER_PROFILE, null)
        if (json.isNullOrEmpty()) return null
        return gson.fromJson(json, DriverProfileEntity::class.java)
    }

    override fun getDirection(): Int {
      return prefs.getInt(KEY_DIRECTION, 0)
    }

    override fun setBackgroundServiceRunning(enabled: Boolean) {
       prefs.edit().putBoolean(KEY_BACKGROUND_SERVICE, enabled).apply()
    }

    /**
     * Same empty-or-missing guard as getDriverProfile before parsing with Gson.
     */
    override fun getGeoFenceJob(): GeoFenceJobEntity? {
        val json = prefs.getString(KEY_GEOFENCE_JOB_INFO, null)
        if (json.isNullOrEmpty()) return null
        return gson.fromJson(json, GeoFenceJobEntity::class.java)
    }

    override fun setAutoLogin(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_BIOMETRIC_STATUS, enabled).apply()
    }

    override fun setLastLoginTime(lastLoginTime: Long) {
        prefs.edit().putLong(KEY_LAST_LOGIN_TIME, lastLoginTime).apply()
    }

    override fun setSignedIn(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_IS_SIGNED_IN, enabled).apply()
    }

    override fun setOffline(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_OFFLINE_MODE, enabled).apply()
    }

    /**
     * Passing null removes the key, so getPsaTripId then returns null.
     */
    override fun setPsaTripId(tripId: String?) {
        prefs.edit().putString(KEY_TRIP_ID_ONGOING, tripId).apply()
    }

    /**
     * Named arguments pin each value to its field regardless of parameter order. Direction is
     * always 0.0 here, so getLocationBody returns direction 0.0 for anything saved this way; for
     * example, (1.29, 103.85) is stored with direction 0.0.
     */
    override fun setLocation(latitude: Double, longitude: Double) {
        val locationBody = LocationBody(
            longitude = longitude,
            latitude = latitude,
            direction = 0.0
        )
        val json = gson.toJson(locationBody)
        prefs.edit().putString(KEY_LOCATION_NAV, json).apply()
    }

    override fun isGpsEnabled(): Boolean {
        return prefs.getBoolean(KEY_GPS_ENABLE, false)
    }

    override fun setSeenTutorial(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ATTACHMENT_TUTORIAL_SHOWN, enabled).apply()
    }

    override fun setInitialized(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_IS_INITIALIZED, enabled).apply()
    }

    override fun isPickupTriggered(): Boolean {
        return prefs.getBoolean(KEY_PICKUP_TRIGGERED, false)
    }

    /**
     * Delegates to clear, so it removes exactly the same keys.
     */
    override fun clearUserData() {
        clear()
    }
}
