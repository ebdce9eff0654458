/*
 * Gives empty bodies to the start, end and cancel callbacks, so implementers override only the
 * ones they use.
 */
package app.security

import android.transition.Transition

interface TransitionListener : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {}
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
}
