/*
 * Sends each launch to exactly one screen and then closes itself. The onboarding comes first, then
 * sign-in, then the mailbox.
 */
package br.com.obnelia.appmail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.mail.account.AccountSession
import settings.PreferenceKey

/** The launcher: the onboarding until it is finished, the sign-in while no account is stored, then the mailbox (with the extras it was started with). */
class StartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screen = when {
            !AppMail.preferences().getBoolean(PreferenceKey.ONBOARDING_FINISH) -> OnBoardingActivity::class.java
            !AccountSession.hasAccounts() -> OAuthLoginActivity::class.java
            else -> BoxActivity::class.java
        }
        // putExtras copies the launch intent's extras onto the chosen screen's intent, and finish
        // drops this screen from the back stack.
        startActivity(Intent(this, screen).putExtras(intent))
        finish()
    }
}
