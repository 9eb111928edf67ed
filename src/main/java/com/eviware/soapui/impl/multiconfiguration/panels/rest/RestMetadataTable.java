/*
 * A REST parameter table that fills its viewport height and keeps its columns in a fixed order.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import javax.swing.JTable;

/**
 * Table of REST parameters.
 */
public class RestMetadataTable extends JTable {

    public RestMetadataTable(RestMetadataTableModel model) {
        super(model);
        setFillsViewportHeight(true);
        getTableHeader().setReorderingAllowed(false);
    }
}
