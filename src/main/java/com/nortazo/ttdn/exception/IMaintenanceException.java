/*
 * Checked exception whose single constructor only wraps another throwable as its cause.
 */
package com.nortazo.ttdn.exception;

public class IMaintenanceException extends Exception {
    public IMaintenanceException(Throwable e) {
        super(e);
    }
}
