package br.com.obnelia.appmail.requests.retrofit.data

import br.com.obnelia.appmail.model.SessionToken
import br.com.obnelia.appmail.model.error.Error

/** A server answer taken apart: its result, or its error, and a new session token if it sent one. */
open class UOResponse<T> @JvmOverloads constructor(
    val result: T?,
    val error: Error?,
    val token: SessionToken?,
    val storageToken: String? = null
)
