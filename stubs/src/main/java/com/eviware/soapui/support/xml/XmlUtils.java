// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** DOM and XmlBeans helpers: parsing, XPath creation and evaluation, node values, pretty printing. */
public class XmlUtils
{
    private static final Pattern NAMESPACE_DECLARATION = Pattern
            .compile( "\\s*declare\\s+namespace\\s+[\\w.-]+\\s*=\\s*(['\"])[^'\"]*\\1\\s*;" );

    // parsing and creating

    public static XmlObject createXmlObject( String xml ) throws XmlException
    {
        return XmlObject.Factory.parse( xml );
    }

    /** Parses with the given options; XML that does not parse gives an IllegalArgumentException. */
    public static XmlObject createXmlObject( String xml, XmlOptions options )
    {
        try
        {
            return XmlObject.Factory.parse( xml, options );
        }
        catch( XmlException e )
        {
            throw new IllegalArgumentException( e.getMessage(), e );
        }
    }

    public static XmlObject createXmlObject( Node node ) throws XmlException
    {
        return XmlObject.Factory.parse( node );
    }

    public static XmlObject createXmlObject( File file ) throws XmlException
    {
        return createXmlObject( file, null );
    }

    /** Parses the file; a read error is reported as an XmlException. */
    public static XmlObject createXmlObject( File file, XmlOptions options ) throws XmlException
    {
        try
        {
            return XmlObject.Factory.parse( file, options );
        }
        catch( IOException e )
        {
            throw new XmlException( e.getMessage(), e );
        }
    }

