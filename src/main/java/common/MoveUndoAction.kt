package common

import app.mail.base.BaseActivity2

/** The sign-in screens: they hand the signed-in user's details on to the app. */
abstract class MoveUndoAction : BaseActivity2()
