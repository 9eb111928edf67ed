// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.swing.ModelItemListCellRenderer;
import com.eviware.soapui.support.swing.ModelItemListMouseListener;
import com.eviware.soapui.ui.support.DefaultDesktopPanel;

import javax.swing.JList;
import javax.swing.JScrollPane;

/** A desktop panel listing model items; a double click opens an item. */
public class ModelItemListDesktopPanel extends DefaultDesktopPanel
{
    public ModelItemListDesktopPanel( String title, String description, ModelItem[] modelItems )
    {
        super( title, description, new JScrollPane( list( modelItems ) ) );
    }

    private static JList<ModelItem> list( ModelItem[] modelItems )
    {
        JList<ModelItem> list = new JList<ModelItem>( modelItems );
        list.setCellRenderer( new ModelItemListCellRenderer() );
        list.addMouseListener( new ModelItemListMouseListener( true ) );
        return list;
    }
}
