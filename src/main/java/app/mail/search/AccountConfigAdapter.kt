/*
 * Backs the account settings screen's RecyclerView, showing a list of ItemAccountConfig rows whose
 * type value drives every stage. getItemViewType reads the row's type, onCreateViewHolder inflates
 * the matching layout, AccountViewHolder looks up only the views that layout needs, and bindItem
 * fills them by the same type. Taps and switch changes are forwarded to an AccountListener that
 * the adapter holds only weakly, so once that listener is collected, every interaction is ignored.
 * Account rows also load a cached profile picture with Picasso, falling back to a bundled avatar
 * drawable.
 */
package app.mail.search

import app.mail.account.AccountSession
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.obnelia.appmail.R
import br.com.obnelia.appmail.custom.fonts.UOSwitchRegular
import br.com.obnelia.appmail.manager.html.HtmlManager
import br.com.obnelia.appmail.model.recyclerview.ItemAccountConfig
import app.mail.support.ProfileImageCache
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import java.lang.ref.WeakReference
import util.EmailKeys

class AccountConfigAdapter(
    private val items: MutableList<ItemAccountConfig>,
    listener: AccountListener
) : RecyclerView.Adapter<AccountConfigAdapter.AccountViewHolder>() {
    /**
     * Callbacks the hosting screen implements, one for each tappable element the adapter binds.
     * None of them receives the row or position, and only the notification callback carries a
     * value.
     */
    interface AccountListener {

        fun onAccountClicked()

        fun onSignatureClicked()

        fun onLogoutClicked()

        fun onNotificationToggled(enabled: Boolean)

        fun onManageAccountsClicked()
    }

    /**
     * Keeps direct references to the child views of one row. Only the views that belong to
     * itemViewType are looked up and all others stay null, which is why every getter returns a
     * nullable type and bindItem checks before use.
     */
    class AccountViewHolder(view: View, itemViewType: Int) : RecyclerView.ViewHolder(view) {

        fun getSectionTitle(): TextView? = sectionTitle

        fun getSignatureText(): TextView? = signatureText

        fun getActionRow(): LinearLayout? = actionRow

        fun getNotificationSwitch(): UOSwitchRegular? = notificationSwitch

        fun getNameView(): TextView? = nameText

        fun getEmailView(): TextView? = emailText

        fun getAvatar(): ImageView? = avatar

        fun getAvatarFrame(): FrameLayout? = avatarFrame

        fun getManageRow(): LinearLayout? = manageRow

        fun getQuotaText(): TextView? = quotaText

        fun getQuotaBar(): ProgressBar? = quotaBar

        private var sectionTitle: TextView? = null

        private var signatureText: TextView? = null

        private var actionRow: LinearLayout? = null

        private var notificationSwitch: UOSwitchRegular? = null

        private var nameText: TextView? = null

        private var emailText: TextView? = null

        private var avatar: ImageView? = null

        private var avatarFrame: FrameLayout? = null

        private var manageRow: LinearLayout? = null

        private var quotaText: TextView? = null

        private var quotaBar: ProgressBar? = null

        /**
         * SIGNATURE and LOGOUT rows both use the view with id action_row. BLANK, DIVISOR and any
         * other type look up nothing, so their holders expose only itemView.
         */
        init {
            when (itemViewType) {
                ItemAccountConfig.Type.SECTION.value -> {
                    sectionTitle = view.findViewById(R.id.section_title)
                }

                ItemAccountConfig.Type.SIGNATURE.value -> {
                    signatureText = view.findViewById(R.id.signature_text)
                    actionRow = view.findViewById(R.id.action_row)
                }

                ItemAccountConfig.Type.NOTIFICATION.value -> {
                    notificationSwitch = view.findViewById(R.id.notification_switch)
                }

                ItemAccountConfig.Type.LOGOUT.value -> {
                    actionRow = view.findViewById(R.id.action_row)
                }

                ItemAccountConfig.Type.ACCOUNT.value -> {
                    nameText = view.findViewById(R.id.name_text)
                    emailText = view.findViewById(R.id.email_text)
                    avatar = view.findViewById(R.id.avatar)
                    avatarFrame = view.findViewById(R.id.avatar_frame)
                    manageRow = view.findViewById(R.id.manage_row)
                }

                ItemAccountConfig.Type.QUOTA.value -> {
                    quotaText = view.findViewById(R.id.quota_label)
                    quotaBar = view.findViewById(R.id.quota_bar)
                }
            }
        }
    }

    /**
     * Weak so that the adapter, and the views holding its click lambdas, do not keep the listener
     * alive. get() returns null once the listener is collected, and each handler below then does
     * nothing.
     */
    private val listenerRef = WeakReference<AccountListener>(listener)

    /**
     * Handlers take the adapter explicitly and read its listenerRef at tap time, not at bind time,
     * so a listener collected between binding and tapping is seen as null and skipped.
     */
    private fun onSignatureTapped(adapter: AccountConfigAdapter, v: View) {

        val listener = adapter.listenerRef.get()

        if (listener != null) {
            listener.onSignatureClicked()
        }
    }

    private fun onNotificationChanged(
        adapter: AccountConfigAdapter,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        val listener = adapter.listenerRef.get()

        if (listener != null) {
            listener.onNotificationToggled(isChecked)
        }
    }

    private fun onLogoutTapped(adapter: AccountConfigAdapter, view: View) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onLogoutClicked()
        }
    }

    private fun onAccountTapped(adapter: AccountConfigAdapter, view: View) {
        val listener = adapter.listenerRef.get()
        if (listener != null) {
            listener.onAccountClicked()
        }
    }

    private fun onAddAccountTapped(adapter: AccountConfigAdapter, view: View) {

        val listener = adapter.listenerRef.get()

        if (listener != null) {
            listener.onManageAccountsClicked()
        }
    }

    /**
     * Returns the adapter's own backing list, not a copy. Changes made through it show up in
     * getItemCount and later binds, but the adapter calls no notify method itself.
     */
    fun getItems(): MutableList<ItemAccountConfig> {
        return items
    }

    /**
     * Maps each known type value to its layout. Any value not listed here falls through to
     * item_config_notification_caption. The holder is given the same viewType so that it looks up
     * the matching views.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        var view: View

        if (viewType == ItemAccountConfig.Type.SECTION.value) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_config_section,
                parent,
                false
            )
        } else if (viewType == ItemAccountConfig.Type.SIGNATURE.value) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_config_signature,
                parent,
                false
            )
        } else if (viewType == ItemAccountConfig.Type.NOTIFICATION.value) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_config_notification,
                parent,
                false
            )
        } else if (viewType == ItemAccountConfig.Type.LOGOUT.value) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_config_logout,
                parent,
                false
            )
        } else if (viewType == ItemAccountConfig.Type.BLANK.value) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_config_blank,
                parent,
                false
            )
        } else if (viewType == ItemAccountConfig.Type.DIVISOR.value) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_config_divisor, parent, false)
        } else if (viewType == ItemAccountConfig.Type.ACCOUNT.value) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.item_config_account, parent, false)
        } else if (viewType == ItemAccountConfig.Type.QUOTA.value) {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_config_quota,
                parent,
                false
            )
        } else {
            view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_config_notification_caption,
                parent,
                false
            )
        }

        return AccountViewHolder(view, viewType)
    }

    /**
     * Fills a holder from items[position], so position must be within the list, since both
     * getItemViewType and the direct indexing read items[position]. Section rows get their title
     * and the other types get their own branch below; BLANK and DIVISOR need nothing.
     */
    fun bindItem(holder: AccountViewHolder, position: Int) {

        val viewType = getItemViewType(position)

        if (viewType == ItemAccountConfig.Type.SECTION.value) {
            holder.getSectionTitle()?.text = items[position].getSection()
        } else {
            if (viewType == ItemAccountConfig.Type.SIGNATURE.value) {

                // Rows without an account bind nothing, so neither the signature text nor the tap
                // action is set.
                val account = items[position].getAccount()

                if (account != null) {

                    // The signature is looked up by the account's email and passed through
                    // HtmlManager.resumeHtml before being shown in the text view.
                    val signature = AccountSession.getSignature(
                        account.email
                    )

                    if (holder.getActionRow() != null) {
                        holder.getActionRow()?.setOnClickListener { v ->
                            onSignatureTapped(this, v)
                        }
                    }

                    if (holder.getSignatureText() != null) {
                        holder.getSignatureText()?.text =
                            HtmlManager.getInstance().resumeHtml(
                                signature,
                                ""
                            )
                    }
                }
            } else if (viewType == ItemAccountConfig.Type.NOTIFICATION.value) {

                val account = items[position].getAccount()

                if (account != null) {

                    // The checked state comes from the row item, not from AccountSession. It is
                    // assigned before this bind attaches its listener, so that listener only
                    // reports later changes made by the user.
                    if (holder.getNotificationSwitch() != null) {
                        holder.getNotificationSwitch()?.isChecked =
                            items[position].isNotificationEnabled
                    }

                    if (holder.getNotificationSwitch() != null) {
                        holder.getNotificationSwitch()?.setOnCheckedChangeListener { buttonView, isChecked ->
                            onNotificationChanged(
                                this,
                                buttonView,
                                isChecked
                            )
                        }
                    }
                }
            } else if (viewType == ItemAccountConfig.Type.LOGOUT.value) {
                if (holder.getActionRow() != null) {
                    holder.getActionRow()?.setOnClickListener { v ->
                        onLogoutTapped(
                            this,
                            v
                        )
                    }
                }
            } else if (viewType == ItemAccountConfig.Type.ACCOUNT.value) {
                val item = items[position]
                val account = item.getAccount()
                // Both values fall back to an empty string when the row has no account, so the
                // email view shows nothing and the name takes the my_account branch below.
                val email = (if (account != null) account.email else null).orEmpty()
                val accountCopy = item.getAccount()
                val displayName = ((if (accountCopy != null) accountCopy.displayName else null).orEmpty())
                holder.getEmailView()?.text = email
                // A set display name is shown in gray_dark, while an empty one is replaced by the
                // my_account string in dark_blue, so the two cases look different.
                if (displayName.isNotEmpty()) {
                    holder.getNameView()?.text = displayName
                    holder.getNameView()?.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.gray_dark
                        )
                    )
                } else {
                    holder.getNameView()?.setText(R.string.my_account)
                    holder.getNameView()?.setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.dark_blue
                        )
                    )
                }
                // The avatar frame reports onAccountClicked and the manage row reports
                // onManageAccountsClicked, both through the weak listener.
                if (holder.getAvatarFrame() != null) {
                    holder.getAvatarFrame()?.setOnClickListener { v ->
                        onAccountTapped(
                            this,
                            v
                        )
                    }
                }
                if (holder.getManageRow() != null) {
                    holder.getManageRow()?.setOnClickListener { v ->
                        onAddAccountTapped(
                            this,
                            v
                        )
                    }
                }
                // Use the cached profile picture if there is one, else the default avatar
                val profileFile = ProfileImageCache.getInstance()
                    .getProfileFile(EmailKeys.toKey(email))
                // Checks for the file on disk at bind time. When it exists, Picasso shows
                // ic_avatar_header until the file is decoded into the avatar view. When it does
                // not, the same drawable is set directly, so every account row ends up showing
                // some avatar.
                if (profileFile.exists()) {
                    val target = holder.getAvatar()
                    if (target != null) {

                        val imageRequest: RequestCreator =
                            Picasso.get()
                                .load(profileFile)
                                .placeholder(R.drawable.ic_avatar_header)

                        imageRequest.into(target)
                    }
                } else {
                    if (holder.getAvatar() != null) {
                        holder.getAvatar()?.setImageResource(R.drawable.ic_avatar_header)
                    }
                }
            } else if (viewType == ItemAccountConfig.Type.QUOTA.value) {
                val item = items[position]
                if (holder.getQuotaText() != null) {
                    // The three descriptions fill the placeholders of quota_usage_format in order:
                    // used, total, then percentage.
                    val usedText = item.quotaUsedDescription()
                    val totalText = item.quotaTotalDescription()
                    val percentText = item.percentageQuotaDescription()
                    holder.getQuotaText()?.text =
                        holder.itemView.context.getString(
                            R.string.quota_usage_format,
                            usedText,
                            totalText,
                            percentText
                        )
                }
                if (holder.getQuotaBar() != null) {
                    // percentageQuota() is used directly as the bar's progress, measured against
                    // the ProgressBar's max, which nothing here changes.
                    holder.getQuotaBar()?.progress = item.percentageQuota()
                }
                // Both branches assign a drawable, so a recycled holder that showed the yellow
                // style is reset to gray when the next quota row is not ending.
                if (item.getQuotaIsEnding()) {
                    val drawable = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.progress_primary_yellow
                    )
                    if (drawable != null) {
                        if (holder.getQuotaBar() != null) {
                            holder.getQuotaBar()?.progressDrawable = drawable
                        }
                    }
                } else {
                    val drawable = ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.progress_primary_gray
                    )
                    if (drawable != null) {
                        if (holder.getQuotaBar() != null) {
                            holder.getQuotaBar()?.progressDrawable = drawable
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The value returned here is the same one passed to onCreateViewHolder and to the holder
     * constructor, so the row's type alone decides the layout, the view lookups and the binding
     * branch.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].getType().value
    }
}
