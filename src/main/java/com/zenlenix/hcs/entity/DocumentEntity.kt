/*
 * Holds a document's label, its Chinese label and its URL.
 */
package com.zenlenix.hcs.entity

class DocumentEntity(
    val label: String,
    val labelChinese: String,
    val url: String
)
