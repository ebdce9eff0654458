/*
 * Shows a four-page onboarding slideshow with images chosen by language and a dot indicator bound
 * to the pager. The activity passes itself, which is also a ResultView, to OnboardingPagerAdapter
 * along with the phone number, password and biometric flag from the launching intent. showSuccess
 * closes the screen and notifies SupportFragment. showResult starts MainActivity with the md5()
 * form of the password and the biometric flag. A page listener keeps the dots visible on every
 * page except the last.
 */
package com.zenlenix.hcs.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import adapters.OnboardingPagerAdapter
import app.joblist.SupportFragment
import app.navigation.ResultView
import app.util.md5
import com.zenlenix.hcs.ViewIds
import com.zenlenix.hcs.release.R
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import java.util.Locale

class OnBoardingActivity : AppCompatActivity(), ResultView {
    override fun showSuccess() {
        // finish() only schedules the close, so the SupportFragment callback still runs right
        // after it.
        finish()
        SupportFragment.onOnboardingFinished()
    }

    override fun showResult(isLoginWithBiometric: Boolean, password: String) {
        val intent = Intent(this, MainActivity::class.java)
        // MainActivity receives the md5() result of the password under "Register_password", not
        // the text as entered.
        intent.putExtra("Register_password", password.md5())
        intent.putExtra("isLoginWithBiometric",isLoginWithBiometric)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding)

        // The Chinese images are used only when the default locale's language code is "zh"; every
        // other language falls back to the English set. Both arrays hold four pages.
        val mImageResources = if (Locale.getDefault().language == "zh") {
            arrayOf(R.drawable.onboardingch1,
                    R.drawable.onboardingch2,
                    R.drawable.onboardingch3,
                    R.drawable.onboardingch4)
        } else {
            arrayOf(R.drawable.onboardingen1,
                    R.drawable.onboardingen2,
                    R.drawable.onboardingen3,
                    R.drawable.onboardingen4)
        }

        // Absent extras become empty strings, so the !! in the adapter call cannot throw.
        val modifyPhoneNo = if (intent.getStringExtra("TO_GO_ONBOARD") != null) intent.getStringExtra("TO_GO_ONBOARD") else ""
        val password = if (intent.getStringExtra("password") != null) intent.getStringExtra("password") else ""
        val isLoginWithBiometric = intent.getBooleanExtra("isLoginWithBiometric",false)

        val adapter = OnboardingPagerAdapter(mImageResources, this, this, modifyPhoneNo!!, password!!,isLoginWithBiometric)
        findViewById<ViewPager>(ViewIds.viewPager).setAdapter(adapter)
        // The dots are bound to the same ViewPager that received the adapter just above, so they
        // follow its pages.
        findViewById<SpringDotsIndicator>(ViewIds.dotsIndicator).setViewPager(findViewById<ViewPager>(ViewIds.viewPager))

        val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The dots are hidden on the last page.
            override fun onPageSelected(position: Int) {
                // 3 is the last index of the four-image arrays; if pages are added or removed,
                // this constant has to change with them.
                findViewById<SpringDotsIndicator>(ViewIds.dotsIndicator).setVisibility(if (position == 3) View.INVISIBLE else View.VISIBLE)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        findViewById<ViewPager>(ViewIds.viewPager).addOnPageChangeListener(pageChangeListener)
    }



}
