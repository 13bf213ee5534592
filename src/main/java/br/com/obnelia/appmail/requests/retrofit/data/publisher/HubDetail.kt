/*
 * The hub's offer settings; the offer list and each of its entries may be null.
 */
package br.com.obnelia.appmail.requests.retrofit.data.publisher

/** The publisher hub's menu: whether offers are on, and the offers (name, link, published). */
data class HubDetail(val offersEnabled: Boolean, val offers: List<Offer?>?) {
    data class Offer(val name: String?, val link: String?, val published: Boolean, val image: String? = null)
}
