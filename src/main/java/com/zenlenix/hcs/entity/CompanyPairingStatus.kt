/*
 * Enum of three pairing states, each overriding status() to return its display text.
 */
package com.zenlenix.hcs.entity

enum class CompanyPairingStatus {
    Pending {
        // Pending's text differs from its name, so status() and name are not interchangeable.
        override fun status() = "Pending Pairing"
    },
    Paired {
        override fun status() = "Paired"
    },
    Unpaired {
        override fun status() = "Unpaired"
    };

    abstract fun status(): String
}
