package nelo.core.exception;

/**
 * A log could not be built, stored or sent.
 */
public class NeloException extends Exception {

    public NeloException(String message) {
        super(message);
    }

    public NeloException(String title, String message) {
        super(title + message);
    }
}
