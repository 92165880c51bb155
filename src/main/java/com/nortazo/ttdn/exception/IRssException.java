/*
 * Checked exception carrying just a wrapped cause, with no message of its own.
 */
package com.nortazo.ttdn.exception;

public class IRssException extends Exception {
    public IRssException(Throwable e) {
        super(e);
    }
}
