package br.com.obnelia.appmail

/** A message handed to a MessageHandler; the app's code reads nothing of it. */
open class AppMessage
