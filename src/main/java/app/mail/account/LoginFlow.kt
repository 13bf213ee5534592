package app.mail.account

/** The sign-in of an additional account. */
object LoginFlow {
    interface Listener {
        /** The account is stored, with its details. */
        fun onLoginCompleted()
    }
}
