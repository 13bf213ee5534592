/*
 * A view model that hands out the drive repository's storage URL.
 */
package drive.browse

import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.DriveRepository

/**
 * Passes the storage URL lookup straight through from the repository.
 */
class StorageUrlViewModel : ViewModel(), KoinComponent {
    /**
     * Koin supplies the repository lazily, on first use.
     */
    private val repository: DriveRepository by inject()

    fun getStorageUrl() = repository.getStorageUrl()
}
