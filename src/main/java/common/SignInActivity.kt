/*
 * Base of the sign-in screens. Once the user's details arrive, it records the main account's
 * display name, internal address and remote alert in the account session, then opens the mailbox
 * and closes itself.
 */
package common

import android.content.Intent
import app.mail.account.AccountSession
import app.mail.base.BaseMailActivity
import br.com.obnelia.appmail.BoxActivity
import br.com.obnelia.appmail.model.UserInfo
import br.com.obnelia.appmail.requests.retrofit.UOUserInfoRequest

/** The sign-in screens: they hand the signed-in user's details on to the app. */
abstract class SignInActivity : BaseMailActivity(), UOUserInfoRequest.Listener {

    /** Keeps the user's name and internal address with the signed-in account, then opens the mailbox. */
    fun handleUserInfo(userInfo: UserInfo) {
        val main = userInfo.mainAccount
        AccountSession.setDisplayName(main.email, main.displayName)
        // The internal address is stored only when the user info has one.
        main.internalEmail?.let { AccountSession.saveInternalEmail(main.email, it) }
        AccountSession.setRemoteAlert(main.email, userInfo.alert)
        startActivity(Intent(this, BoxActivity::class.java))
        // Finishing means Back does not return to the sign-in screen.
        finish()
    }
}
