/*
 * Wraps a mutable list of document entities that callers may change in place.
 */
package com.zenlenix.hcs.entity

class LegalResponseEntity(val documents: MutableList<DocumentEntity>)
