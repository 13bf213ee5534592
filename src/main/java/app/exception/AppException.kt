/*
 * An error type that carries only a message and extends Throwable directly instead of Exception.
 */
package app.exception

class AppException : Throwable {
    constructor(message: String) : super(message)
}
