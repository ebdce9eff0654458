/*
 * Hosts the signed-in driver's main screen, where picks in a side drawer swap fragments into one
 * content frame. onCreate has a set order: it connects the sockets, registers the receivers and
 * sensors, and inflates the layout. It then either sets up navigation for a driver whose profile
 * has a userId, or clears the session and returns to sign-in. Fragment callbacks start and stop
 * the location service and its scheduled jobs, guarded by the background-service flag in
 * userManager. Each sensor event becomes a compass azimuth stored through
 * userManager.setDirection. Back presses are routed by the type of fragment currently in the
 * frame.
 */
package com.zenlenix.hcs.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.job.JobScheduler
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.graphics.Typeface
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.navigation.NavigationView
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.zenlenix.hcs.HcsApp
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.retrofit.JobService
import com.zenlenix.hcs.service.LocationJobService
import com.zenlenix.hcs.service.LocationUpdateService
import com.zenlenix.hcs.service.NetworkChangeReceiver
import com.zenlenix.hcs.service.PusherEventsListenerService
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.mixpanel.android.mpmetrics.MixpanelAPI

import javax.inject.Inject

import com.zenlenix.hcs.ViewIds

import com.sembozdemir.permissionskt.handlePermissionsResult

import injection.BaseActivity

import app.navigation.ProgressView

import app.joblist.NavigationFragment
import app.joblist.SupportFragment as NewSupportFragment
import app.joblist.SettingsFragment
import app.joblist.ProfileFragment
import app.joblist.JobListFragment
import app.joblist.PromotionFragment
import app.joblist.VehicleFragment
import app.joblist.DeliveryFragment
import app.joblist.QrScanFragment as QRScannerFragment
import app.joblist.JobListFragmentOET
import app.joblist.HistoryFragment as NewHistoryFragment

import app.viewmodel.PromotionViewModel

import imagepicker.ImagePicker
import imagepicker.ImageSource

import org.json.JSONException
import org.json.JSONObject

import app.tracking.AnalyticsHelper

import app.interactor.AuthInteract

import dialog.DialogHelper

import span.CustomTypefaceSpan

import angle.AngleUtils

import app.util.subscribeIoObserveMain
import app.util.gone
import app.util.show

import app.contracts.NotificationSocket
import app.contracts.ActivityHelper
import app.contracts.SessionSocket
import app.contracts.UserManager
import app.contracts.PromotionSocket
import app.contracts.MessageCipher
import app.contracts.NetworkHelper
import app.contracts.DriverRepository

/**
 * The activity is its own listener for navigation, sensors, the three sockets, the drawer and both
 * job list fragments, so every callback below runs on this one instance.
 */
