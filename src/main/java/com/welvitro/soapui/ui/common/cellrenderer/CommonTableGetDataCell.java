/*
 * A table cell editor made of a text field and a "..." button. The button opens a GetDataWizard
 * aimed at this editor, and the wizard puts the chosen property expansion into the field through
 * insertPropertyExpansion. Each edit begins with getTableCellEditorComponent loading the cell
 * value, and the field's text is what the edit yields.
 */
package com.welvitro.soapui.ui.common.cellrenderer;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.support.propertyexpansion.GetDataWizard;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionTarget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * A table cell editor: a text field with a "Get Data" button that inserts a property expansion
 * picked in the Get Data wizard.
 */
public class CommonTableGetDataCell extends AbstractCellEditor implements TableCellEditor, PropertyExpansionTarget
{
	private final ModelItem modelItem;
	private final JTextField textField = new JTextField();
	private final JPanel panel = new JPanel(new BorderLayout());

	public CommonTableGetDataCell(ModelItem modelItem)
	{
		this.modelItem = modelItem;
		textField.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		// Pressing Enter in the field commits the edit.
		textField.addActionListener(e -> stopCellEditing());
		JButton getDataButton = new JButton("...");
		getDataButton.setToolTipText("Get Data");
		getDataButton.setMargin(new java.awt.Insets(0, 2, 0, 2));
		// A new wizard opens on each click and reports back through this editor's
		// PropertyExpansionTarget methods.
		getDataButton.addActionListener(e -> new GetDataWizard(modelItem, this).setVisible(true));
		panel.add(textField, BorderLayout.CENTER);
		panel.add(getDataButton, BorderLayout.EAST);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// A null cell value starts the edit with an empty field.
		textField.setText(value == null ? "" : value.toString());
		// The panel is the editor component rather than the field, so the button shows inside the
		// cell.
		return panel;
	}

	@Override
	public Object getCellEditorValue()
	{
		return textField.getText();
	}

	@Override
	public void insertPropertyExpansion(PropertyExpansion expansion, Point point)
	{
		// The expansion text replaces the current selection, or goes in at the caret when nothing
		// is selected; the point is not used.
		textField.replaceSelection(expansion.toString());
	}

	@Override
	public ModelItem getContextModelItem()
	{
		return modelItem;
	}

	@Override
	public String getNameForCreation()
	{
		return null;
	}

	@Override
	public String getValueForCreation()
	{
		// The wizard gets the field's current text as the value for creation; no name is offered.
		return textField.getText();
	}
}
