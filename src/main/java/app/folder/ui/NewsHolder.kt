/*
 * Binds a news card row from the item's news: icon, title, description and two buttons. The
 * negative button is shown with its title only when btnTitleNegative is non-null, and is GONE
 * otherwise. Both buttons call onNewsToggle on the list's callbacks, false for negative and true
 * for positive. Their listeners are replaced on each bind. An item that is null or has no news
 * leaves the row as last bound.
 */
package app.folder.ui

import android.view.View
import app.mail.folderlist.FolderListState
import app.ui.binding.NewsItemBinding
import br.com.obnelia.appmail.model.Folder
import br.com.obnelia.appmail.model.recyclerview.ItemBox

class NewsHolder(private val binding: NewsItemBinding) : BaseItemHolder(binding.root) {

    override fun bind(boxItem: ItemBox?, folder: Folder, position: Int, folderListState: FolderListState) {
        boxItem?.news?.let { news ->
            with(binding) {
                newsIcon.setImageResource(news.iconResource)
                titleText.text = news.title
                descriptionText.text = news.description

                if (news.btnTitleNegative != null) {
                    negativeButton.visibility = View.VISIBLE
                    negativeButton.text = news.btnTitleNegative
                } else negativeButton.visibility = View.GONE

                positiveButton.text = news.btnTitlePositive

                val callbacksRef = folderListState.listenerRef
                val toggle: (Boolean) -> Unit = { acceptedNews ->
                    callbacksRef.get()?.onNewsToggle(acceptedNews)
                }
                negativeButton.setOnClickListener { view -> onNegativeClick(toggle, view) }
                positiveButton.setOnClickListener { view -> onPositiveClick(toggle, view) }
            }
        }
    }

    companion object {
        private fun onNegativeClick(toggle: (Boolean) -> Unit, view: View) = toggle(false)
        private fun onPositiveClick(toggle: (Boolean) -> Unit, view: View) = toggle(true)

    }
}
