/*
 * Checked exception that can only be built around an existing cause throwable.
 */
package com.nortazo.ttdn.exception;

public class IPlanningException extends Exception {
    public IPlanningException(Throwable e) {
        super(e);
    }
}
