// Stand-in for the host framework's helper adding "Get Data" (insert a property expansion) to the
// popup menus of text components and editors: written from this project's callers.
package com.eviware.soapui.support.propertyexpansion;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.components.GroovyEditorComponent;

public class PropertyExpansionPopupListener implements PopupMenuListener
{
    public static final String GET_DATA_MENU_NAME = "Get Data";
    private final JPopupMenu popup;
    private final ModelItem modelItem;
    private final PropertyExpansionTarget target;

    public PropertyExpansionPopupListener( JPopupMenu popup, ModelItem modelItem, PropertyExpansionTarget target )
    {
        this.popup = popup;
        this.modelItem = modelItem;
        this.target = target;
    }

    public void popupMenuWillBecomeVisible( PopupMenuEvent e )
    {
        if( !popupContainsMenu( popup, GET_DATA_MENU_NAME ) )
            addMenu( popup, GET_DATA_MENU_NAME, modelItem, target );
    }

    public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
    {
    }

    public void popupMenuCanceled( PopupMenuEvent e )
    {
    }

    public static void enable( JTextComponent textComponent, ModelItem modelItem )
    {
        PropertyExpansionUI.addGetDataMenuItem( textComponent, modelItem );
    }

    /**
     * Uses the given popup as the component's popup menu and adds "Get Data" to it when shown.
     */
    public static void enable( JTextComponent textComponent, ModelItem modelItem, JPopupMenu popup )
    {
        addPropertyExpansionPopup( textComponent, popup, modelItem );
    }

    public static void enable( RSyntaxTextArea textArea, ModelItem modelItem )
    {
        PropertyExpansionUI.addGetDataMenuItem( textArea, modelItem );
    }

    public static void enable( GroovyEditor groovyEditor, ModelItem modelItem )
    {
        PropertyExpansionUI.addGetDataMenuItem( groovyEditor, modelItem );
    }

    public static void enable( GroovyEditorComponent editorComponent, ModelItem modelItem )
    {
        enable( editorComponent.getEditor(), modelItem );
    }

    /**
     * Adds an item with the given name that opens the Get Data dialog for the target.
     */
    public static JMenuItem addMenu( JPopupMenu popup, String menuName, ModelItem modelItem,
            final PropertyExpansionTarget target )
    {
        JMenuItem item = new JMenuItem( new AbstractAction( menuName )
        {
            public void actionPerformed( ActionEvent e )
            {
                new GetDataWizard( target.getContextModelItem(), target ).setVisible( true );
            }
        } );
        popup.add( item );
        return item;
    }

    public static JComponent addPropertyExpansionPopup( JTextComponent textField, JPopupMenu popup, ModelItem modelItem )
    {
        JTextComponentPropertyExpansionTarget target = new JTextComponentPropertyExpansionTarget( textField, modelItem );
        textField.setComponentPopupMenu( popup );
        popup.addPopupMenuListener( new PropertyExpansionPopupListener( popup, modelItem, target ) );
        textField.setDropTarget( new java.awt.dnd.DropTarget( textField, new PropertyExpansionDropTarget( target ) ) );
        return textField;
    }

    public static boolean popupContainsMenu( JPopupMenu popup, String menuName )
    {
        for( Component c : popup.getComponents() )
        {
            if( c instanceof JMenuItem && menuName.equals( ( ( JMenuItem )c ).getText() ) )
                return true;
        }
        return false;
    }
}
