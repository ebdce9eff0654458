/*
 * Shows the step where the user types the verification code sent to a phone number. The phone code
 * and number come from the arguments set by the factory. The verify button follows the code
 * input's complete and incomplete events. An Rx countdown keeps the resend button locked for a
 * fixed interval. Clicks go to the hosting context when it implements the listener interface. The
 * timer is started in setupViews and disposed with the view, and every method here calls
 * requireView(), so none may run while the view is absent.
 */
package app.joblist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.args
import app.util.inflateView
import app.util.show
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.zenlenix.hcs.ui.widget.VerificationCodeInput
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class RegistrationVerificationFragment : BaseFragment(), VerificationCodeInput.InputEventListener {

    private val resendIntervalSeconds: Long = 60

    companion object Factory {

        /**
         * Both arguments are empty strings, so the instruction text is formatted with an empty
         * code and an empty number.
         */
        fun createEmpty() = newInstance("", "")

        /**
         * The keys written here must match the ones read back in setupViews.
         */
        fun newInstance(phoneCode: String, phoneNumber: String) = RegistrationVerificationFragment().apply {
            args().putString("ARG_PHONE_CODE", phoneCode)
            args().putString("ARG_PHONE_NUMBER", phoneNumber)
        }
    }

    interface RegistrationVerificationListener {
        fun onVerifyClick()
        fun onChangeNumberClick()
        fun onResendClick()
    }

    private var listener: RegistrationVerificationListener? = null

    private var resendTimer: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves this null, and then the three click
        // handlers do nothing.
        listener = context as? RegistrationVerificationListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container nothing is inflated and the fragment has no view.
        return container?.inflateView(R.layout.fragment_registration_verification)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the timer so that its callbacks, which all call requireView(), cannot
        // fire after the view is destroyed.
        resendTimer?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * The code input calls this and onIncomplete, so the verify button's enabled state follows
     * what the input last reported.
     */
    override fun onComplete() {
        requireView().findViewById<Button>(ViewIds.btnVerify).isEnabled = true
    }

    override fun onIncomplete() {
        requireView().findViewById<Button>(ViewIds.btnVerify).isEnabled = false
    }

    private fun setupViews() {
        requireView().findViewById<VerificationCodeInput>(ViewIds.verificationCodeInput).eventListener = this
        val phoneCode = args().getString("ARG_PHONE_CODE")
        val phoneNumber = args().getString("ARG_PHONE_NUMBER")
        requireView().findViewById<TextView>(ViewIds.tvInstruction).text = getString(R.string.registration_verification_instruction, phoneCode, phoneNumber)

        // Runs on each view creation, so a recreated view starts the full interval again.
        startCountdown(resendIntervalSeconds)

        requireView().findViewById<TextView>(ViewIds.tvChangeNumber).setOnClickListener {
            listener?.onChangeNumberClick()
        }
        requireView().findViewById<Button>(ViewIds.btnResend).setOnClickListener {
            listener?.onResendClick()
        }
        requireView().findViewById<Button>(ViewIds.btnVerify).setOnClickListener {
            listener?.onVerifyClick()
        }
    }

    fun startCountdown(seconds: Long) {
        resendTimer?.dispose()
        // Any earlier timer is disposed first, so only one countdown drives the button.
        // intervalRange emits seconds + 1 values on the main thread: the first at once and then
        // one per second. With 60 the values run from 0 to 60 and the stream completes about 60
        // seconds after it starts.
        resendTimer = Observable.intervalRange(0, seconds + 1, 0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .doOnSubscribe {
                requireView().findViewById<Button>(ViewIds.btnResend).isEnabled = false
                requireView().findViewById<Button>(ViewIds.btnResend).background = ContextCompat.getDrawable(requireView().findViewById<Button>(ViewIds.btnResend).context, R.drawable.disable_grey_btn_bg)
            }
            .doOnNext {
                // The label shows the seconds left; at tick 15 of 60 it shows 45, and at the last
                // tick it shows 0.
                requireView().findViewById<Button>(ViewIds.btnResend).text = getString(R.string.registration_verification_resend_button, seconds - it)
            }
            .doOnComplete {
                // Completion restores the plain label and re-enables the button with the enabled
                // background.
                requireView().findViewById<Button>(ViewIds.btnResend).text = getString(R.string.action_resend)
                requireView().findViewById<Button>(ViewIds.btnResend).isEnabled = true
                requireView().findViewById<Button>(ViewIds.btnResend).background = ContextCompat.getDrawable(requireView().findViewById<Button>(ViewIds.btnResend).context, R.drawable.grey_btn_bg)
            }
            .subscribe()
    }

    /**
     * Disposing skips doOnComplete, so the button stays disabled with the plain label until
     * startCountdown is called again.
     */
    fun resetResendButton() {
        resendTimer?.dispose()
        requireView().findViewById<Button>(ViewIds.btnResend).text = getString(R.string.action_resend)
        requireView().findViewById<Button>(ViewIds.btnResend).isEnabled = false
        requireView().findViewById<Button>(ViewIds.btnResend).background = resources.getDrawable(R.drawable.disable_grey_btn_bg)
    }

    fun showPhoneInstruction(phoneCode: String, phoneNumber: String) {
        requireView().findViewById<TextView>(ViewIds.tvInstruction).text = getString(R.string.registration_verification_instruction, phoneCode, phoneNumber)
    }

    fun showErrorMessage() {
        requireView().findViewById<TextView>(ViewIds.tvError).show()
    }

    fun getEnteredCode(): String {
        // Returns whatever is typed, which may be partial, because completeness is not checked
        // here.
        return requireView().findViewById<VerificationCodeInput>(ViewIds.verificationCodeInput).value
    }
}
