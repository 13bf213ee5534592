/*
 * One conversion function; being a fun interface, a lambda can serve as one.
 */
package br.com.obnelia.appmail.requests.retrofit.adapter

/** Turns a server answer of one type into what the app uses. */
fun interface Adapter<From, To> {
    fun adapt(from: From): To
}
