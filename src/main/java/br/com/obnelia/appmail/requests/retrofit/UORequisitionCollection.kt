/*
 * One process-wide registry of pending calls per tag; the base request adds a call before sending
 * it and removes it when its answer or failure arrives.
 */
package br.com.obnelia.appmail.requests.retrofit

import retrofit2.Call

/** The calls in flight, by the tag (the view listener) of their request, so a screen can cancel its own. */
class UORequisitionCollection private constructor() {

    private val calls = HashMap<Any, MutableSet<Call<*>>>()

    @Synchronized
    fun add(tag: Any, call: Call<*>) {
        calls.getOrPut(tag) { HashSet() }.add(call)
    }

    @Synchronized
    fun remove(tag: Any, call: Call<*>) {
        // A tag is dropped with its last call, so finished screens aren't kept in the map.
        calls[tag]?.let { if (it.remove(call) && it.isEmpty()) calls.remove(tag) }
    }

    /** Cancels the calls of tag; their listeners get cancel() instead of an answer. */
    fun cancel(tag: Any) {
        // Taken out under the lock and cancelled outside it, so no call's cancel runs while the
        // registry is locked.
        val pending = synchronized(this) { calls.remove(tag)?.toList() } ?: return
        pending.forEach { it.cancel() }
    }

    companion object {
        private val instance = UORequisitionCollection()

        @JvmStatic
        fun getInstance(): UORequisitionCollection = instance
    }
}
