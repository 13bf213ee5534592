package br.com.obnelia.appmail.requests.retrofit

import br.com.obnelia.appmail.model.MailPreview

/** One page of search results and the total count of matches. */
class SearchResponseRx(val mails: Array<MailPreview>, val totalSize: Int)
