// Stand-in for the host framework's external file a model item depends on: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

public interface ExternalDependency
{
    enum Type
    {
        FILE, FOLDER
    }

    String getPath();

    Type getType();

    void updatePath( String path );
}
