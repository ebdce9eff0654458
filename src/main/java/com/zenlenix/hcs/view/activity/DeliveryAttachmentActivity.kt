/*
 * Reads the ePOD list as a JSON string extra and parses it with Gson into
 * JobDetailAttachmentResponse items. It orders them by createdAt, largest first, and hands them to
 * DeliveryAttachmentAdapter with this activity as its listener. A selection opens the file's URL
 * in WebViewActivity under the ePOD title. An empty result shows the empty-state text instead of
 * rows.
 */
package com.zenlenix.hcs.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.DeliveryAttachmentAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlenix.hcs.entity.JobDetailAttachmentResponse
import com.zenlenix.hcs.release.R
import injection.BaseActivity
import javax.inject.Inject

/**
 * The job's ePOD documents (EXT_JOB_EPOD_URLS, a JSON list from the details screen), newest first;
 * a tap opens the PDF.
 */
class DeliveryAttachmentActivity : BaseActivity(), DeliveryAttachmentAdapter.AttachmentListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_attachment)
        setToolbarTitle(R.string.action_e_pod)
        // A missing extra, or JSON that is just null, yields no list, and orEmpty turns that into
        // an empty one. The anonymous TypeToken keeps the element type that a plain List class
        // would lose at runtime. sortedByDescending then returns a new, reordered list.
        val documents: List<JobDetailAttachmentResponse> = intent.getStringExtra(EXT_JOB_EPOD_URLS)?.let {
            Gson().fromJson<List<JobDetailAttachmentResponse>>(it, object : TypeToken<List<JobDetailAttachmentResponse>>() {}.type)
        }.orEmpty().sortedByDescending { it.createdAt }
        findViewById<RecyclerView>(R.id.rvDeliveryAttachments).apply {
            layoutManager = LinearLayoutManager(this@DeliveryAttachmentActivity)
            adapter = DeliveryAttachmentAdapter(this@DeliveryAttachmentActivity, documents, this@DeliveryAttachmentActivity)
        }
        // The empty text shows whenever nothing was parsed, including when the extra was never
        // sent.
        findViewById<TextView>(R.id.tvNoDeliveryAttachments).visibility = if (documents.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onAttachmentSelected(attachment: JobDetailAttachmentResponse) {
        // The file name and URL are passed to WebViewActivity as they are, together with the ePOD
        // title.
        startActivity(WebViewActivity.createIntent(this, getString(R.string.action_e_pod), attachment.fileName, attachment.fileUrl))
    }

    companion object {
        /**
         * The key is private and no intent factory is declared here, so a caller has to use this
         * exact string.
         */
        private const val EXT_JOB_EPOD_URLS = "EXT_JOB_EPOD_URLS"
    }
}
