/*
 * Opens the drawer's QR scanner, paints a QR code of a URL into a synthetic camera preview frame
 * and feeds it to the scanner. It then checks the shown result and the WebViewActivity intent it
 * starts. Setup grants the camera and registers one back camera at orientation 0, so camera 0
 * opens and frame coordinates need no rotation.
 */
package app.joblist

import android.Manifest
import android.hardware.Camera
import android.widget.FrameLayout
import android.widget.TextView
import app.start.AppDriver
import app.start.StandIns
import com.google.android.material.navigation.NavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.view.activity.WebViewActivity
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/** The drawer's QR scanner decodes a camera frame and opens the scanned URL in WebViewActivity. */
@RunWith(RobolectricTestRunner::class)
class QrScanFragmentTest {
    @get:Rule
    val standIns = StandIns()

    @Before
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 0 })
    }

    @Test
    fun aFrameWithAUrlCodeOffersToOpenItInTheWebView() {
        val url = "https://example.com/qr-page"
        val main = AppDriver.openMain()
        main.onNavigationItemSelected(main.findViewById<NavigationView>(ViewIds.sideNavView).menu.findItem(R.id.navQRScanner))
        AppDriver.idle()
        Thread.sleep(500) // the scanner opens the camera on its own thread, then lays out on the main one
        AppDriver.idle()
        val scanner = main.findViewById<FrameLayout>(ViewIds.scannerContainer).getChildAt(0) as ZXingScannerView

        val width = 640
        val height = 480
        // The framing rectangle in 640 by 480 preview coordinates; the code is drawn inside it.
        val area = scanner.getFramingRectInPreview(width, height)
        val side = minOf(area.width(), area.height())
        // A square code the size of the rectangle's shorter side, so it fits.
        val code = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, side, side)
        // 640 × 480 × 3 / 2 = 460 800 bytes: a full luminance plane followed by half as much
        // chroma, as in NV21; 0xFF makes the luminance white.
        val frame = ByteArray(width * height * 3 / 2) { 0xFF.toByte() }
        for (y in 0 until side) for (x in 0 until side) {
            // Dark modules become 0 at row top + y, column left + x of the luminance plane; chroma
            // is left as is.
            if (code[x, y]) frame[(area.top + y) * width + area.left + x] = 0
        }
        val camera = Camera.open(0)
        // The preview size set here is what the scanner reads to size the frame.
        camera.parameters = camera.parameters.apply { setPreviewSize(width, height) }
        scanner.onPreviewFrame(frame, camera)
        // Idling delivers the decoded result to the screen.
        AppDriver.idle()

        assertEquals(url, main.findViewById<TextView>(ViewIds.tvScanResult).text.toString())
        main.findViewById<android.view.View>(ViewIds.btGoSite).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals(url, opened.getStringExtra("EXT_URL"))
    }
}
