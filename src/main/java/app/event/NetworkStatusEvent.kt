package app.event

/** The device went online or offline. */
class NetworkStatusEvent(val isConnected: Boolean)
