/*
 * Checked exception with no message, thrown by ServicesFactory.load when no provider exists.
 */
package com.evrirex.common.display;

/**
 * 找不到对应实现的Service
 */

public class ServiceNotFoundException extends Exception {

    public ServiceNotFoundException() {}
}
