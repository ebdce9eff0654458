/*
 * Wraps a single attachment id, typed Long rather than the Int ids used elsewhere.
 */
package com.zenlenix.hcs.entity.request

class DeleteJobAttachmentRequest(val attachmentId: Long)
