// Stand-in for the host framework's entry of a type registry (created from its config): written
// from this project's callers.
package com.eviware.soapui.support.registry;

import org.apache.xmlbeans.XmlObject;

public interface RegistryEntry<C extends XmlObject, M>
{
    void init( C config, M modelItem );

    C getConfig();
}
