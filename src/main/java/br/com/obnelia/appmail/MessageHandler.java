/*
 * Package-private callback contract taking one AppMessage per handle call, returning nothing.
 */
package br.com.obnelia.appmail;

interface MessageHandler {
    void handle(AppMessage message);
}