    private static DocumentBuilder documentBuilder() throws IOException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware( true );
            return factory.newDocumentBuilder();
        }
        catch( Exception e )
        {
            throw new IOException( e );
        }
    }

    public static Document parseXml( String xml ) throws IOException
    {
        try
        {
            return documentBuilder().parse( new InputSource( new StringReader( xml ) ) );
        }
        catch( org.xml.sax.SAXException e )
        {
            throw new IOException( e.getMessage(), e );
        }
    }

    /** A new document whose root element has the given name. */
    public static Document createDocument( QName root )
    {
        try
        {
            Document document = documentBuilder().newDocument();
            String prefix = root.getPrefix() == null || root.getPrefix().length() == 0 ? "" : root.getPrefix() + ":";
            document.appendChild( document.createElementNS( root.getNamespaceURI(), prefix + root.getLocalPart() ) );
            return document;
        }
        catch( IOException e )
        {
            throw new IllegalStateException( e );
        }
    }

    public static boolean seemsToBeXml( String str )
    {
        if( str == null || !str.trim().startsWith( "<" ) )
            return false;
        try
        {
            XmlObject.Factory.parse( str );
            return true;
        }
        catch( Exception e )
        {
            return false;
        }
    }

    // writing

    public static String serialize( Node node, boolean prettyPrint )
    {
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty( OutputKeys.OMIT_XML_DECLARATION, "yes" );
            transformer.setOutputProperty( OutputKeys.INDENT, prettyPrint ? "yes" : "no" );
            StringWriter writer = new StringWriter();
            transformer.transform( new DOMSource( node ), new StreamResult( writer ) );
            return writer.toString();
        }
        catch( Exception e )
        {
            throw new IllegalStateException( e );
        }
    }

    /** The XML indented; text that does not parse is returned as it is. */
    public static String prettyPrintXml( String xml )
    {
        try
        {
            return prettyPrintXml( XmlObject.Factory.parse( xml ) );
        }
        catch( Exception e )
        {
            return xml;
        }
    }

    public static String prettyPrintXml( XmlObject xml )
    {
        return xml == null ? null : xml.xmlText( new XmlOptions().setSavePrettyPrint().setSavePrettyPrintIndent( 3 ) );
    }

    public static String entitize( String str )
    {
        if( str == null )
            return null;
        return str.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" )
                .replace( "'", "&apos;" );
    }

    /** Drops namespace declarations that no element, attribute or prefixed attribute value below them uses. */
    public static String removeUnneccessaryNamespaces( String xml )
    {
        try
        {
            Document document = parseXml( xml );
            removeUnusedNamespaces( document.getDocumentElement() );
            return serialize( document.getDocumentElement(), false );
        }
        catch( Exception e )
        {
            return xml;
        }
    }

    private static void removeUnusedNamespaces( Element element )
    {
        Set<String> used = new HashSet<String>();
        collectPrefixes( element, used );
        NamedNodeMap attributes = element.getAttributes();
        for( int i = attributes.getLength() - 1; i >= 0; i-- )
        {
            Attr attr = ( Attr )attributes.item( i );
            if( attr.getName().startsWith( "xmlns:" ) && !used.contains( attr.getLocalName() ) )
                element.removeAttributeNode( attr );
        }
        for( Element child : childElements( element ) )
            removeUnusedNamespaces( child );
    }

    private static void collectPrefixes( Element element, Set<String> used )
    {
        if( element.getPrefix() != null )
            used.add( element.getPrefix() );
        NamedNodeMap attributes = element.getAttributes();
        for( int i = 0; i < attributes.getLength(); i++ )
        {
            Attr attr = ( Attr )attributes.item( i );
            if( attr.getName().startsWith( "xmlns" ) )
                continue;
            if( attr.getPrefix() != null )
                used.add( attr.getPrefix() );
            int ix = attr.getValue().indexOf( ':' );
            if( ix > 0 )
                used.add( attr.getValue().substring( 0, ix ) );
        }
        for( Element child : childElements( element ) )
            collectPrefixes( child, used );
    }

    // node names and values

    public static QName getQName( Node node )
    {
        if( node == null )
            return null;
        String local = node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
        return node.getNamespaceURI() == null ? new QName( local ) : new QName( node.getNamespaceURI(), local );
    }

    public static QName createQName( Node node )
    {
        return getQName( node );
    }

    /** The text of an element (its direct text children), or the value of any other node. */
    public static String getNodeValue( Node node )
    {
        if( node == null )
            return null;
        if( node.getNodeType() == Node.DOCUMENT_NODE )
            node = ( ( Document )node ).getDocumentElement();
        if( node.getNodeType() != Node.ELEMENT_NODE )
            return node.getNodeValue();
        StringBuilder text = new StringBuilder();
        NodeList children = node.getChildNodes();
        for( int i = 0; i < children.getLength(); i++ )
        {
            Node child = children.item( i );
            if( child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE )
                text.append( child.getNodeValue() );
        }
        return text.toString();
    }

    public static void setElementText( Element element, String text )
    {
        NodeList children = element.getChildNodes();
        for( int i = children.getLength() - 1; i >= 0; i-- )
        {
            Node child = children.item( i );
            if( child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE )
                element.removeChild( child );
        }
        if( text != null )
            element.appendChild( element.getOwnerDocument().createTextNode( text ) );
    }

    /** Sets the text of an element or the value of another node; true when the value changed. */
    public static boolean setNodeValue( Node node, String value )
    {
        if( node == null )
            return false;
        String old = getNodeValue( node );
        if( value == null ? old == null : value.equals( old ) )
            return false;
        if( node.getNodeType() == Node.ELEMENT_NODE )
            setElementText( ( Element )node, value );
        else
            node.setNodeValue( value );
        return true;
    }

    // children

    private static List<Element> childElements( Element parent )
    {
        List<Element> result = new ArrayList<Element>();
        for( Node child = parent.getFirstChild(); child != null; child = child.getNextSibling() )
            if( child.getNodeType() == Node.ELEMENT_NODE )
                result.add( ( Element )child );
        return result;
    }

    private static NodeList nodeList( final List<? extends Node> nodes )
    {
        return new NodeList()
        {
            public Node item( int index )
            {
                return index < 0 || index >= nodes.size() ? null : nodes.get( index );
            }

            public int getLength()
            {
                return nodes.size();
            }
        };
    }

    public static NodeList getChildElements( Element parent )
    {
        return nodeList( childElements( parent ) );
    }

    public static NodeList getChildElementsByTagNameNS( Element parent, String namespaceUri, String localName )
    {
        List<Element> result = new ArrayList<Element>();
        for( Element child : childElements( parent ) )
            if( sameName( child, namespaceUri, localName ) )
                result.add( child );
        return nodeList( result );
    }

    public static NodeList getChildElementsNS( Element parent, QName name )
    {
        return getChildElementsByTagNameNS( parent, name.getNamespaceURI(), name.getLocalPart() );
    }

    public static Element getFirstChildElementNS( Element parent, String namespaceUri, String localName )
    {
        for( Element child : childElements( parent ) )
            if( sameName( child, namespaceUri, localName ) )
                return child;
        return null;
    }

    private static boolean sameName( Node node, String namespaceUri, String localName )
    {
        String ns = node.getNamespaceURI() == null ? "" : node.getNamespaceURI();
        String local = node.getLocalName() == null ? node.getNodeName() : node.getLocalName();
        return ns.equals( namespaceUri == null ? "" : namespaceUri ) && local.equals( localName );
    }

    // XPath

    public static String createXPath( Node node )
    {
        return createXPath( node, false, false, null );
    }

    public static String createXPath( Node node, boolean anonymous )
    {
        return createXPath( node, anonymous, false, null );
    }

    /** Anonymous paths carry no positions, so they select every node of that name (counts, table rows). */
    public static String createXPath( Node node, boolean anonymous, boolean selectText, XPathModifier modifier )
    {
        XPathData data = createXPathData( node, anonymous, selectText, !anonymous );
        if( data == null )
            return null;
        String path = data.getPath() + ( data.isAttribute() ? "/@" + data.getAttributeName() : "" );
        return data.getNamespaces() + ( modifier == null ? path : modifier.modifyXPath( path ) );
    }

    /**
     * The path from the document root to the node. Anonymous paths match any namespace ("*:name");
     * otherwise each namespace gets a "declare namespace nsN='uri';" declaration. selectText adds
     * "/text()" to an element; withPositions adds "[n]" where siblings share the name. A document has the path
     * of its document element; a namespace declaration and text that is only white space (layout) have none: null.
     */
    public static XPathData createXPathData( Node node, boolean anonymous, boolean selectText, boolean withPositions )
    {
        Map<String, String> prefixes = new LinkedHashMap<String, String>();
        Attr attr = null;
        if( node.getNodeType() == Node.ATTRIBUTE_NODE )
        {
            if( XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals( node.getNamespaceURI() ) )
                return null;
            attr = ( Attr )node;
            node = attr.getOwnerElement();
        }
        else if( node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE )
        {
            if( node.getNodeValue().trim().length() == 0 )
                return null;
            node = node.getParentNode();
            selectText = true;
        }
        else if( node.getNodeType() == Node.DOCUMENT_NODE )
            node = ( ( Document )node ).getDocumentElement();
        List<Node> chain = new ArrayList<Node>();
        for( Node n = node; n != null && n.getNodeType() == Node.ELEMENT_NODE; n = n.getParentNode() )
            chain.add( 0, n );
        StringBuilder path = new StringBuilder();
        for( Node n : chain )
        {
            path.append( "/" ).append( step( n, anonymous, prefixes ) );
            if( withPositions && n.getParentNode() != null && n.getParentNode().getNodeType() == Node.ELEMENT_NODE )
            {
                NodeList same = getChildElementsByTagNameNS( ( Element )n.getParentNode(), n.getNamespaceURI(),
                        getQName( n ).getLocalPart() );
                if( same.getLength() > 1 )
                    for( int i = 0; i < same.getLength(); i++ )
                        if( same.item( i ) == n )
                            path.append( "[" ).append( i + 1 ).append( "]" );
            }
        }
        String attributeName = attr == null ? null : step( attr, anonymous, prefixes );
        if( selectText && attributeName == null )
            path.append( "/text()" );
        StringBuilder namespaces = new StringBuilder();
        for( Map.Entry<String, String> e : prefixes.entrySet() )
            namespaces.append( "declare namespace " ).append( e.getValue() ).append( "='" ).append( e.getKey() )
                    .append( "';\n" );
        return new XPathData( namespaces.toString(), path.toString(), attributeName );
    }

    private static String step( Node node, boolean anonymous, Map<String, String> prefixes )
    {
        String local = getQName( node ).getLocalPart();
        String ns = node.getNamespaceURI();
        if( ns == null || ns.length() == 0 )
            return local;
        if( anonymous )
            return "*:" + local;
        String prefix = prefixes.get( ns );
        if( prefix == null )
            prefixes.put( ns, prefix = "ns" + ( prefixes.size() + 1 ) );
        return prefix + ":" + local;
    }

    /** The "declare namespace ...;" declarations at the start of an XPath. */
    public static String extractNamespaces( String xpath )
    {
        StringBuilder result = new StringBuilder();
        Matcher m = NAMESPACE_DECLARATION.matcher( xpath == null ? "" : xpath );
        int end = 0;
        while( m.find() && m.start() == end )
        {
            result.append( m.group().trim() ).append( "\n" );
            end = m.end();
        }
        return result.toString();
    }

    public static String removeXPathNamespaceDeclarations( String xpath )
    {
        if( xpath == null )
            return null;
        Matcher m = NAMESPACE_DECLARATION.matcher( xpath );
        int end = 0;
        while( m.find() && m.start() == end )
            end = m.end();
        return xpath.substring( end ).trim();
    }

    /** The text of the first node the XPath selects in the XML; null when nothing matches or the XML is not valid. */
    public static String getXPathValue( String xml, String xpath )
    {
        try
        {
            return selectFirstNodeValue( XmlObject.Factory.parse( xml ), xpath );
        }
        catch( XmlException e )
        {
            return null;
        }
    }

    public static String selectFirstNodeValue( XmlObject xmlObject, String xpath )
    {
        XmlObject[] result = xmlObject.selectPath( xpath );
        if( result.length == 0 )
            return null;
        XmlCursor cursor = result[0].newCursor();
        try
        {
            return cursor.getTextValue();
        }
        finally
        {
            cursor.dispose();
        }
    }

    /**
     * Copies the text of each leaf element of the source into the element at the same path (same
     * local names and positions) in the target, and returns the target.
     */
    public static String transferValues( String source, String target )
    {
        try
        {
            Document sourceDoc = parseXml( source );
            Document targetDoc = parseXml( target );
            transfer( sourceDoc.getDocumentElement(), targetDoc.getDocumentElement() );
            return serialize( targetDoc.getDocumentElement(), false );
        }
        catch( Exception e )
        {
            return target;
        }
    }

    private static void transfer( Element source, Element target )
    {
        if( source == null || !getQName( source ).getLocalPart().equals( getQName( target ).getLocalPart() ) )
            return;
        List<Element> targetChildren = childElements( target );
        if( targetChildren.isEmpty() )
        {
            if( childElements( source ).isEmpty() )
                setElementText( target, getNodeValue( source ) );
            return;
        }
        List<Element> sourceChildren = childElements( source );
        Map<String, Integer> seen = new LinkedHashMap<String, Integer>();
        for( Element child : targetChildren )
        {
            String name = getQName( child ).getLocalPart();
            int index = seen.containsKey( name ) ? seen.get( name ) + 1 : 0;
            seen.put( name, index );
            int count = 0;
            for( Element candidate : sourceChildren )
                if( getQName( candidate ).getLocalPart().equals( name ) && count++ == index )
                {
                    transfer( candidate, child );
                    break;
                }
        }
    }
}
