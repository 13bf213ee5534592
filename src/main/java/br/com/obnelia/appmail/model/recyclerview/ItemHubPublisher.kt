/*
 * The offer constructor always pairs OFFER with a non-null offer; rows built from a type alone
 * keep itemHubData null.
 */
package br.com.obnelia.appmail.model.recyclerview

import br.com.obnelia.appmail.requests.retrofit.data.publisher.HubDetail

/** A row of the publisher hub: an offer, or the row shown while loading or when there is none. */
class ItemHubPublisher(val type: Type, val itemHubData: HubDetail.Offer? = null) {

    constructor(offer: HubDetail.Offer) : this(Type.OFFER, offer)

    enum class Type { LOADING, EMPTY, OFFER }
}
