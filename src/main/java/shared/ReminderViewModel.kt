package shared

import androidx.lifecycle.ViewModel

/** Shared by the calendar screens; events carry no reminders yet, so it holds nothing. */
class ReminderViewModel : ViewModel()
