package drive.browse

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.DriveRepository

/**
 * Passes the folder name lookup straight through from the repository.
 */
class FolderNameViewModel : ViewModel(), KoinComponent {
    private val repository: DriveRepository by inject()

    fun getFolderName() = repository.getStorageUrl()
}
