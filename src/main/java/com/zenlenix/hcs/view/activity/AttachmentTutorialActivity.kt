/*
 * A single screen whose done button sets the tutorial flag through userManager and closes.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.widget.Button
import com.zenlenix.hcs.release.R
import injection.BaseActivity

/**
 * How job attachments work (take or choose photos, upload, delete); once read it is not shown
 * again (the attachment tutorial flag).
 */
class AttachmentTutorialActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment_tutorial)
        setToolbarTitle(R.string.attachment_tutorial_title)
        findViewById<Button>(R.id.btAttachmentTutorialDone).setOnClickListener {
            // Only the button sets the flag; leaving with Back leaves it unset.
            userManager.setSeenTutorial(true)
            finish()
        }
    }
}
