/*
 * Socket contract passing integer progress values to a listener that may be null.
 */
package app.contracts

interface ProgressSocket {
    fun setListener(listener: ProgressListener?)
    fun connect()
    fun disconnect()
    interface ProgressListener {
        fun onProgress(value: Int)
    }
}
