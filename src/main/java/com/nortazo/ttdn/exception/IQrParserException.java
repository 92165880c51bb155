/*
 * Checked exception thrown by QrConverter.parse, always wrapping an underlying cause.
 */
package com.nortazo.ttdn.exception;

public class IQrParserException extends Exception {
    public IQrParserException(Throwable e) {
        super(e);
    }
}
