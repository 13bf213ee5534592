package newsletter

/** What a channel's pages show: newsletter mails, or the app's news. */
enum class ChannelType { MAIL, NEWS }
