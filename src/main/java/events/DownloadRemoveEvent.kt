package events

/** The downloaded files of these attachments were removed. */
class DownloadRemoveEvent(val attachmentIds: List<String>)
