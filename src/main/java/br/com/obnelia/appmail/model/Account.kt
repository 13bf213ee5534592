package br.com.obnelia.appmail.model

/** A signed-in mail account. */
data class Account(val email: String, val displayName: String)
