// Stand-in for the host framework's editor inspector factory: written from this project's callers.
package com.eviware.soapui.support.editor.registry;

public interface InspectorFactory
{
    String getInspectorId();
}
