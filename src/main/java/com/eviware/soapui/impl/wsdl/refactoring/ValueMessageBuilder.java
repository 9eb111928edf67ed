/*
 * Serializes a Value tree back into a SOAP envelope string by driving an XmlBeans cursor over an
 * empty document. buildSoapMessage opens the Envelope and restores namespace declarations from the
 * root's attributes, then writes the Body's first element. It then moves back to insert the Header
 * in front of the Body. writeElement and writeChildren recurse through Values, relying on exact
 * cursor positioning to keep content inside the right element. The result is saved with the
 * prettyPrint setting and fixed namespace options.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;

import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.wsdl.BindingOperation;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Creates SOAP Messages from a MetaModel-guided Value-tree
 * <p/>
 */
public class ValueMessageBuilder {
    private static final Logger log = Logger.getLogger(ValueMessageBuilder.class);

    private WsdlContext context;
    /**
     * Defaults to true, which indents output three spaces per level.
     */
    private boolean prettyPrint = true;

    public ValueMessageBuilder(WsdlContext context) {
        this.context = context;
    }

    public void setPrettyPrint(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
    }

    public boolean isPrettyPrint() {
        return prettyPrint;
    }

    public String buildSoapMessage(BindingOperation bindingOperation, Value messageValue) {
        XmlObject emptyObject = XmlObject.Factory.newInstance();

        XmlCursor cur = emptyObject.newCursor();
        cur.toNextToken();
        cur.beginElement(context.getSoapVersion().getEnvelopeQName());

        // Only root attributes in the xmlns namespace are written, as declarations whose local
        // part is the prefix and whose text is the URI; other root attributes are not written.
        for (Value namespaceValue : messageValue.getAttributes()) {
            if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespaceValue.getQName().getNamespaceURI())) {
                cur.insertNamespace(namespaceValue.getQName().getLocalPart(), namespaceValue.getText());
            }
        }

        cur.toFirstChild();

        Value bodyValue = messageValue.findChild(context.getSoapVersion().getBodyQName());
        if (bodyValue != null) {
            // The Body is written only when it has elements, and then only its first element in
            // model order; with none, no Body element appears at all.
            if (bodyValue.getElements().size() > 0) {
                cur.beginElement(context.getSoapVersion().getBodyQName());
                cur.toFirstChild();
                writeElement(bodyValue.getElements().get(0), cur);
            }
        }

        Value headerValue = messageValue.findChild(context.getSoapVersion().getHeaderQName());
        if (headerValue != null) {
            // The Header is written after the Body but must precede it: the cursor returns to the
            // Envelope's first child (the Body, if any) so the insertion lands before it. In an
            // empty Envelope it moves to the end token instead.
            cur.toStartDoc();
            cur.toChild(context.getSoapVersion().getEnvelopeQName());
            if (!cur.toFirstChild()) {
                cur.toEndToken();
            }
            cur.beginElement(context.getSoapVersion().getHeaderQName());
            cur.toFirstChild();

            // Only Value entries are written at header level; header-level comments and texts
            // returned here are not written.
            for (ValueChild child : headerValue.getElementsAndComments()) {
                if (child instanceof Value) {
                    Value value = (Value) child;
                    QName qName = value.getQName();
                    if (qName != null) {
                        cur.beginElement(qName);
                        cur.toFirstChild();
                        writeChildren(value, cur);
                        // These moves leave the cursor just after the header element's end, so the
                        // next header element becomes a following sibling.
                        cur.toParent();
                        cur.toEndToken();
                        cur.toNextToken();
                    } else {
                        // A header value whose model has no QName is written as an empty element
                        // named "fake" in the definition's target namespace.
                        QName fakeQName = new QName(WsdlUtils.getTargetNamespace(context.getDefinition()), "fake");
                        cur.beginElement(fakeQName);
                        cur.toParent();
                    }
                }
            }
        }

        // The cursor is released before the document is saved.
        cur.dispose();

        try {
            StringWriter writer = new StringWriter();
            XmlOptions options = new XmlOptions();
            if (prettyPrint) {
                options.setSavePrettyPrint();
                options.setSavePrettyPrintIndent(3);
            }
            // The output has no XML declaration, and repeated namespace declarations are reduced
            // where possible.
            options.setSaveNoXmlDecl();
            options.setSaveAggressiveNamespaces();

            Map<String, String> suggestedPrefixes = new HashMap<String, String>();
            // Two namespaces get the suggested prefixes wsse and wsu.
            suggestedPrefixes.put("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                    "wsse");
            suggestedPrefixes.put(
                    "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd", "wsu");
            options.setSaveSuggestedPrefixes(suggestedPrefixes);

            emptyObject.save(writer, options);

            return writer.toString();

        } catch (Exception e) {
            // On a save failure the error is logged and the document is returned as xmlText
            // without the formatting options.
            SoapUI.logError(e);
            return emptyObject.xmlText();
        }
    }

    /**
     * Attributes go in before any content because the cursor is still right after the element's
     * start, where attributes may be inserted. Children follow in getElementsAndComments order.
     */
    private void writeChildren(Value modelValue, XmlCursor cur) {
        // insert attributes
        for (Value child : modelValue.getAttributes()) {
            cur.insertAttributeWithValue(child.getQName(), child.getText());
        }

        for (ValueChild child : modelValue.getElementsAndComments()) {
            if (child instanceof ValueComment) {
                cur.insertComment(((ValueComment) child).getData());
            } else if (child instanceof ValueText) {
                cur.insertChars(((ValueText) child).getText());
            } else if (child instanceof Value) {
                writeElement((Value) child, cur);
            }
        }
    }

    /**
     * insertElement places an empty element before the cursor. toPrevToken steps back onto its end
     * token so writeChildren fills it from inside, and toNextToken moves past it so later siblings
     * follow it. A value without a QName makes this throw IllegalStateException.
     */
    private void writeElement(Value modelValue, XmlCursor cur) {
        QName qName = modelValue.getQName();
        if (qName == null) {
            throw new IllegalStateException(modelValue + " has no name");
        }

        cur.insertElement(qName);
        cur.toPrevToken();
        writeChildren(modelValue, cur);
        cur.toNextToken();
    }
}
