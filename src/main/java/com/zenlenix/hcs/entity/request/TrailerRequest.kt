/*
 * A data class with one nullable, reassignable search term.
 */
package com.zenlenix.hcs.entity.request

data class TrailerRequest(var searchTerm: String?)
