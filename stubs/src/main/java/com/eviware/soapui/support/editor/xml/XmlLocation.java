// Stand-in for the host framework's position in an XML document: written from this project's
// callers.
package com.eviware.soapui.support.editor.xml;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.support.editor.EditorLocation;

public class XmlLocation implements EditorLocation<XmlDocument>
{
    private final int line;
    private final int column;
    private XmlObject xmlObject;
    private SchemaType schemaType;
    private String documentation;

    public XmlLocation( int line, int column )
    {
        this.line = line;
        this.column = column;
    }

    public XmlLocation( int line, int column, XmlObject xmlObject, SchemaType schemaType, String documentation )
    {
        this( line, column );
        this.xmlObject = xmlObject;
        this.schemaType = schemaType;
        this.documentation = documentation;
    }

    public int getLine()
    {
        return line;
    }

    public int getColumn()
    {
        return column;
    }

    public XmlObject getXmlObject()
    {
        return xmlObject;
    }

    public SchemaType getSchemaType()
    {
        return schemaType;
    }

    public String getDocumentation()
    {
        return documentation;
    }

    @Override
    public String toString()
    {
        return "[" + line + ":" + column + "]";
    }
}
