/*
 * Wraps the progress item layout without overriding any binding.
 */
package app.folder.ui

import app.ui.binding.ProgressItemBinding

class EmptyViewHolder(itemBind: ProgressItemBinding) : BaseItemHolder(itemBind.root)
