/*
 * Checked exception whose message is meant for display, thrown by HttpManager when a service call
 * fails.
 */
package ws.e2m.main.networkhandler;

/**
 * A failed request to the E2M service, with a message that can be shown to the user.
 */
public class CS_Exception extends Exception {

    public CS_Exception(String message) {
        super(message);
    }
}
