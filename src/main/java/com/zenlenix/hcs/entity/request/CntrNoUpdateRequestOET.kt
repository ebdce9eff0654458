/*
 * Plain class holding only a container number string.
 */
package com.zenlenix.hcs.entity.request

class CntrNoUpdateRequestOET(val containerNumber: String)
