/*
 * Draws a node's valid value in one shared read-only JTextField, with a red border and a tooltip
 * when the node's validator rejects the value. A node whose condition is missing or not editable
 * gets an empty panel instead. A non-leaf node shows empty text and always counts as valid, and
 * the constructor flag makes every node count as valid. A document listener is attached once, on
 * the first node that reaches refreshLabel, and rechecks that node whenever the field's text
 * changes.
 */
package com.eviware.soapui.ui.conditionalMatching.tree;

import com.eviware.soapui.model.conditionalMatching.ConditionalMatchingNodeModel;
import com.eviware.soapui.model.conditionalMatching.validator.OperatorValidator;
import com.eviware.soapui.support.DocumentListenerAdapter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Document;

public class ValidValueTableCellRenderer implements TableCellRenderer {


	private final JPanel panel = new JPanel();
	private final JTextField validValueLabel;
	private final boolean isSignatureHeaders;
	private DocumentListener documentListener;

	public ValidValueTableCellRenderer( boolean isSignatureHeaders ) {
		this.isSignatureHeaders = isSignatureHeaders;
		validValueLabel = new JTextField();
		// Read-only: the field only displays, and edits go through ValidValueTableCellEditor.
		validValueLabel.setEditable( false );
	}

	@Override
	public Component getTableCellRendererComponent( JTable table,
													Object value, boolean isSelected, boolean isFocused,
													int rowIndex, int vColIndex ) {
		ConditionalMatchingNodeModel node = (ConditionalMatchingNodeModel) value;

		if ( !isEditable( node ) ) {
			// The shared field is emptied before the empty panel is returned.
			clearValue();
			return panel;
		}

		validValueLabel.setText( node.isLeaf() ? node.getValidValue() : "" );

		refreshLabel( node );

		return validValueLabel;
	}

	private boolean isEditable( ConditionalMatchingNodeModel node ) {
		return node.getCondition() != null && node.getCondition().getValidator().isEditable();
	}

	private void clearValue() {
		validValueLabel.setText( "" );
	}

	private void refreshLabel( ConditionalMatchingNodeModel node ) {
		OperatorValidator latestValidator = node.getCondition().getValidator();
		// && binds tighter than ||, so a leaf is checked only when the flag is false. Example: a
		// leaf whose value the validator rejects, with the flag false, gives false, a red border
		// and a tooltip.
		boolean isValid = isSignatureHeaders || !node.isLeaf() || node.isLeaf() && latestValidator.isValid( node.getValidValue() );
		validValueLabel.setBorder( isValid ? BorderFactory.createEmptyBorder() : BorderFactory.createLineBorder( Color.RED ) );
		validValueLabel.setToolTipText( isValid ? null : "Provided value is not valid for %s operator".formatted( node.getCondition().getOperator() ) );


		// Without this check every render would add another listener to the shared field's
		// document. The listener is bound to the node passed on that first call.
		if ( documentListener == null ) {
			documentListener = buildDocumentListener( node );
			validValueLabel.getDocument().addDocumentListener( documentListener );
		}
	}

	private DocumentListener buildDocumentListener( ConditionalMatchingNodeModel node ) {
		return new DocumentListenerAdapter() {
			@Override
			public void update( Document document ) {
				refreshLabel( node );
			}
		};
	}

}
