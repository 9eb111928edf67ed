// Stand-in for the host framework's holder of a file path property: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.io.File;
import java.util.Objects;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.resolver.ResolveContext;

public class SimplePathPropertySupport
{
    private final AbstractWsdlModelItem<?> modelItem;
    private String value;

    public SimplePathPropertySupport( AbstractWsdlModelItem<?> modelItem )
    {
        this.modelItem = modelItem;
    }

    public String getPropertyValue()
    {
        return value;
    }

    public void setPropertyValue( String value )
    {
        this.value = value;
    }

    // tells notifyUpdate only of a real change
    public String set( String newValue )
    {
        String old = value;
        value = newValue;
        if( !Objects.equals( old, newValue ) )
            notifyUpdate( old, newValue );
        return old;
    }

    protected void notifyUpdate( String oldValue, String newValue )
    {
    }

    public String expand()
    {
        return resolve( value == null ? null : PropertyExpander.expandProperties( modelItem, value ) );
    }

    public String expand( com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext context )
    {
        return resolve( value == null ? null : PropertyExpander.expandProperties( context, value ) );
    }

    // resolves a relative path against the project folder
    private String resolve( String path )
    {
        if( path == null || path.length() == 0 || new File( path ).isAbsolute() || path.contains( "://" ) )
            return path;
        WsdlProject project = modelItem.getProject();
        if( project != null && project.getPath() != null )
        {
            File dir = new File( project.getPath() ).getAbsoluteFile().getParentFile();
            if( dir != null )
                return new File( dir, path ).getAbsolutePath();
        }
        return path;
    }

    // reports a missing file (or folder) to the resolve context, with a resolver that points the property at
    // the file chosen instead
    public void resolveFile( ResolveContext<?> context, String errorDescription, String extension, String fileType,
                             boolean notify )
    {
        // The extension and fileType arguments are ignored in this stub, unlike SoapUI, which
        // passes them to the file resolver to filter the files offered for selection.
        resolvePath( context, errorDescription, notify, false );
    }

    public void resolveFolder( ResolveContext<?> context, String errorDescription, boolean notify )
    {
        resolvePath( context, errorDescription, notify, true );
    }

    private void resolvePath( ResolveContext<?> context, String description, final boolean notify, boolean folder )
    {
        String path = expand();
        if( path == null || path.length() == 0 || path.contains( "://" ) )
            return;
        File file = new File( path );
        if( folder ? file.isDirectory() : file.isFile() )
            return;
        context.addPathToResolve( modelItem, description, value, new ResolveContext.FileResolver( folder ? "Select Folder"
                : "Select File" )
        {
            public boolean apply( File newFile )
            {
                if( notify )
                    set( newFile.getAbsolutePath() );
                else
                    value = newFile.getAbsolutePath();
                return true;
            }
        } );
    }

    public String toString()
    {
        return value;
    }
}
