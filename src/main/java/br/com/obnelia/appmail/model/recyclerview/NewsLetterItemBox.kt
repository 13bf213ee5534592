package br.com.obnelia.appmail.model.recyclerview

/** The stories row's data: still loading, or the channels to show. */
class NewsLetterItemBox(val loading: Boolean, var channels: List<Any>)
