/*
 * Wraps a list of FAQ sections in a single object.
 */
package com.zenlenix.hcs.entity

class FaqSectionResponseEntity(val items: List<FaqSectionEntity>)
