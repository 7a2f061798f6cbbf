package fr.pcsoft.wdjava.beacon;

/**
 * La région n'a pas de procédure à appeler.
 */
public class MissingCallbackException extends Exception {
}
