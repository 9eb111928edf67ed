// Stand-in for the host framework's dependency on a path held by a path property: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.impl.wsdl.teststeps.SimplePathPropertySupport;

public class PathPropertyExternalDependency implements ExternalDependency
{
    private final SimplePathPropertySupport pathProperty;
    private final Type type;

    public PathPropertyExternalDependency( SimplePathPropertySupport pathProperty )
    {
        this( pathProperty, Type.FILE );
    }

    public PathPropertyExternalDependency( SimplePathPropertySupport pathProperty, Type type )
    {
        this.pathProperty = pathProperty;
        this.type = type;
    }

    public String getPath()
    {
        return pathProperty.expand();
    }

    public Type getType()
    {
        return type;
    }

    public void updatePath( String path )
    {
        pathProperty.set( path );
    }
}
