/*
 * Holds five trip and device values, all reassignable; mobileType is an Int here.
 */
package com.zenlenix.hcs.entity.request

class TTAPSARequestBody(var primeMoverNumber: String,
                        var tripID:String,
                        var mobileType:Int,
                        var mobileOSVersion:String,
                        var appVersion:String)
