/*
 * Dialog that hosts an additional account login; it hands the screen to an AuthFlowPresenter and
 * reacts to that presenter's AuthView callbacks. onCreateView builds the presenter and
 * onViewCreated binds it, so this order must hold. When user info arrives, the dialog stores the
 * main account's display name, its internal email when present and its remote alert in
 * AccountSession. It then posts an AccountAddedEvent, tells the listener and dismisses. The host
 * activity stays in portrait while the dialog exists, and onDestroy releases that lock.
 */
package app.mail.ui

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.model.UserInfo
import org.greenrobot.eventbus.EventBus
import app.mail.account.AccountSession
import app.mail.account.LoginFlow
import app.ui.AuthFlowPresenter
import app.mail.base.BaseMailActivity
import app.mail.event.AccountAddedEvent
import java.lang.ref.WeakReference

class OAuthDialog : DialogFragment, AuthFlowPresenter.AuthView {
    /**
     * Both references are weak so the dialog does not keep the activity or listener reachable; in
     * a recreated instance both are empty, so onLoginCompleted is skipped.
     */
    private val activity: WeakReference<BaseMailActivity?>
    private val listener: WeakReference<LoginFlow.Listener?>
    private lateinit var presenter: AuthFlowPresenter

    constructor(activity: BaseMailActivity, listener: LoginFlow.Listener?) : super() {
        this.activity = WeakReference(activity)
        this.listener = WeakReference(listener)
    }

    /** The fragment manager recreates the dialog through this one; it then serves its host activity. */
    constructor() : super() {
        this.activity = WeakReference(null)
        this.listener = WeakReference(null)
    }

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.oauth_dialog, container, false)
        // The activity passed to the constructor takes precedence. If it is gone or was never
        // given, the host activity is used when it is a BaseMailActivity; otherwise the presenter
        // gets null.
        presenter = AuthFlowPresenter(
            activity.get() ?: getActivity() as? BaseMailActivity,
            this,
            view,
            true,
            AuthFlowPresenter.AuthType.ADDITIONAL_LOGIN
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.bindViews()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window: Window? = dialog.window
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation)
        }
        return dialog
    }

    /**
     * The main account's email is the key for every AccountSession write in this method.
     */
    override fun onUserInfoReady(userInfo: UserInfo) {
        AccountSession.setDisplayName(
            userInfo.getMainAccount().email,
            userInfo.getMainAccount().displayName
        )
        val internalEmail = userInfo.getMainAccount().internalEmail
        if (internalEmail != null) {
            AccountSession.saveInternalEmail(
                userInfo.getMainAccount().email,
                internalEmail
            )
        }
        AccountSession.setRemoteAlert(userInfo.getMainAccount().email, userInfo.alert)
        EventBus.getDefault().post(AccountAddedEvent())
        listener.get()?.onLoginCompleted()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL, R.style.OAuthDialogTheme
        )
        val activity: Activity? = getActivity()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity: Activity? = getActivity()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onCloseRequested() {
        // Runs the AuthView default implementation first, then dismisses this dialog.
        super<AuthFlowPresenter.AuthView>.onCloseRequested()
        dismiss()
    }
}