class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, ProgressView,
        SensorEventListener, NotificationSocket.NotificationListener,
        SessionSocket.SessionListener, PromotionSocket.PromotionListener,
        DrawerLayout.DrawerListener, JobListFragment.Listener, JobListFragmentOET.JobListListener  {

    /**
     * These are injected. They must be set by the time onCreate reads them after super.onCreate,
     * or Kotlin throws UninitializedPropertyAccessException on first access.
     */
    @Inject lateinit var deviceTokenConnection: DriverRepository
    @Inject lateinit var changePasswordConnection: NotificationSocket
    @Inject lateinit var changeMobileConnection: PromotionSocket
    @Inject lateinit var psaMessagingIdConnection: SessionSocket
    @Inject lateinit var authenticationInteract: AuthInteract
    @Inject lateinit var jobService: JobService

    /**
     * Each registration flag holds what registerListener returned, so unregisterSensors only
     * removes listeners that were really added.
     */
    private var rotationRegistered = false;
    private var rotationVectorSensor: Sensor? = null
    private var magnetometerRegistered = false;
    private var accelerometerRegistered = false;
    private var magnetometerSensor: Sensor? = null;
    private var accelerometerSensor: Sensor? = null;
    /**
     * Compass heading in whole degrees, computed in onSensorChanged from the latest sensor
     * readings and then stored through userManager.
     */
    private var azimuth: Int = 0;
    /**
     * The fused accelerometer and magnetometer path waits until both flags are true. Nothing shown
     * ever sets them back to false, so after the first pair of readings every later event
     * recomputes from the newest stored values.
     */
    private var hasAccelerometerReading = false
    private var hasMagnetometerReading = false
    private var sensorManager: SensorManager? = null

    private lateinit var imagePicker: ImagePicker
    private lateinit var netWorkReceiver: NetworkChangeReceiver;

    /**
     * Set only when the launch intent carries toChat and the home fragment opens with toShow=true.
     */
    private var toChatRequested = false;

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var syncConnection: ActivityHelper
    @Inject lateinit var userManager: UserManager

    @Inject lateinit var jobRepository: MessageCipher

    private lateinit var promotionViewModel: PromotionViewModel

    private lateinit var mixpanel: MixpanelAPI
    /**
     * Passed to the sockets as their listener, so socket callbacks land on this activity's
     * overrides.
     */
    private val host = this

    /**
     * getInstance returns the activity most recently created, since onCreate writes instance. It
     * returns null until the first onCreate runs.
     */
    companion object Factory {

        private const val LOCATION_REQUEST_CODE = 555

        private var instance: MainActivity? = null

        fun getInstance(): MainActivity? {
            return this.instance
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }
    }

    /**
     * Loaded in initFontsAndSession. highlightMenuItem uses them to set the bold or regular font
     * on each drawer title.
     */
    private var regularTypeface: Typeface? = null
    private var boldTypeface: Typeface? = null

    /**
     * Buffers reused on every sensor event: a 3x3 rotation matrix as 9 floats, and azimuth, pitch
     * and roll in radians.
     */
    private val rotationMatrix = FloatArray(9)
    private val orientationAngles = FloatArray(3)
    private val accelerometerReading = FloatArray(3)
    private val magnetometerReading = FloatArray(3)

    /**
     * One-shot suppression flags. When a flag is false, the next matching socket event shows no
     * dialog and the flag returns to true.
     */
    private var showChangePasswordPrompt: Boolean = true
    private var showChangeMobilePrompt: Boolean = true

    /**
     * Tag of the drawer screen last opened. Delivery, time of loading and navigation picks leave
     * it unchanged.
     */
    private var currentScreen: String = ""

    private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    )

    private var exitRequested : Boolean = true

    /**
     * The order matters here: sensorManager is assigned before registerSensors, and setContentView
     * runs before any findViewById in setupNavigation or checkPrimeMoverNumber.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Clears the flag so that the first onShiftStarted or onTrackingStarted after launch
        // starts the location services again.
        userManager.setBackgroundServiceRunning(false)

        mixpanel = AnalyticsHelper.getMixpanel(this)

        // The picker accepts several images, does not crop, and offers both camera and gallery.
        imagePicker = ImagePicker.Builder(this)
                .allowMultiple(true)
                .allowCrop(false)
                .source(ImageSource.CAMERA_AND_GALLERY)
                .build()

        promotionViewModel = ViewModelProvider(this, viewModelFactory).get(PromotionViewModel::class.java)

        // Stores the device id and any password passed in the launch intent before the sign-in
        // check below.
        initFontsAndSession()

        // Written before the sign-in check, so getInstance returns this activity even on the path
        // that finishes it.
        instance = this

        // Socket listeners are attached now, so socket events can reach this activity before the
        // layout is inflated.
        connectConnections()

        // Setup broadcast receiver for internet connection changes
        LocalBroadcastManager.getInstance(this).registerReceiver(internetChangeReceiver, IntentFilter("net"))

        // Every later sensor call dereferences sensorManager with !!, so it has to be assigned
        // before registerSensors runs.
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        netWorkReceiver = NetworkChangeReceiver()
        // This system connectivity receiver is paired with unregisterReceiver in onDestroy.
        registerReceiver(netWorkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

        registerSensors()
        setContentView(R.layout.activity_main)
        FirebaseApp.initializeApp(this)
        Analytics.setEnabled(true)

        // The pusher listener service is started only when the application-wide flag is on.
        if(HcsApp.PUSHER_EVENT_LISTENER)
        runOnUiThread {
            val pusherIntent = Intent(this, PusherEventsListenerService::class.java)
            startService(pusherIntent)
        }

        try {
            // Sign-in counts only when userManager reports signed-in and the profile and its
            // userId are both non-null. Any missing piece sends the driver back to sign-in.
            if (userManager.isSignedIn() && userManager.getDriverProfile() != null && userManager.getDriverProfile()?.userId != null) {
                // Subscribes to a topic named after the driver's userId and to a shared global
                // topic. onChangePasswordConfirmed removes the per-driver subscription.
                FirebaseMessaging.getInstance().subscribeToTopic(userManager.getDriverProfile()!!.userId).addOnCompleteListener {}
                FirebaseMessaging.getInstance().subscribeToTopic("global").addOnCompleteListener {}
                trackUserProperties()

                setupNavigation()

                // Keeps the display awake for as long as this screen is showing.
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                FirebaseCrashlytics.getInstance().setUserId(userManager.getDriverProfile()!!.userId)
                // Applies the drawer menu visibility for this driver's profile.
                checkPrimeMoverNumber()

            } else {
                // This is the signed-out path. It stops the location work, finishes, clears the
                // session and opens sign-in.
                stopBackgroundServices()
                this.finish()
                authenticationInteract.clearSession()
                startActivity(SignInActivity.IntentFactory.createIntentWithDefaults(this))
            }
        } catch (iae: IllegalAccessException){
            stopBackgroundServices()
            this.finish()
            authenticationInteract.clearSession()
            startActivity(SignInActivity.IntentFactory.createIntentWithDefaults(this))
        }
    }

    /**
     * Drivers whose profile says they use the OET platform get JobListFragmentOET. Everyone else,
     * including when there is no profile, gets JobListFragment.
     */
    private fun getHomeFragment(): Fragment {
        if(userManager.getDriverProfile() != null && userManager.getDriverProfile()!!.isUsingOptETruckPlatform){
            return JobListFragmentOET.newInstance()
        }else{
            return JobListFragment.newInstance()
        }
    }

    /**
     * Called on every drawer open. It asks the view model to reload the count, then observes
     * newPromotionCount with this activity as lifecycle owner and feeds each value to
     * updatePromotionBadge.
     */
    private fun observePromotionCount() {
        promotionViewModel.loadNewPromotionCount()
        promotionViewModel.newPromotionCount.observe(this) { count ->
            updatePromotionBadge(count)
        }
    }

    /**
     * Hides the drawer entries that OET-platform drivers do not use. updateMenuForPlatform calls
     * it.
     */
    private fun hideNonEssentialMenuItems() {
        val navigationView = findViewById<NavigationView>(ViewIds.sideNavView)
        with(navigationView.menu) {
            findItem(R.id.navHistory).isVisible = false
            findItem(R.id.navDelivery).isVisible = false
            findItem(R.id.navTimeOfLoading).isVisible = false
            findItem(R.id.navPromotion).isVisible = false
            findItem(R.id.navQRScanner).isVisible = false
            findItem(R.id.navSupport).isVisible = false
        }
    }

    /**
     * Loads the drawer fonts, stores ANDROID_ID as the device id, and copies a password from the
     * launch intent into userManager.
     */
    @SuppressLint("HardwareIds")
    private fun initFontsAndSession() {
        regularTypeface = ResourcesCompat.getFont(this, R.font.common_font_regular)
        boldTypeface = ResourcesCompat.getFont(this, R.font.common_font_bold)

        val deviceID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID)
        userManager.setDeviceId(deviceID)

        val extras = getIntent().getStringExtra("password")
        val biometricEendentials = getIntent().getBooleanExtra("isLoginWithBiometric",false)
        val tabletEndentials = getIntent().getStringExtra("Register_password")
        // A null extras makes extras?.length != 0 true, so the explicit null check is what
        // excludes it. A biometric login never stores a password. If both extras are present,
        // Register_password wins because it is written second; for example, password=a and
        // Register_password=b leaves b stored.
        if ((extras?.length != 0) && (extras != null) && (!biometricEendentials)) {
            userManager.setPasswordHash(extras)
        }

        if ((tabletEndentials?.length != 0) && (tabletEndentials != null) && (!biometricEendentials)) {
            userManager.setPasswordHash(tabletEndentials)
        }
    }

    /**
     * Wires the drawer and version label, then chooses the first screen from launch extras in this
     * priority: setting, toChat, toPromotion, jobId, and otherwise the home fragment.
     */
    @SuppressLint("SetTextI18n")
    private fun setupNavigation() {


        val navigationView = findViewById<NavigationView>(ViewIds.sideNavView)
        navigationView.setNavigationItemSelectedListener(this)

        // Both job list fragment classes take a static listener. Registering this activity routes
        // their shift and tracking callbacks to the overrides below.
        JobListFragment.setListener(this)
        JobListFragmentOET.setListener(this)

        findViewById<DrawerLayout>(ViewIds.drawerLayout).setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent))
        findViewById<DrawerLayout>(ViewIds.drawerLayout).addDrawerListener(this)

        // Shows the installed versionName in the drawer footer.
        val pInfo: PackageInfo? = this.packageManager?.getPackageInfo(this.packageName, 0)
        val versionName = pInfo?.versionName
        navigationView.findViewById<TextView>(R.id.appVersionLabel).text = "App version: " + versionName
        // The update button tracks a click, flushes Mixpanel, and opens the store listing with the
        // Play Store package forced. If no such app handles the intent, a toast is shown instead.
        navigationView.findViewById<TextView>(R.id.btn_update).setOnClickListener {
            AnalyticsHelper.trackEvent(mixpanel, "update_click")
            mixpanel.flush()
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.zenlenix.hcs.release")
                intent.setPackage("com.android.vending")
                startActivity(intent)
            }catch (e: ActivityNotFoundException){
                Toast.makeText(this, "Not found application to view this action.", Toast.LENGTH_SHORT).show()
            }

        }
        if (getIntent().getStringExtra("setting")=="setting") {
            val setting = navigationView.menu.findItem(R.id.navSettings)
            navigationView.setCheckedItem(R.id.navSettings)
            showFragment(SettingsFragment.create())
            highlightMenuItem(setting)
        }
        else if (getIntent().getBooleanExtra("toChat",false)){
            val jobList = navigationView.menu.findItem(R.id.navJobList)
            navigationView.setCheckedItem(R.id.navJobList)
            val jobListBundle = Bundle()
            jobListBundle.putBoolean("toShow", true)
            val frag = getHomeFragment()
            frag.arguments = jobListBundle
            showFragment(frag)
            toChatRequested = true
            highlightMenuItem(jobList)
        }
        else if (getIntent().getBooleanExtra("toPromotion",false)){
            // navigate to promotion page
            Log.i("CheckPromotion", "enter promotion")
            navigationView.setCheckedItem(R.id.navPromotion)
            showFragment(PromotionFragment.newInstance())
        }
        else if (!intent?.extras?.getString("jobId").isNullOrEmpty()){
            val jobId = intent?.extras?.getString("jobId")
            val intent = Intent(this, JobDetailsActivity::class.java)
            startActivity(intent.putExtra("EXT_JOB_ID", jobId!!.toInt()))
        }

        else {
            val jobList = navigationView.menu.findItem(R.id.navJobList)
            navigationView.setCheckedItem(R.id.navJobList)
            val jobListBundle = Bundle()
            val frag = getHomeFragment()
            frag.arguments = jobListBundle
            showFragment(frag)
            highlightMenuItem(jobList)
        }

        // Runs after every branch above, starting App Center analytics and crash reporting.
        AppCenter.start(application, "<APP_CENTER_SECRET>", Analytics::class.java, Crashes::class.java)

    }

    /**
     * From Android O on, the location service has to be started as a foreground service. The
     * scheduled LocationJobService adds periodic updates alongside it.
     */
    private fun startLocationServices() {

        // Prepare location updates service
        val intent = Intent(this, LocationUpdateService::class.java)

        // Start location updates
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.startForegroundService(intent)
        } else {
            this.startService(intent)
        }

        // Set-up job service for periodic location updates
        LocationJobService.schedule(this)
    }

    /**
     * Each listener is attached before connect, so events that arrive right after connecting still
     * reach this activity.
     */
    private fun connectConnections() {
        changePasswordConnection.setListener(host)
        changePasswordConnection.connect()

        changeMobileConnection.setListener(host)
        changeMobileConnection.connect()

        psaMessagingIdConnection.setListener(host)
        psaMessagingIdConnection.connect()
    }

    /**
     * Called from onDestroy to close all three socket connections.
     */
    private fun disconnectConnections() {
        changePasswordConnection.disconnect()
        changeMobileConnection.setListener(null)
        changeMobileConnection.disconnect()
        psaMessagingIdConnection.setListener(null)
        psaMessagingIdConnection.disconnect()
    }

    /**
     * replace removes whatever fragment is in frameLayoutMain. A null fragment commits an empty
     * transaction, so the frame is left as it was.
     */
    private fun showFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.replace(R.id.frameLayoutMain, fragment)
        }
        transaction.commit()
    }

    /**
     * Any DeliveryFragment map is removed first, before the frame is replaced. Returning true
     * tells NavigationView to show the item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if(DeliveryFragment.getInstance() !=null){
            DeliveryFragment.getInstance()?.removeMapFragment()
        }
        highlightMenuItem(item)
        when (item.getItemId()) {

            R.id.navJobList -> {

                currentScreen = "job"
                val jobListBundle = Bundle()
                // actionButton=true is the argument the home fragment receives when it is opened
                // from the drawer or by going back.
                jobListBundle.putBoolean("actionButton", true)
                val frag = getHomeFragment()
                frag.arguments = jobListBundle
                showFragment(frag)
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)

                // flush sends the queued Mixpanel event right away instead of waiting for a batch.
                AnalyticsHelper.trackEvent(mixpanel, "joblist_view");mixpanel.flush()

            }

            R.id.navVehicle -> {

                currentScreen = "vehicle"
                showFragment(VehicleFragment.newInstance())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            R.id.navSettings -> {

                currentScreen = "setting"
                showFragment(SettingsFragment.create())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            // Delivery and time of loading share DeliveryFragment and differ only in the mode
            // string passed to newInstance.
            R.id.navDelivery -> {

                showFragment(DeliveryFragment.newInstance("Main",0))
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            R.id.navTimeOfLoading -> {

                showFragment(DeliveryFragment.newInstance("TimeOfLoading",0))
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }


            R.id.navProfile -> {

                currentScreen="profile"
                showFragment(ProfileFragment.newInstance())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            R.id.navHistory -> {
                currentScreen = "history"
                showFragment(NewHistoryFragment.newInstance())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            R.id.navPromotion -> {
                currentScreen = "promotion"
                showFragment(PromotionFragment.newInstance())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            R.id.navQRScanner -> {
                currentScreen = "QR Scanner"
                showFragment(QRScannerFragment.newInstance())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            R.id.navigation -> {
                showFragment(NavigationFragment.newInstance())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

            R.id.navSupport -> {
                currentScreen = "support"
                showFragment(NewSupportFragment.create())
                findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START)
            }

        }

        return true
    }

    /**
     * JobScheduler.cancelAll cancels every job this app has scheduled, not just the location job.
     * Resetting the flag lets the next shift or tracking start run startLocationServices again.
     */
    private fun stopBackgroundServices() {
        stopService(Intent(this, LocationUpdateService::class.java))
        val scheduler: JobScheduler = getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
        scheduler.cancelAll()
        userManager.setBackgroundServiceRunning(false)
    }

    /**
     * Identifies the driver in Mixpanel by userId, for events and for people profiles alike. It
     * sets the same name, mobile, company and language as people properties and as super
     * properties, replacing missing values with "".
     */
    private fun trackUserProperties() {
        Log.d("MainActivity_", "driverId: ${userManager.getDriverProfile()?.userId}")
        mixpanel.identify(userManager.getDriverProfile()?.userId)
        mixpanel.people.identify(userManager.getDriverProfile()?.userId)
        val people = mixpanel.people
        people.set("name" , userManager.getDriverProfile()?.fullName ?: "")
        people.set("Driver Mobile" , userManager.getDriverProfile()?.phoneNumber ?: "")
        people.set("Company Name", userManager.getDriverProfile()?.companyName ?: "")
        people.set("Language", AnalyticsHelper.getLanguageCode())

        try {
            val propsObject = JSONObject()
            propsObject.put("Driver Name", userManager.getDriverProfile()?.fullName ?: "")
            propsObject.put("Driver Mobile", userManager.getDriverProfile()?.phoneNumber ?: "")
            propsObject.put("Company Name", userManager.getDriverProfile()?.companyName ?: "")
            propsObject.put("Language", AnalyticsHelper.getLanguageCode())
            mixpanel.registerSuperProperties(propsObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        mixpanel.flush()
    }

    /**
     * Rebuilds every top-level drawer title as a spannable string. The item equal to the one
     * passed in gets the bold font, the rest get the regular font, and all share one text
     * appearance.
     */
    private fun highlightMenuItem(item: MenuItem) {
        // The selected menu item is shown in bold, the others in the regular font
        val navigationView = findViewById<NavigationView>(ViewIds.sideNavView)

        val menu = navigationView.menu
        val span = TextAppearanceSpan(this, R.style.NavigationItemTextTheme)

        for (i in 0 until menu.size()) {

            val menuItem2 = menu.getItem(i)

            val title = menuItem2.title
            val span2 = if (menuItem2 == item) CustomTypefaceSpan(boldTypeface) else CustomTypefaceSpan(regularTypeface)
            val spanString = SpannableString(title)
            // Assumes each top-level item has a title. A null title throws here.
            spanString.setSpan(span2, 0, title!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanString.setSpan(span, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            menuItem2.title = spanString
        }

    }

    /* *
    * Shows the 'change password' alert; confirming signs the driver out.
    * */
    override fun onPasswordChanged() {

        // If setShowChangePasswordPrompt(false) was called beforehand, this event shows nothing
        // and re-arms the prompt, so only that one event is swallowed.
        if (showChangePasswordPrompt) {
            DialogHelper.showAlertDialog(this, getString(R.string.change_password_title),
                    R.string.change_password_message, R.string.change_password_ok, { view ->

                this.onChangePasswordConfirmed()

            })
        } else {
            showChangePasswordPrompt = true
        }
    }

    override fun onMobileNumberChanged() {

        // Uses the same one-shot suppression as onPasswordChanged, driven by
        // setShowChangeMobilePrompt.
        if (showChangeMobilePrompt) {
            showChangeMobileDialog()
        } else {
            showChangeMobilePrompt = true
        }
    }

    /**
     * Puts a fresh OET job list into the frame with no arguments.
     */
    fun showJobListOET() {
        showFragment(JobListFragmentOET.newInstance())
    }

    /**
     * Passing false hides the dialog for the next mobile-change event only; onMobileNumberChanged
     * sets the flag back to true.
     */
    fun setShowChangeMobilePrompt(value: Boolean) {
        this.showChangeMobilePrompt = value;
    }

    fun setShowChangePasswordPrompt(value: Boolean) {
        this.showChangePasswordPrompt = value;
    }

    /**
     * Confirming calls finishAffinity, which finishes every activity in this task below and
     * including this one.
     */
    private fun showExitDialog() {
        DialogHelper.showConfirmDialog(this, R.string.exit_title,
                R.string.exit_confirm, R.string.action_confirm, { view ->
            finishAffinity()
            exitRequested = true
        }, R.string.action_cancel)
    }

    /* *
    * Unsubscribes from the driver's notification topic and returns to sign in.
    * */
    private fun onChangePasswordConfirmed() {

        // Unsubscribes from the per-driver topic subscribed in onCreate, stops location work,
        // finishes, clears the session, and then opens sign-in.
        showChangePasswordPrompt = true

        FirebaseMessaging.getInstance().unsubscribeFromTopic(userManager.getDriverProfile()!!.userId)
        stopBackgroundServices()
        this.finish()
        authenticationInteract.clearSession()

        this.startActivity(SignInActivity.IntentFactory.createIntentWithDefaults(this))
    }

    /* *
    * Shows the 'change mobile no.' alert.
    * */
    fun showChangeMobileDialog() {
        DialogHelper.showAlertDialog(this, getString(R.string.change_mobile_no_title),
                R.string.change_mobile_no_body, R.string.change_mobile_ok, { view ->

        })

    }

    /**
     * Unregisters first, so calling this from both onCreate and onResume never adds a listener
     * twice. The rotation vector sensor is preferred. The accelerometer and magnetometer are used
     * only when both exist. With none of these, nothing registers and azimuth keeps its last
     * value.
     */
    private fun registerSensors() {

        unregisterSensors()
        if (sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            // Fall back to the accelerometer and magnetometer based rotation matrix
            if (sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null
                    && sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
                accelerometerSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                magnetometerSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                accelerometerRegistered = sensorManager!!.registerListener(this, accelerometerSensor,
                        SensorManager.SENSOR_DELAY_UI)
                magnetometerRegistered = sensorManager!!.registerListener(this, magnetometerSensor,
                        SensorManager.SENSOR_DELAY_UI)
            }
        } else {
            rotationVectorSensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
            rotationRegistered = sensorManager!!.registerListener(this, rotationVectorSensor,
                    SensorManager.SENSOR_DELAY_UI)
        }

    }

    /**
     * OET drivers get the reduced menu plus navigation. Others get delivery, time of loading,
     * promotion, history, QR scanner, support and navigation made visible.
     */
    fun updateMenuForPlatform() {

        val navigationView = findViewById<NavigationView>(ViewIds.sideNavView)
        val menu = navigationView.menu
        if (userManager.getDriverProfile() != null && userManager.getDriverProfile()?.isUsingOptETruckPlatform!!) {
            hideNonEssentialMenuItems()
            menu.findItem(R.id.navigation).isVisible = true
        } else {
            menu.findItem(R.id.navDelivery).isVisible = true
            menu.findItem(R.id.navTimeOfLoading).isVisible = true
            menu.findItem(R.id.navPromotion).isVisible = true
            showOptionalMenuItems()
            menu.findItem(R.id.navigation).isVisible = true
        }
    }

    /**
     * The background-service flag makes repeated start callbacks idempotent: only the first one
     * starts the services until a stop clears the flag.
     */
    override fun onShiftStarted() {
        if (!userManager.isBackgroundServiceRunning()) {
            startLocationServices()
            userManager.setBackgroundServiceRunning(true)
        }
    }

    override fun onTrackingStarted() {
        if (!userManager.isBackgroundServiceRunning()) {
            startLocationServices()
            userManager.setBackgroundServiceRunning(true)
        }
    }

    /**
     * Stopping also clears the background-service flag through stopBackgroundServices.
     */
    override fun onShiftEnded() {
        stopBackgroundServices()
    }

    override fun onTrackingStopped() {
        stopBackgroundServices()
    }

    /**
     * Checks the support item and routes it through onNavigationItemSelected, so the support
     * screen opens exactly as a drawer tap would.
     */
    override fun hideProgress() {
        val navigationView = findViewById<NavigationView>(ViewIds.sideNavView)
        val support = navigationView.menu.findItem(R.id.navSupport)
        support.isChecked = true
        onNavigationItemSelected(support)
    }

    override fun showProgress() = showLoading()

    /**
     * Opens the drawer from the left edge.
     */
    override fun onMenuClicked() {
        findViewById<DrawerLayout>(ViewIds.drawerLayout).openDrawer(Gravity.LEFT)
    }

    /**
     * A profile without a prime mover number hides delivery, time of loading and navigation. A
     * null profile, or one that has the number, goes through updateMenuForPlatform. This runs at
     * startup and on every drawer slide.
     */
    private fun checkPrimeMoverNumber() {

        if (userManager.getDriverProfile() != null && userManager.getDriverProfile()?.primeMoverNo == null) {
            // Without a prime mover number the driver gets a reduced menu
            hidePrimeMoverMenuItems()
        } else {
            updateMenuForPlatform()
        }
    }

    fun hidePrimeMoverMenuItems() {

        val navigationView = findViewById<NavigationView>(ViewIds.sideNavView)

        with(navigationView.menu) {
            findItem(R.id.navDelivery).isVisible = false
            findItem(R.id.navTimeOfLoading).isVisible = false
            findItem(R.id.navigation).isVisible = false
        }
    }

    private fun showOptionalMenuItems() {
        val navigationView = findViewById<NavigationView>(ViewIds.sideNavView)
        with(navigationView.menu) {
            findItem(R.id.navHistory).isVisible = true
            findItem(R.id.navQRScanner).isVisible = true
            findItem(R.id.navSupport).isVisible = true
        }
    }

    /**
     * The badge lives in the promotion item's action view. A count of 3 shows the new label, while
     * 0 or a negative count hides it. Nothing happens when the action view is absent.
     */
    private fun updatePromotionBadge(count: Int) {
        val actionView = findViewById<NavigationView>(ViewIds.sideNavView).menu.findItem(R.id.navPromotion).actionView
        val newPromotionLabel = actionView?.findViewById<TextView>(R.id.txtNewPromotion)
        if (count > 0) {
            newPromotionLabel?.show()
        } else {
            newPromotionLabel?.gone()
        }
    }

    /**
     * Sends the received messaging id to the server, subscribing on the IO scheduler and observing
     * on the main thread. The result is not consumed.
     */
    override fun onMessage(message: String?) {

        authenticationInteract.updateMessagingId(message!!).subscribeIoObserveMain().subscribe()
    }

    /**
     * This is a nested class, not an inner one, so it cannot reach the activity. It only logs
     * connectivity for broadcasts with the local action "net".
     */
    class InternetChangeReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            try {
                checkInternet()
                fastInternet(context)
            } catch (exception: kotlin.UninitializedPropertyAccessException) {
                exception.printStackTrace()
            }
        }

        private fun checkInternet() {

            val connectionStatus = NetworkChangeReceiver.isConnected()

            if (connectionStatus) {
                Log.d("InternetChanges", "connect")
            } else {
                Log.d("InternetChanges", "disconnect")
            }
        }

        /**
         * Logs "Fast Internet" whenever NetworkHelper.isOnline is true, and "Slow Internet"
         * otherwise.
         */
        private fun fastInternet(context: Context) {
            if(NetworkHelper.isOnline(context)){
                Log.d("InternetChanges", "Fast Internet")
            }else{
                Log.d("InternetChanges", "Slow Internet")
            }

        }
    }

    /**
     * Created with each activity instance. onCreate registers it with LocalBroadcastManager.
     */
    private val internetChangeReceiver = MainActivity.InternetChangeReceiver()


    /**
     * Returns whatever fragment currently occupies frameLayoutMain, or null when it is empty.
     */
    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.frameLayoutMain)
    }

    /**
     * An open drawer closes first. Otherwise the current fragment's type decides: a set flag on
     * that fragment means back returns to the home fragment, and an unset flag shows the exit
     * dialog. Any fragment type not listed here also gets the exit dialog.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(ViewIds.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(ViewIds.drawerLayout).closeDrawer(GravityCompat.START);
        }else {
            if (getCurrentFragment() is JobListFragment) {
                var frag = getCurrentFragment() as JobListFragment
                // With chat open, back closes the chat, marks the job as updated, and shows a
                // fresh home fragment without arguments.
                if (frag.isChatOpen()) {
                    frag.setChatOpen(false)
                    frag.setJobUpdated(true)
                    showFragment(getHomeFragment())
                } else {

                    showExitDialog()
                }
            } else if (getCurrentFragment() is JobListFragmentOET) {
                var frag = getCurrentFragment() as JobListFragmentOET
                if (frag.isChatVisible()) {
                    frag.setVisibleFlag(false)
                    frag.setShiftFlag(true)
                    showFragment(JobListFragmentOET.newInstance())
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is VehicleFragment) {
                var frag = getCurrentFragment() as VehicleFragment
                // Vehicle, profile, history, settings, support and navigation all clear their own
                // flag before going home. Promotion and QR scanner below leave their flag as it
                // is.
                if (frag.created) {
                    frag.created = false
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is ProfileFragment) {
                var frag = getCurrentFragment() as ProfileFragment
                if (frag.created) {
                    frag.created = false
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }

            } else if (getCurrentFragment() is NewHistoryFragment) {
                var frag = getCurrentFragment() as NewHistoryFragment
                if (frag.initialized) {
                    frag.initialized = false
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is SettingsFragment) {
                var frag = getCurrentFragment() as SettingsFragment
                if (frag.biometricEnabled) {
                    frag.biometricEnabled = false
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is NewSupportFragment) {
                var frag = getCurrentFragment() as NewSupportFragment
                if (frag.ready) {
                    frag.ready = false
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is NavigationFragment) {
                var frag = getCurrentFragment() as NavigationFragment
                if (frag.ready) {
                    frag.ready = false
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is PromotionFragment) {
                var frag = getCurrentFragment() as PromotionFragment
                if (frag.isInitialized) {
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is QRScannerFragment) {
                var frag = getCurrentFragment() as QRScannerFragment
                if (frag.isViewReady) {
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                } else {
                    showExitDialog()
                }
            } else if (getCurrentFragment() is DeliveryFragment) {
                var frag = getCurrentFragment() as DeliveryFragment
                // In print mode, back removes the map and goes home. Otherwise it switches the
                // delivery screen to its print view, so the delivery screen never leads to the
                // exit dialog.
                if (frag.printMode) {
                    DeliveryFragment.getInstance()?.removeMapFragment()
                    val jobListBundle = Bundle()
                    jobListBundle.putBoolean("actionButton", true)
                    val frag2 = getHomeFragment()
                    frag2.arguments = jobListBundle
                    showFragment(frag2)
                }
                else{
                    DeliveryFragment.getInstance()?.showPrintView()
                }
            }else {
                showExitDialog()
            }
        }
    }

    override fun onDrawerStateChanged(newState: Int) {

    }

    /**
     * Forwards results to the permissions helper library's handlePermissionsResult, so requests
     * made through that library get their callbacks.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        handlePermissionsResult(requestCode, permissions, grantResults)

    }

    /**
     * Sensors are released while the screen is paused and registered again in onResume, so heading
     * updates only arrive while the screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        unregisterSensors()

    }

    private fun unregisterSensors() {

        if (rotationRegistered) {
            sensorManager!!.unregisterListener(this, rotationVectorSensor)
        }
        if (accelerometerRegistered) {
            sensorManager!!.unregisterListener(this, accelerometerSensor)
        }
        if (magnetometerRegistered) {
            sensorManager!!.unregisterListener(this, magnetometerSensor)
        }
    }

    /**
     * Re-registers the sensors and keeps the soft keyboard hidden whenever the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        registerSensors()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    /**
     * Releases the connectivity receiver registered in onCreate and closes the socket connections.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(netWorkReceiver);
        disconnectConnections()
    }

    /**
     * Both paths compute degrees as (toDegrees(orientation[0]) + 360).toInt() % 360. For example,
     * -90 degrees gives 270 % 360 = 270, and 45 degrees gives 405 % 360 = 45. toInt truncates, so
     * 270.8 becomes 270.
     */
    override fun onSensorChanged(event: SensorEvent) {

        if (event.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)
            azimuth =
                    (Math.toDegrees(SensorManager.getOrientation(rotationMatrix, orientationAngles)[0].toDouble()) + 360).toInt() % 360
        }

        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Copies the values into activity-owned arrays, so the fused computation below works
            // from this activity's own stored copies of the latest readings.
            System.arraycopy(event.values, 0, accelerometerReading, 0, event.values.size)
            hasAccelerometerReading = true
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, magnetometerReading, 0, event.values.size)
            hasMagnetometerReading = true
        }

        // Runs on every later event from either sensor, combining the newest stored accelerometer
        // and magnetometer values into a rotation matrix.
        if (hasAccelerometerReading && hasMagnetometerReading) {
            SensorManager.getRotationMatrix(
                rotationMatrix,
                null,
                accelerometerReading,
                magnetometerReading
            )
            // Orientation [0] is the azimuth
            SensorManager.getOrientation(rotationMatrix, orientationAngles)

            azimuth =
                (Math.toDegrees(SensorManager.getOrientation(rotationMatrix, orientationAngles)[0].toDouble()) + 360).toInt() % 360
        }
        // Every event, whichever path ran, ends by passing azimuth through AngleUtils.normalize
        // and storing it as the direction.
        azimuth = AngleUtils.normalize(azimuth)
        userManager.setDirection(azimuth.toDouble())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Refreshes the promotion badge each time the drawer opens.
     */
    override fun onDrawerOpened(drawerView: View) {
        observePromotionCount()
    }

    override fun onDrawerClosed(drawerView: View) {}

    /**
     * Fires on every slide callback, recomputing menu visibility so it matches the current profile
     * while the drawer moves.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        checkPrimeMoverNumber()
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar, which statusBarColor
     * needs in order to take effect.
     */
    fun applyStatusBarColor(color: Int) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
