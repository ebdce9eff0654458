/*
 * Plays a logo tint fade and then routes the user. onCreate toggles the presenter, starts the
 * animator and copies jobId, toPromotion and toChat from the intent extras. When the animation
 * ends, navigateNext picks JobDetailsActivity or MainActivity if the presenter reports enabled,
 * and SignInActivity otherwise. The sign-in route uses a delayed shared-element transition, and
 * the transitioning flag makes onStop finish the splash only after that launch.
 */
package com.zenlenix.hcs.view.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import injection.BaseActivity
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import javax.inject.Inject
import kotlin.math.roundToInt
import app.ui.callback.ToggleListener
import io.reactivex.subjects.PublishSubject
import app.contracts.UserManager

class SplashActivity : BaseActivity() {

    private val logoAnimator = ValueAnimator.ofFloat(0f, 1f)
    private val readySubject = PublishSubject.create<Boolean>()

    @Inject
    lateinit var splashPresenter: ToggleListener

    @Inject
    lateinit var prefs: UserManager

    private var transitioning = false
    private var jobId: String? = null
    private var toPromotion: Boolean? = false
    private var toChat: Boolean? = false
    private var pendingText: String = ""

    /**
     * Keeps the RGB channels and scales only alpha. For example, alpha 255 with ratio 0.5 gives
     * 127.5, which rounds to 128.
     */
    private fun blendColorAlpha(color: Int, ratio: Float): Int {
        return Color.argb(
            (Color.alpha(color) * ratio).roundToInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    private fun startLogoAnimation() {
        val logoTint = ContextCompat.getColor(this, R.color.splash_logo_tint)

        // Each frame tints the logo with alpha rising from 0 to the tint's full alpha as
        // animatedValue goes from 0 to 1.
        logoAnimator.addUpdateListener { animation ->
            findViewById<ImageView>(ViewIds.splashLogo)
                .setColorFilter(
                    blendColorAlpha(
                        logoTint,
                        (animation.animatedValue as Float)
                    )
                )
        }

        // Routing waits for the animation to finish, so the splash shows for at least
        // ANIM_DURATION_MS.
        logoAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                navigateNext()
            }
        })
        logoAnimator.duration = ANIM_DURATION_MS
        logoAnimator.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        splashPresenter.toggle()
        startLogoAnimation()

        try {
            if (intent.extras != null) {
                // Every iteration reads the same three extras, so the result equals one read. If
                // extras exist but a flag is missing, that flag becomes null instead of false. A
                // value other than "true" (ignoring case) becomes false.
                for (key in intent.extras!!.keySet()) {
                    jobId = intent.extras!!.getString("jobId")
                    toPromotion = intent.extras!!.getString("toPromotion")?.toBoolean()
                    toChat = intent.extras!!.getString("toChat")?.toBoolean()
                }
            }
        } catch (ignore: IllegalStateException) {
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Dropping the listeners stops the end callback from calling navigateNext after
        // destruction.
        logoAnimator.removeAllListeners()
        logoAnimator.removeAllUpdateListeners()
    }

    override fun onStop() {
        super.onStop()

        // Finishes only after a transition launch, so the splash stays visible while the
        // shared-element animation runs.
        if (transitioning) {
            finish()
        }
    }

    fun navigateNext() {
        if (this.splashPresenter.isEnabled()) {
            when {
                jobId.isNullOrEmpty() -> {
                    // Both flags must be exactly false for a plain launch. A null flag, from a
                    // missing extra, counts as set and takes the branch that forwards the flags.
                    if (toChat == false && toPromotion == false) {
                        finish()
                        startActivity(Intent(this, MainActivity::class.java))
                    } else {
                        finish()
                        startActivity(
                            Intent(this, MainActivity::class.java)
                                .putExtra("toChat", toChat)
                                .putExtra("toPromotion", toPromotion)
                        )
                    }
                }
                else -> {
                    finish()
                    startActivity(
                        Intent(this, JobDetailsActivity::class.java)
                            .putExtra("EXT_JOB_ID", jobId!!.toInt())
                    )
                }
            }
        } else {
            when {
                // When at least STARTED, sign-in opens after WAIT_MILLIS (500 ms) with the logo
                // transition. Otherwise it opens at once with no animation.
                lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) -> {
                    Handler(Looper.getMainLooper()).postDelayed({
                        launchSignInWithTransition()
                    }, WAIT_MILLIS)
                }
                else -> {
                    finish()
                    startActivity(Intent(this, SignInActivity::class.java))
                }
            }
        }
    }

    private fun launchSignInWithTransition() {
        try {
            // Set before startActivity so that onStop finishes this activity once sign-in covers
            // it. If the transition throws IllegalStateException, sign-in starts plainly instead.
            transitioning = true
            val intent = Intent(this, SignInActivity::class.java)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this, findViewById<ImageView>(ViewIds.splashLogo),
                resources.getString(R.string.splash_logo_transition)
            )
            startActivity(intent, options.toBundle())
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            finish()
            startActivity(Intent(this, SignInActivity::class.java))
        }
    }

    companion object {

        private const val ANIM_DURATION_MS: Long = 2000

        private const val WAIT_MILLIS: Long = 500

    }
}
