/*
 * Each id is a @JvmField on an object, so Java reads it as a static field such as
 * ResourceIds.tvMessage, with no INSTANCE or getter. The values are copied from the release R
 * class once, when the object is first used.
 */
package com.zenlenix.hcs

import com.zenlenix.hcs.release.R

/**
 * The chat bubble view ids, handed on from the generated R.id.
 */
object ResourceIds {
    @JvmField val chatAttachmentLayout = R.id.chatAttachmentLayout
    @JvmField val frameImageMore = R.id.frameImageMore
    @JvmField val ivAttachment = R.id.ivAttachment
    @JvmField val ivAttachmentMore = R.id.ivAttachmentMore
    @JvmField val ivImageDeleted = R.id.ivImageDeleted
    @JvmField val ivImageMoreDeleted = R.id.ivImageMoreDeleted
    @JvmField val rlBubble = R.id.rlBubble
    @JvmField val tvAttachment = R.id.tvAttachment
    @JvmField val tvAttachment2 = R.id.tvAttachment2
    @JvmField val tvFailed = R.id.tvFailed
    @JvmField val tvMessage = R.id.tvMessage
    @JvmField val tvPlusMore = R.id.tvPlusMore
    @JvmField val tvTime = R.id.tvTime
    @JvmField val viewOverlay = R.id.viewOverlay
}
