/*
 * Plain class carrying one integer company id.
 */
package com.zenlenix.hcs.entity.request

class CompanyRequestBody(val companyId: Int)
