/*
 * Shows a camera QR scanner inside a toolbar fragment, switching between a scanner frame and a
 * no-permission frame with a settings button depending on whether camera permission is held.
 * onResume attaches the reused scanner view, registers this fragment as result handler and starts
 * the camera after a short delay; onPause cancels pending callbacks and stops the camera. Decoded
 * codes arrive in handleResult: URI results are shown with a button that opens them in
 * WebViewActivity, while other results show a not-supported text and restart scanning. The inner
 * scanner subclass builds the custom viewfinder and stores it in customFinder for later
 * recoloring.
 */
package app.joblist

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mixpanel.android.mpmetrics.MixpanelAPI
import app.tracking.AnalyticsHelper
import app.util.gone
import app.util.invisible
import app.util.show
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType
import com.google.zxing.client.result.ResultParser
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.WebViewActivity
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.core.ViewFinderView
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QrScanFragment : ToolbarFragment(), ZXingScannerView.ResultHandler {
    /**
     * Becomes true in onViewCreated and is exposed through isViewReady; nothing here sets it back
     * to false.
     */
    private var viewReady: Boolean = false

    private val requestCode = 111
    private lateinit var mixpanel: MixpanelAPI
    private lateinit var mScannerView: ZXingScannerView
    /**
     * Assigned when the scanner view builds its viewfinder, which happens while ScannerViewImpl is
     * constructed in onViewCreated; handleResult recolors it.
     */
    private lateinit var customFinder: CustomFinderView
    /**
     * Main-thread handler for the delayed camera start and restart; onPause clears every message
     * on it, so no start fires after the camera is stopped.
     */
    private val scanHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mixpanel = AnalyticsHelper.getMixpanel(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_q_r_s_canner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitle(R.string.action_qr_scan)
        viewReady = true
        // Publishes this fragment in the companion so other code can reach the latest instance
        // whose view was created.
        instance = this
        // Created once per view and reattached in each onResume. Construction goes through
        // createViewFinderView, which fills customFinder.
        mScannerView = ScannerViewImpl(context)
        requireView().findViewById<Button>(ViewIds.btOpenSettings).setOnClickListener { openAppSettings(it) }
        AnalyticsHelper.trackEvent(mixpanel, "qr_scanner_view")
    }

    /**
     * Only reports the outcome as a message; the frames are switched in onResume, which checks the
     * permission again. Any other request code is reported as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == this.requestCode) {
            // An empty grantResults, as delivered when the request is interrupted, counts as
            // denied.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                showMessage("Scanner Permission Granted")
            } else {
                showMessage("Scanner Permission Denied")
            }
        } else {
            showMessage("Scanner Permission Denied")
        }
    }

    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            requireView().findViewById<View>(ViewIds.noPermissionFrame).gone()
            requireView().findViewById<View>(ViewIds.permissionFrame).show()
            requireView().findViewById<FrameLayout>(ViewIds.scannerContainer).apply {
                // The same scanner view is added on every resume; removing the container's
                // children first avoids adding a view that still has a parent.
                removeAllViews()
                addView(mScannerView)
            }
            // Re-registered on each resume because onPause clears the handler.
            mScannerView.setResultHandler(this@QrScanFragment)
            // The camera starts 200 ms later, not right away. The posted callback is dropped if
            // the fragment pauses in between.
            scanHandler.postDelayed({ resumeScanner() }, 200)
            // The web view activity instance may not have been set yet
            try {
                if (WebViewActivity.instance.qrScanMode) {
                    // In QR scan mode the border is set green, the go-to-site button is hidden and
                    // the result text shows positioning instructions.
                    mScannerView.setBorderColor(ContextCompat.getColor(requireContext(), R.color.viewfinder_border_green))
                    mScannerView.invalidate()
                    val btnQrWeb = requireView().findViewById<Button>(ViewIds.btGoSite)
                    btnQrWeb.invisible()
                    val resultText = requireView().findViewById<TextView>(ViewIds.tvScanResult)
                    resultText.text = getString(R.string.scanner_position_scanner)
                }
            } catch (ex: UninitializedPropertyAccessException) {
                ex.printStackTrace()
            }
        } else {
            requireView().findViewById<View>(ViewIds.noPermissionFrame).show()
            requireView().findViewById<View>(ViewIds.permissionFrame).gone()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d("QRSCan", "On Pause")
        // Cancelling first means a pending resumeScanner or restartScanner cannot start the camera
        // after stopCamera below.
        scanHandler.removeCallbacksAndMessages(null)
        mScannerView.stopCamera()
        mScannerView.setResultHandler(null)
        mixpanel.flush()
    }

    /**
     * A null result only shows a message and hides the go button. A URI result, such as a scanned
     * web address, lightens the border, shows the raw text and arms the button, and no restart is
     * posted here. Any other type, such as plain text or a contact card, shows the not-supported
     * text and restarts scanning 600 ms later.
     */
    override fun handleResult(rawResult: Result?) {
        rawResult?.let {
            val parsedResult = ResultParser.parseResult(rawResult)
            if (ParsedResultType.URI == parsedResult.type) {
                customFinder.setBorderColor(ContextCompat.getColor(requireContext(), R.color.viewfinder_border_lighter))
                customFinder.invalidate()
                val btnQrWeb = requireView().findViewById<Button>(ViewIds.btGoSite)
                btnQrWeb.show()
                val resultText = requireView().findViewById<TextView>(ViewIds.tvScanResult)
                resultText.text = rawResult.text
                // The listener captures this result, so a later URI scan replaces it with the new
                // text.
                btnQrWeb.setOnClickListener { openScanResult(rawResult,it) }

            } else {
                val resultText = requireView().findViewById<TextView>(ViewIds.tvScanResult)
                resultText.text = getString(R.string.scanner_not_supported)
                scanHandler.postDelayed({ restartScanner() }, 600)
            }
        } ?: run {
            showMessage("Result Not Found!!")
            val btnQrWeb = requireView().findViewById<Button>(ViewIds.btGoSite)
            btnQrWeb.invisible()
        }
    }

    /**
     * Stops and starts the camera and registers this fragment again, so the next decoded code
     * reaches handleResult.
     */
    private fun restartScanner() {
        mScannerView.apply {
            stopCamera()
            startCamera()
            setResultHandler(this@QrScanFragment)
        }
    }

    private fun resumeScanner() {
        mScannerView.startCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        mixpanel.flush()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Opens the system details page for this app's package, built as a package URI, so the user
     * can grant camera permission; the next onResume then shows the scanner.
     */
    private fun openAppSettings(clickedItem: View) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", requireContext().packageName, null)
        requireContext().startActivity(intent)
    }

    private fun openScanResult(result: Result,clickedItem: View) {
        // The title is the scan action label, the second argument is empty, and the scanned text
        // is passed as the address to load.
        startActivity(WebViewActivity.createIntent(requireContext(),getString(R.string.action_qr_scan),"",result.text))
    }

    val isViewReady: Boolean
        get() = viewReady

    companion object {
        fun newInstance(): QrScanFragment {
            return QrScanFragment()
        }

        /**
         * Set in onViewCreated; reading it before any view has been created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: QrScanFragment
    }

    /**
     * Inner so that createViewFinderView can store the viewfinder in the fragment's customFinder;
     * it uses the fragment's context, not the one passed to the constructor.
     */
    inner class ScannerViewImpl(context: Context?) : ZXingScannerView(context) {
        override fun createViewFinderView(context: Context): IViewFinder {
            customFinder = CustomFinderView(requireContext())
            return customFinder
        }
    }

    /**
     * Square viewfinder with rounded corners of radius 15, stroke width 9 and corner line length
     * 100, drawn green until handleResult lightens it for a URI.
     */
    private class CustomFinderView(context: Context) : ViewFinderView(context) {
        init {
            setSquareViewFinder(true)
            setBorderCornerRadius(15)
            setBorderStrokeWidth(9)
            setBorderLineLength(100)
            setBorderColor(ContextCompat.getColor(context, R.color.viewfinder_border_green))
            setBorderCornerRounded(true)
        }
    }

}
