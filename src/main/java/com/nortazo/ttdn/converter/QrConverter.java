/*
 * Contract for turning a QR data string into a value of type T, signalling failure with
 * IQrParserException.
 */
package com.nortazo.ttdn.converter;

import com.nortazo.ttdn.exception.IQrParserException;

public interface QrConverter<T> {

    T parse(String data) throws IQrParserException;
}
