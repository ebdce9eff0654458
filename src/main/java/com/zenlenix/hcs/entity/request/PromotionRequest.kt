/*
 * A data class holding one promotion id, with generated equals, hashCode and copy.
 */
package com.zenlenix.hcs.entity.request

data class PromotionRequest(val promotionId: Int)
