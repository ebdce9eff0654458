package sync

interface Mutex {

    /**
     * The owner may be null, and unlock's owner defaults to null.
     */
    suspend fun lock(owner: Any?)

    /**
     * Returns `true` when this mutex is locked.
     */
    fun isLocked(): Boolean

    /**
     * Releases the lock.
     */
    fun unlock(owner: Any? = null)
}
