/*
 * Socket contract delivering chat messages as ChatItemEntity objects to a listener that may be set
 * to null.
 */
package app.contracts

import com.zenlenix.hcs.entity.ChatItemEntity

interface ChatSocket {
    fun setListener(listener: ChatListener?)
    fun connect()
    fun disconnect()
    interface ChatListener {
        fun onChatMessage(message: ChatItemEntity)
    }
}
