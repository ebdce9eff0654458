/*
 * Socket contract that connects, disconnects and passes history JSON strings to a nullable
 * listener.
 */
package app.contracts

interface ChatHistorySocket {
    fun setListener(listener: ChatHistoryListener?)
    fun connect()
    fun disconnect()
    interface ChatHistoryListener {
        fun onHistory(historyJson: String)
    }
}
