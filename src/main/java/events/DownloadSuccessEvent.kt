package events

/** An attachment download finished and the file is stored. */
class DownloadSuccessEvent(val attachmentId: String)
