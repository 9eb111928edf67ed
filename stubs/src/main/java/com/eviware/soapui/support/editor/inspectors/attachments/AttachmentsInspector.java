// Stand-in for the host framework's attachments inspector: lists the attachments of a container.
// Written from this project's callers.
package com.eviware.soapui.support.editor.inspectors.attachments;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;

public class AttachmentsInspector extends AbstractXmlInspector
{
    private static final String[] COLUMNS = { "Name", "Content type", "Size", "Part" };
    private final AttachmentContainer container;
    private final AttachmentsTableModel tableModel = new AttachmentsTableModel();
    private JPanel panel;

    public AttachmentsInspector( AttachmentContainer container )
    {
        super( "Attachments (" + container.getAttachmentCount() + ")", "Files attached to this message", true,
                AttachmentsInspectorFactory.INSPECTOR_ID );
        this.container = container;
    }

    public AttachmentContainer getContainer()
    {
        return container;
    }

    public JComponent getComponent()
    {
        if( panel == null )
        {
            panel = new JPanel( new BorderLayout() );
            panel.add( new JScrollPane( new JTable( tableModel ) ), BorderLayout.CENTER );
        }
        return panel;
    }

    @Override
    public void activate()
    {
        super.activate();
        refresh();
    }

    public void refresh()
    {
        tableModel.fireTableDataChanged();
        setTitle( "Attachments (" + container.getAttachmentCount() + ")" );
    }

    private class AttachmentsTableModel extends AbstractTableModel
    {
        public int getRowCount()
        {
            return container.getAttachmentCount();
        }

        public int getColumnCount()
        {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName( int column )
        {
            return COLUMNS[column];
        }

        public Object getValueAt( int row, int column )
        {
            Attachment a = container.getAttachmentAt( row );
            switch( column )
            {
            case 0 :
                return a.getName();
            case 1 :
                return a.getContentType();
            case 2 :
                return a.getSize();
            default :
                return a.getPart();
            }
        }
    }
}
