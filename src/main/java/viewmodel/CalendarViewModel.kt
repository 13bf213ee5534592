package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The calendar tab's state shared with the mailbox screen: how many events are selected. */
class CalendarViewModel : ViewModel() {
    private val selectionCount = MutableLiveData(0)

    fun getSelectionCount(): LiveData<Int> = selectionCount
}
