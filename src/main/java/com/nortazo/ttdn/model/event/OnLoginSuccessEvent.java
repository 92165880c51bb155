/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.nortazo.ttdn.model.event;

public class OnLoginSuccessEvent {
}
