/*
 * Extends JXTreeTable only to carry a fixed name string readable through a getter; both
 * constructors pass straight to the superclass.
 */
package com.eviware.soapui.impl.wsdl.monitor.swingxfixes;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

public class ReadyAPIJXTreeTable extends JXTreeTable {

	/**
	 * No setter exists in this class, so getCompName returns this same value for every instance.
	 */
	private String compName = "smartbearTree";

	public ReadyAPIJXTreeTable() {
		super();
	}
	
	public ReadyAPIJXTreeTable(TreeTableModel treeModel) {
		super(treeModel);
	}
	
	public String getCompName() {
		return compName;
	}
}
