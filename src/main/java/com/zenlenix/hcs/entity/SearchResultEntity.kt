/*
 * Holds one page of search results with the match count and paging numbers. Results default to an
 * empty list.
 */
package com.zenlenix.hcs.entity

class SearchResultEntity(
    var found: Int,
    var totalNumPages: Int,
    var pageNum: Int,
    var results: List<ResultListEntity>? = emptyList()
) {
}
