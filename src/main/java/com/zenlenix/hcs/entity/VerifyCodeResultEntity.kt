/*
 * Carries a single validity flag as the whole result.
 */
package com.zenlenix.hcs.entity

class VerifyCodeResultEntity(val isValid: Boolean)
