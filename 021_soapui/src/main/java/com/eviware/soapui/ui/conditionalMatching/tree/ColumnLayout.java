/*
 * Fixes the widths of a conditional-matching tree table's columns by setting each column's
 * maximum, preferred and minimum width to one shared constant, so the user cannot resize them. The
 * table and the signature flag are given at construction, and setCustomColumnWidth must run only
 * once the table's column model holds its columns, because every setter looks its column up by
 * index. With the signature flag set, the case-sensitive column at index 4 is left alone.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

public class ColumnLayout {

	/**
	 * Empty border with 4 pixels of left and right padding and none above or below.
	 */
	public static final Border COLUMN_PADDING = BorderFactory.createEmptyBorder( 0, 4, 0, 4 );
	/**
	 * These indices must follow the order of the table's headings and of the model's column
	 * classes: name, actions, condition, valid value, case sensitive.
	 */
	public static final int NAME_COLUMN_INDEX = 0;
	public static final int ACTIONS_COLUMN_INDEX = 1;
	public static final int CONDITION_COLUMN_INDEX = 2;
	public static final int VALID_VALUE_COLUMN_INDEX = 3;
	public static final int CASE_SENSITIVE_COLUMN_INDEX = 4;
	/**
	 * Public so the valid-value cell editor can size its text field to this same width.
	 */
	public static final int VALID_VALUE_COLUMN_WIDTH = 330;
	private static final int NAME_COLUMN_WIDTH = 400;
	private static final int BUTTON_COLUMN_WIDTH = 15;
	private static final int CASE_SENSITIVE_COLUMN_WIDTH = 120;
	private static final int CONDITION_COLUMN_WIDTH = 150;

	private final boolean isSignatureLayout;
	private ConditionalMatchingTreeTable treeTable;

	public ColumnLayout( ConditionalMatchingTreeTable xpathTable, boolean isSignatureLayout ) {
		treeTable = xpathTable;
		this.isSignatureLayout = isSignatureLayout;
	}

	/**
	 * Each setter pins one column to a single width, so the full layout is 400 + 15 + 150 + 330 +
	 * 120 = 1015 pixels wide, or 895 pixels when the case-sensitive column is skipped.
	 */
	public void setCustomColumnWidth() {
		setNameColumnWidth();
		setButtonColumnWidth();
		setValidValueColumnWidth();
		setCaseSensitiveColumnWidth();
		setConditionColumnWidth();
	}

	private void setNameColumnWidth() {
		getNameColumn().setMaxWidth( NAME_COLUMN_WIDTH );
		getNameColumn().setPreferredWidth( NAME_COLUMN_WIDTH );
		getNameColumn().setMinWidth( NAME_COLUMN_WIDTH );
	}

	private void setConditionColumnWidth() {
		getConditionColumn().setMaxWidth( CONDITION_COLUMN_WIDTH );
		getConditionColumn().setPreferredWidth( CONDITION_COLUMN_WIDTH );
		getConditionColumn().setMinWidth( CONDITION_COLUMN_WIDTH );
	}

	private void setButtonColumnWidth() {
		getButtonColumn().setMaxWidth( BUTTON_COLUMN_WIDTH );
		getButtonColumn().setPreferredWidth( BUTTON_COLUMN_WIDTH );
		getButtonColumn().setMinWidth( BUTTON_COLUMN_WIDTH );
	}

	private void setValidValueColumnWidth() {
		getValidValueColumn().setMaxWidth( VALID_VALUE_COLUMN_WIDTH );
		getValidValueColumn().setPreferredWidth( VALID_VALUE_COLUMN_WIDTH );
		getValidValueColumn().setMinWidth( VALID_VALUE_COLUMN_WIDTH );
	}


	/**
	 * The signature layout has only four columns, so an index 4 lookup would run past the end of
	 * the column model.
	 */
	private void setCaseSensitiveColumnWidth() {
		if ( !isSignatureLayout ) {
			getCaseSensitiveColumn().setMaxWidth( CASE_SENSITIVE_COLUMN_WIDTH );
			getCaseSensitiveColumn().setPreferredWidth( CASE_SENSITIVE_COLUMN_WIDTH );
			getCaseSensitiveColumn().setMinWidth( CASE_SENSITIVE_COLUMN_WIDTH );
		}
	}

	private TableColumn getNameColumn() {
		return getColumnAt( NAME_COLUMN_INDEX );
	}

	private TableColumn getButtonColumn() {
		return getColumnAt( ACTIONS_COLUMN_INDEX );
	}

	private TableColumn getValidValueColumn() {
		return getColumnAt( VALID_VALUE_COLUMN_INDEX );
	}

	private TableColumn getConditionColumn() {
		return getColumnAt( CONDITION_COLUMN_INDEX );
	}

	private TableColumn getCaseSensitiveColumn() {
		return getColumnAt( CASE_SENSITIVE_COLUMN_INDEX );
	}

	/**
	 * Indexes the table's column model, which is in view order.
	 */
	private TableColumn getColumnAt( int index ) {
		return treeTable.getColumnModel().getColumn( index );
	}

}
