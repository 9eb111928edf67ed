// Stand-in for the host framework's XML editor document: written from this project's callers.
package com.eviware.soapui.support.editor.xml;

import org.apache.xmlbeans.SchemaTypeSystem;

import com.eviware.soapui.support.editor.EditorDocument;

public interface XmlDocument extends EditorDocument
{
    SchemaTypeSystem getTypeSystem();
}
