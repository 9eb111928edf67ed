package com.eviware.soapui.impl.wsdl.panels.teststeps;

import javax.swing.JList;

/**
 * The panel listing the properties of a data source step, for data sources that edit per-property
 * settings.
 */
public interface DataSourcePropertyListProvider
{
    JList getPropertyList();

    Integer getLastVisibleIndex();
}
