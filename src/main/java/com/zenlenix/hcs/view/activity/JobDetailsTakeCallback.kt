package com.zenlenix.hcs.view.activity

import ca.c_2

/**
 * Callback taking a c_2; invoking it only calls a() on the argument.
 */
object JobDetailsTakeCallback : (c_2) -> Unit {
    override fun invoke(it: c_2) {
        it.a()
    }
}
