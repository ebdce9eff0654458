/*
 * Shows chat attachments in a swipeable ViewPager, with a "current/total" counter in the header.
 * Callers build the launch intent with createIntent, passing a JSON string that loadAttachments
 * parses into a list of ChatAttachments with Gson on every call. onCreate sets the pager adapter
 * and the initial counter only when parsing gives a non-null list. A page-change listener then
 * keeps the counter in step with the selected page.
 */
package com.zenlenix.hcs.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlenix.hcs.ViewIds
import adapters.GalleryPagerAdapter
import com.zenlenix.hcs.entity.ChatAttachments
import com.zenlenix.hcs.release.R

class GalleryActivity : AppCompatActivity() {

    companion object {

        /**
         * imageUrls must be a JSON array of ChatAttachments, because loadAttachments parses it
         * with that type.
         */
        fun createIntent(context: Context, imageUrls: String): Intent {

            val intent = Intent(context, GalleryActivity::class.java)
            intent.putExtra(EXT_IMAGE_URLS, imageUrls)

            return intent
        }

        private const val EXT_IMAGE_URLS = "EXT_IMAGE_URLS"
    }

    /**
     * Returns null when the extra is missing, and otherwise parses the string again on each call.
     */
    private fun loadAttachments(): List<ChatAttachments>? {
        var attachments: List<ChatAttachments>? = null
        if (intent?.getStringExtra(EXT_IMAGE_URLS) != null) {
            val gson = Gson()
            attachments = gson.fromJson<List<ChatAttachments>>(intent?.getStringExtra(
                EXT_IMAGE_URLS), object : TypeToken<List<ChatAttachments>>() {}.type)
        }
        return attachments
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        if (loadAttachments() != null) {
            findViewById<ViewPager>(ViewIds.vpGallery).adapter =
                GalleryPagerAdapter(this, loadAttachments()!!)
            // With five attachments, the header shows "1/5" before any swipe.
            findViewById<TextView>(ViewIds.tvHead).text = "1/" + loadAttachments()?.size
        }

        findViewById<ImageButton>(ViewIds.ibBack).setOnClickListener { view ->
            onCloseClicked(view)
        }

        findViewById<ViewPager>(ViewIds.vpGallery).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {

                if (loadAttachments() != null) {
                    // position is zero-based, so selecting position 2 of five attachments shows
                    // "3/5".
                    findViewById<TextView>(ViewIds.tvHead).text = (position + 1).toString() + "/" + loadAttachments()!!.size
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }
}
