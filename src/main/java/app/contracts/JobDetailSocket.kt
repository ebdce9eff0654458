/*
 * Socket contract whose nullable listener receives JobDetailAttachmentResponse objects, the same
 * type JobAttachmentSocket delivers.
 */
package app.contracts

import com.zenlenix.hcs.entity.JobDetailAttachmentResponse

interface JobDetailSocket {
    fun setListener(listener: JobDetailListener?)
    fun connect()
    fun disconnect()
    interface JobDetailListener {
        fun onJobAttachment(response: JobDetailAttachmentResponse)
    }
}
