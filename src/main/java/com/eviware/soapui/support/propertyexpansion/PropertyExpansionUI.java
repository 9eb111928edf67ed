/*
 * Attaches a "get data" feature to text editors. Each entry point wraps the editor in a
 * property-expansion target and builds one action that opens a GetDataWizard for that target. It
 * installs the target as a drag-and-drop receiver on the editor's text component and adds a popup
 * menu item bound to the same action. createPanelWithGetDataButton also places a button bound to
 * the action to the right of the component. A menu item is added only when a popup menu exists and
 * does not already hold the get-data item.
 */
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.MessageSupport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class PropertyExpansionUI {

	private static final MessageSupport messages = MessageSupport.getMessages(PropertyExpansionUI.class);

	public static JPanel createPanelWithGetDataButton(JTextField textField, ModelItem modelItem) {

		JTextComponentPropertyExpansionTarget target = new JTextComponentPropertyExpansionTarget(textField, modelItem);

		final Action action = createGetDataAction(target);
		action.putValue(Action.NAME, messages.get("PropertyExpansionUI.GetDataButton.Title"));
		// The field's own popup menu is used as it is; if the field has none, addMenuItem skips
		// the item but the drop target is still installed.
		addDropTargetAndMenuItem(textField, target, textField.getComponentPopupMenu(), action);

		JButton button = new JButton();
		button.setAction(action);

		// The same action drives the drop-target menu item and the button, so both open the wizard
		// for this one target.
		return createPanelWithGetDataButton(textField, button, textField.getPreferredSize());
	}

	public static JPanel createPanelWithGetDataButton(JComponent component, JButton button, Dimension preferedSize) {

		// A button without an action would otherwise show no text, so it gets the default title.
		if (button.getAction() == null) {
			button.setText(messages.get("PropertyExpansionUI.GetDataButton.Title"));
		}

		// Makes the button roughly square: width becomes the height rounded down to an even
		// number, e.g. height 25 gives 24 x 25. The Dimension passed in is modified in place
		// before it becomes the button's preferred size.
		preferedSize.setSize(preferedSize.height / 2 * 2, preferedSize.height);
		button.setPreferredSize(preferedSize);
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.setBorder(new EmptyBorder(0, 2, 0, 0));
		buttonPanel.add(button, BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(component, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.EAST);

		return panel;
	}

	public static void addGetDataMenuItem(JTextComponent textComponent, ModelItem modelItem) {
		JTextComponentPropertyExpansionTarget target = new JTextComponentPropertyExpansionTarget(textComponent,
				modelItem);
		JPopupMenu menu = textComponent.getComponentPopupMenu();
		// Unlike the JTextField overload, a missing popup menu is created and installed here, so
		// the menu item always has a menu to go into.
		if (menu == null) {
			menu = new JPopupMenu();
			textComponent.setComponentPopupMenu(menu);
		}
		addDropTargetAndMenuItem(textComponent, target, menu, createGetDataAction(target));
	}

	public static void addGetDataMenuItem(RSyntaxTextArea textArea, ModelItem modelItem) {
		RSyntaxTextAreaPropertyExpansionTarget target = new RSyntaxTextAreaPropertyExpansionTarget(textArea, modelItem);
		// The syntax-area and Groovy targets switch on setAlwaysShowUpdatePropertyDialog; the
		// plain text-component targets leave it at its default.
		target.setAlwaysShowUpdatePropertyDialog(true);

		addDropTargetAndMenuItem(textArea, target, textArea.getPopupMenu(), createGetDataAction(target));
	}

	public static void addGetDataMenuItem(GroovyEditor groovyEditor, ModelItem modelItem) {
		final GroovyEditorPropertyExpansionTarget target = new GroovyEditorPropertyExpansionTarget(groovyEditor,
				modelItem);
		target.setAlwaysShowUpdatePropertyDialog(true);

		addDropTargetAndMenuItem(groovyEditor.getEditArea(), target, groovyEditor.getEditArea().getComponentPopupMenu(),
				createGetDataAction(target));
	}

	/**
	 * Adds only the menu item; no drop target is installed on this path.
	 */
	public static void addGetDataMenuItem(PropertyExpansionTarget target, JPopupMenu menu) {
		addMenuItem(menu, createGetDataAction(target));
	}

	private static void addDropTargetAndMenuItem(JTextComponent textComponent, PropertyExpansionTarget target,
			JPopupMenu menu, Action action) {
		DropTargetListener dropTargetListener = new PropertyExpansionDropTarget(target);
		DropTarget dropTarget = new DropTarget(textComponent, dropTargetListener);
		// Drops are accepted for both copy and move gestures.
		dropTarget.setDefaultActions(DnDConstants.ACTION_COPY_OR_MOVE);
		addMenuItem(menu, action);
	}

	private static void addMenuItem(JPopupMenu menu, Action action) {
		// The name check stops repeated calls on the same menu from adding a second get-data item;
		// a null menu is silently ignored.
		if (menu != null
				&& !PropertyExpansionPopupListener.popupContainsMenu(menu,
						PropertyExpansionPopupListener.GET_DATA_MENU_NAME)) {
			JMenuItem getPropertyMenuItem = new JMenuItem(action);
			getPropertyMenuItem.setText(PropertyExpansionPopupListener.GET_DATA_MENU_NAME);
			menu.add(getPropertyMenuItem);
		}
	}

	private static Action createGetDataAction(final PropertyExpansionTarget target) {
		return new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A fresh wizard is built on each invocation, using the target's context model
				// item.
				GetDataWizard expansionDialog = new GetDataWizard(target.getContextModelItem(), target);
				expansionDialog.setVisible(true);
			}
		};
	}
}
