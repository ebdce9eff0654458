/*
 * Reports the result of a driver profile or company pairing lookup. Each factory sets one status
 * and at most one of profile data, pairing data or throwable. The other fields stay null.
 */
package com.zenlenix.hcs.entity

class Response(
    val status: Status,
    var data: DriverProfileEntity?,
    var pairData: CompanyPairingEntity?,
    val error: Throwable?
) {
    companion object {
        fun success(data: DriverProfileEntity?): Response {
            return Response(Status.SUCCESS, data, null, null)
        }
        fun unPaired(data: CompanyPairingEntity?): Response {
            return Response(Status.UNPAIRED, null, data, null)
        }

        /**
         * Reports a pending pairing with the LOADING status and still carries the pairing entity.
         */
        fun pending(data: CompanyPairingEntity?): Response {
            return Response(Status.LOADING, null, data, null)
        }

        /**
         * Paired and empty results carry no payload, so callers can act only on the status.
         */
        fun paired(): Response {
            return Response(Status.PAIRED, null, null, null)
        }

        fun empty(): Response {
            return Response(Status.EMPTY, null, null, null)
        }

        fun error(error: Throwable): Response {
            return Response(Status.ERROR, null, null, error)
        }
    }
}
