package model

/** One channel of the viewer: its id and the page it is on. */
open class ContentData(val id: String, var currentPosition: Int = 0)
