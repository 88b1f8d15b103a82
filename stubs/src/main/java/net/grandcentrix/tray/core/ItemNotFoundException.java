package net.grandcentrix.tray.core;

/**
 * Stand-in for Tray's ItemNotFoundException (net.grandcentrix.tray:tray is not served): thrown by the
 * getters without a default value when the key is absent.
 */
public class ItemNotFoundException extends RuntimeException {
    public ItemNotFoundException(String message) {
        super(message);
    }
}
