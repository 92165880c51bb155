/*
 * Kinds of report; ReportErrorActivity sets error on the reports it sends.
 */
package com.nortazo.ttdn.model;

public enum ErrorReportTypeEnum {
    request, error
}
