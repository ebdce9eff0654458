/*
 * Wraps a String-to-String HashMap; the class places no limit on its keys.
 */
package com.zenlenix.hcs.entity.request

class DlddRequestBody(val container: HashMap<String, String>)
