package br.com.obnelia.appmail.requests.retrofit.callback

import br.com.obnelia.appmail.requests.retrofit.UORetrofitBaseRequest
import com.google.gson.JsonObject

/** For a call whose answer carries nothing but its outcome: success(Unit) or the error. */
class EmptyCallbackListener(request: UORetrofitBaseRequest<JsonObject, Unit>) :
    SimpleJsonCallbackListener<Unit>(request, { })
