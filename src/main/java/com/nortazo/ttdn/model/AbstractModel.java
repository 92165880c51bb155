/*
 * Empty base class whose only effect is to make extending types Serializable.
 */
package com.nortazo.ttdn.model;

import java.io.Serializable;

public class AbstractModel implements Serializable {

}
