/*
 * Checked exception constructed solely from another throwable, kept as its cause.
 */
package com.nortazo.ttdn.exception;

public class ISearchException extends Exception {
    public ISearchException(Throwable e) {
        super(e);
    }
}
