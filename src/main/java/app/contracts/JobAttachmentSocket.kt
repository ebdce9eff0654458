/*
 * Socket contract with connect and disconnect that delivers JobDetailAttachmentResponse objects to
 * a nullable listener.
 */
package app.contracts

import com.zenlenix.hcs.entity.JobDetailAttachmentResponse

interface JobAttachmentSocket {
    fun setListener(listener: AttachmentListener?)
    fun connect()
    fun disconnect()
    interface AttachmentListener {
        fun onAttachmentsReceived(attachments: JobDetailAttachmentResponse)
    }
}
