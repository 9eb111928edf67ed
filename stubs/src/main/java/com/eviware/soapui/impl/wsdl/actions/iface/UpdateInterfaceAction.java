// Stand-in for the host framework's action reloading an interface's definition: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class UpdateInterfaceAction extends AbstractSoapUIAction<WsdlInterface>
{
    public UpdateInterfaceAction()
    {
        this( "Update Definition", "Reloads the definition for this interface and its operations" );
    }

    public UpdateInterfaceAction( String name, String description )
    {
        super( name, description );
    }

    // reloads the definition from the (possibly new) URL and adds operations it does not know yet
    public void perform( WsdlInterface iface, Object param )
    {
        // Only a URL prompt is shown here; SoapUI's own update dialog also offers choices such as
        // recreating the existing requests.
        String url = UISupport.prompt( "Enter new definition URL", "Update Definition", iface.getDefinition() );
        if( url == null )
            return;
        try
        {
            iface.setDefinition( url, true );
            iface.getWsdlContext().load();
            javax.wsdl.Binding binding = iface.getBinding();
            if( binding != null )
                for( Object o : binding.getBindingOperations() )
                {
                    javax.wsdl.BindingOperation bop = ( javax.wsdl.BindingOperation )o;
                    if( iface.getOperationByBindingOperationName( bop.getName() ) == null )
                        iface.addNewOperation( bop );
                }
            UISupport.showInfoMessage( "Update of interface successful" );
        }
        catch( Exception e )
        {
            UISupport.showErrorMessage( e );
        }
    }
}
