/*
 * Keeps the breadcrumb path of opened folders as a stack in a StateFlow, starting from a root
 * entry with id -1. navigateTo pushes a folder or trims back to it, reset restores the root alone,
 * and each change prints the path.
 */
package drive.browse

import androidx.lifecycle.ViewModel
import br.com.obnelia.app.mail.drive.data.FolderData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.Stack

class FolderNavigationViewModel: ViewModel() {

    companion object

    private val stackState = MutableStateFlow(defaultStack())
    val pathFlow: StateFlow<List<FolderData>> = stackState

    private fun defaultStack() = Stack<FolderData>().apply { add(FolderData(-1, "Meu Drive")) }

    private fun formatFolder(folder: FolderData) = "[id=${folder.id}, name=${folder.name}]"

    private fun logPath() {
        println(pathFlow.value.joinToString(" > ") { formatFolder(it) })
    }

    fun navigateTo(folderData: FolderData) {
        // A copy, so the new path is a new value that pathFlow emits.
        val list = Stack<FolderData>().apply { addAll(stackState.value) }
        if (!list.contains(folderData)) {
            list.push(folderData)
            stackState.value = list
            logPath()
        } else {
            // pop back until the folder is on top
            while (list.peek() != folderData) {
                list.pop()
            }
            stackState.value = list
            logPath()
        }
    }

    fun reset() {
        stackState.value = defaultStack()
        logPath()
    }

    fun indexOf(folderData: FolderData): Int {
        // One-based: the root gives 1, and an absent id gives -1 + 1 = 0.
        return pathFlow.value.indexOfFirst { it.id == folderData.id }.plus(1)
    }
}
