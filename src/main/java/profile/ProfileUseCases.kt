/*
 * Runs an action only when the current account has a display name. A non-blank name calls onReady
 * at once; otherwise an alert is shown and onReady is not called.
 */
package profile

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.mail.account.AccountSession

/** Writing a mail needs the sender's name: [requireProfile] runs the action once the account has one. */
class ProfileUseCases {

    fun requireProfile(activity: FragmentActivity, fragmentManager: FragmentManager, onReady: () -> Unit) {
        // A name made only of spaces counts as missing. If the activity is not a BaseActivity, no
        // alert appears and the action is dropped.
        if (AccountSession.currentAccount().displayName.isNotBlank()) {
            onReady()
        } else {
            (activity as? BaseActivity)?.showAlert(
                "Nome do remetente",
                "Cadastre o seu nome nas configura\u00e7\u00f5es da conta antes de escrever."
            )
        }
    }
}
