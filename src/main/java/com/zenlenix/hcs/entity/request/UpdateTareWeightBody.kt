/*
 * Holds a job id, a container id and a Float tare weight, all read-only.
 */
package com.zenlenix.hcs.entity.request

class UpdateTareWeightBody(val jobId:Int, val containerId:Int, val tareweight:Float)
