/*
 * Socket contract delivering new reply text strings to a listener that may be null.
 */
package app.contracts

interface ReplySocket {
    fun setListener(listener: ReplyListener?)
    fun connect()
    fun disconnect()
    interface ReplyListener {
        fun onReply(newText: String)
    }
}
