/*
 * Socket contract whose nullable listener is told, with no data, that the mobile number changed.
 */
package app.contracts

interface PromotionSocket {
    fun setListener(listener: PromotionListener?)
    fun connect()
    fun disconnect()
    interface PromotionListener {
        fun onMobileNumberChanged()
    }
}
