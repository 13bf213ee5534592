package events

/** An attachment download started. */
class DownloadBeginEvent(val attachmentId: String)
