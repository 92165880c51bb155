/*
 * Integer codes that distinguish an item with ads (0) from a normal item (1).
 */
package com.nortazo.ttdn;

public final class ViewType {
    public static final int ITEM_WITH_ADS = 0;
    public static final int ITEM_NORMAL = 1;
}
