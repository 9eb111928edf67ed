/*
 * Fixed Swing sizes, width then height in pixels, for the search field, editors and item overview.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.awt.Dimension;

public class ConditionalMatchViewSettings {
    public static final Dimension SEARCH_SIZE = new Dimension(100, 24);
    public static final Dimension EDITOR_SIZE = new Dimension(530, 130);
    public static final Dimension ITEM_OVERVIEW_SIZE = new Dimension(300, 400);
}
