// Stand-in for the host framework's base of actions that launch an external tool from a dialog: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface.tools.support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XFormDialog;

public abstract class AbstractToolsAction<T extends ModelItem> extends AbstractSoapUIAction<T>
{
    private XFormDialog dialog;
    private T modelItem;
    private Action toolsSettingsAction;

    public AbstractToolsAction( String name, String description )
    {
        super( name, description );
    }

    public AbstractToolsAction( String id, String name, String description )
    {
        super( id, name, description );
    }

    protected abstract XFormDialog buildDialog( T modelItem );

    protected abstract void generate( StringToStringMap values, ToolHost toolHost, T modelItem ) throws Exception;

    public XFormDialog getDialog()
    {
        return dialog;
    }

    public T getModelItem()
    {
        return modelItem;
    }

    public void setToolsSettingsAction( Action action )
    {
        this.toolsSettingsAction = action;
    }

    protected StringToStringMap initValues( T modelItem, Object param )
    {
        return new StringToStringMap();
    }

    protected void addToolArgs( StringToStringMap values, ArgumentBuilder builder )
    {
        builder.addString( "Tool Args", "", "" );
    }

    protected ActionList buildDefaultActions( String helpUrl, T modelItem )
    {
        // The helpUrl argument is ignored in this stub, so no help action is added, unlike soapUI,
        // whose tool dialogs also offer the online help page.
        DefaultActionList actions = new DefaultActionList( "Actions" );
        actions.addAction( createRunOption( modelItem ), true );
        if( toolsSettingsAction != null )
            actions.addAction( toolsSettingsAction );
        return actions;
    }

    // runs generate with a host that starts each tool on its own thread
    protected Action createRunOption( final T modelItem )
    {
        return new AbstractAction( "Generate" )
        {
            public void actionPerformed( ActionEvent e )
            {
                try
                {
                    if( dialog != null && !dialog.validate() )
                        return;
                    // The tool host here only starts each runner on a new thread, with no dialog
                    // for the tool's output, whereas soapUI shows the running tool's output in a
                    // process dialog.
                    generate( dialog == null ? new StringToStringMap() : dialog.getValues(), runner -> new Thread(
                            runner, runner.getName() ).start(), modelItem );
                    if( dialog != null )
                        dialog.setVisible( false );
                }
                catch( Exception ex )
                {
                    UISupport.showErrorMessage( ex );
                }
            }
        };
    }

    public void perform( T target, Object param )
    {
        this.modelItem = target;
        if( dialog == null )
            dialog = buildDialog( target );
        if( dialog == null )
            return;
        dialog.setValues( initValues( target, param ) );
        dialog.setVisible( true );
    }
}
