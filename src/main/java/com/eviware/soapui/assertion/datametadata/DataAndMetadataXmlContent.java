/*
 * Parses XML messages with XMLBeans and looks up paths in them. select runs the path on the parsed
 * document and reports the text of the first match, so found values are strings and their data
 * type is STRING.
 */
package com.eviware.soapui.assertion.datametadata;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.config.DataAndMetadataAssertionConfig;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;

// Elements of an XML message, by XPath.
public class DataAndMetadataXmlContent extends DataAndMetadataContent
{
    public DataAndMetadataXmlContent( DataAndMetadataAssertionConfig config, Assertable assertable,
            boolean hasConfiguration, TestAssertion assertion )
    {
        super( config, assertable, hasConfiguration, assertion );
    }

    protected Object parse( String message ) throws Exception
    {
        return XmlObject.Factory.parse( message );
    }

    protected Object[] select( Object parsedMessage, String path )
    {
        XmlObject[] found = ( ( XmlObject )parsedMessage ).selectPath( path );
        if( found.length == 0 )
            return new Object[] { false, null };
        // When the path selects several nodes, only the first one counts; its text value joins all
        // the text inside that node.
        XmlCursor cursor = found[0].newCursor();
        String text = cursor.getTextValue();
        // The cursor is released right after the text is read.
        cursor.dispose();
        return new Object[] { true, text };
    }

    public boolean isFormatMatch( String message )
    {
        return message.trim().startsWith( "<" );
    }

    public String getSupportedContentFormat()
    {
        return "XML";
    }
}
