/*
 * Pairs a float happiness score with optional, nullable feedback text.
 */
package com.zenlenix.hcs.entity.request

class FeedbackBody(val happiness: Float, val feedback: String?)
