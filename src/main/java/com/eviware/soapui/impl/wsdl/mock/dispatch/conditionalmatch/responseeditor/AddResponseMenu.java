/*
 * Popup menu with one item that lets the user pick response files and loads each one through a
 * single loader. Every response that loads is passed to the listener, and each file's messages are
 * reported in an error dialog.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileFilter;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchFileLoader;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ResponseFileModel;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ValueWithMessage;
import com.eviware.soapui.support.UISupport;

/**
 * Offers ways to add responses; loading from files hands each loaded response to the listener.
 */
public class AddResponseMenu extends JPopupMenu
{
    public AddResponseMenu( ResponseAddListener listener )
    {
        add( new JMenuItem( new AbstractAction( "Load from file..." )
        {
            public void actionPerformed( ActionEvent e )
            {
                File[] files = UISupport.getFileDialogs().openFiles( "Select response files", new ConditionalMatchFileFilter() );
                // A null array ends the action with nothing loaded.
                if( files == null )
                    return;
                ConditionalMatchFileLoader loader = new ConditionalMatchFileLoader();
                for( File file : files )
                {
                    ValueWithMessage<ResponseFileModel> loaded = loader.loadResponse( file );
                    // A file can yield both a value and messages; the response is still added
                    // first, then the messages are shown.
                    loaded.getValue().ifPresent( listener::onResponseFromFileAdded );
                    // Messages follow the file name and are joined with commas, so two messages
                    // for a.json appear as "a.json: first, second".
                    if( !loaded.getMessage().isEmpty() )
                        UISupport.showErrorMessage( file.getName() + ": " + String.join( ", ", loaded.getMessage() ) );
                }
            }
        } ) );
    }
}
