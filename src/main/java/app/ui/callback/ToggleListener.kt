/*
 * Exposes whether something is enabled and a toggle action.
 */
package app.ui.callback

interface ToggleListener {
        fun isEnabled(): Boolean
        fun toggle()
    }
