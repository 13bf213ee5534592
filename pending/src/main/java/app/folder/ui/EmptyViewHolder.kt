package app.folder.ui

import app.ui.binding.LoadItemBinding

/**
 * Declares no bind of its own and holds only the layout root.
 */
class EmptyViewHolder(itemBind: LoadItemBinding) : BaseItemHolder(itemBind.root)
