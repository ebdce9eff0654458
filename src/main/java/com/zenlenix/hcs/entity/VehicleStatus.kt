/*
 * Lists five vehicle states; each overrides status() to return a string spelled like its constant.
 */
package com.zenlenix.hcs.entity

enum class VehicleStatus {

    Pending {
        override fun status(): String {
            return "Pending"
        }
    },
    Assigned{
        override fun status(): String {
            return "Assigned"
        }
    },
    Unassigned{
        override fun status(): String {
            return "Unassigned"
        }
    },
    Paired{
        override fun status(): String {
            return "Paired"
        }
    },
    UnPaired{
        override fun status(): String {
            return "UnPaired"
        }
    };

    /**
     * Abstract, so each new constant must supply its own string.
     */
    abstract fun status(): String

}
