package events

/** Another account became the current one. */
class SelectedAccountChangedEvent
