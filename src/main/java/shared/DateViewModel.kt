/*
 * Lets calendar pages share the picked day through LiveData; null means no day.
 */
package shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Date

/** The day the user picked on a calendar page. */
class DateViewModel : ViewModel() {
    val dateSelected = MutableLiveData<Date?>()
}
