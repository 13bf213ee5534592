package events

/** An attachment download failed. */
class DownloadFailEvent(val attachmentId: String)
