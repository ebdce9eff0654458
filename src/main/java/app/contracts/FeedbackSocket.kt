/*
 * Socket contract delivering feedback text strings to a required, non-null listener.
 */
package app.contracts

interface FeedbackSocket {
    fun setListener(listener: FeedbackListener)
    fun connect()
    fun disconnect()
    interface FeedbackListener {
        fun onFeedback(text: String)
    }
}
