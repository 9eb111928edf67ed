/*
 * Base for the coverage of one SOAP message of a WSDL operation, combining an XmlDocumentCoverage
 * for the envelope with an optional ListCoverage for attachment parts. Subclasses register
 * attachments and a header count in their constructors, supply the default message, and feed real
 * messages through accumulateMessage. captureDefaultMessage must run before element counts become
 * nonzero, because it builds the document's coverage model from the generated message. Results are
 * read per result container through the getCoverage family, and the tree view shows headers, body,
 * faults and attachments as child nodes built on first access.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.coverage.tree.AbstractCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.AttachmentsCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.BodyCoverageTreeNode;
import com.eviware.soapui.impl.coverage.tree.HeadersCoverageTreeNode;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.soap.SoapMessageBuilder;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.settings.WsdlSettings;
import com.eviware.soapui.support.UISupport;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public abstract class MessageCoverage extends AbstractCoverage
{
    static
    {
        Logger.getLogger( MessageCoverage.class );
    }

    protected final WsdlOperation operation;

    private String defaultMessage;
    /**
     * Becomes true only after captureDefaultMessage finishes; until then getElementCount reports
     * 0.
     */
    private boolean built = false;
    /**
     * Header count from the binding; zero makes getHeadersCoverage return null.
     */
    private int numHeaders = 0;

    private XmlDocumentCoverage xmlDocument;
    private ListCoverage attachments;
    /**
     * Built once on first tree access and never rebuilt, so later changes to headers or
     * attachments do not show in it.
     */
    private ArrayList<AbstractCoverageTreeNode> childNodes;

    public MessageCoverage( WsdlOperation operation, Coverage.Type type )
    {
        super( operation, type );

        this.operation = operation;

        SoapVersion soapVersion = operation.getInterface().getSoapVersion();
        // The document coverage is created from the interface's SOAP version up front, so
        // clearCoverage and the getters can use it before any message is built.
        xmlDocument = new XmlDocumentCoverage( soapVersion, operation, type );
    }

    @Override
    final void configure( CoverageConfig coverageConfig )
    {
    }

    protected void setNumHeaders( int numHeaders )
    {
        this.numHeaders = numHeaders;
    }

    void resetCoverage()
    {
        clearCoverage();
    }

    void clearCoverage()
    {
        xmlDocument.reset();

        if( attachments != null )
        {
            attachments.clear();
        }
    }

    /**
     * The skip-comments setting is forced on only for generation and restored in the finally block
     * even if building fails, so the shared settings are not left changed. If building throws,
     * built stays false and the attachments are not marked ready.
     */
    void captureDefaultMessage( SoapMessageBuilder messageBuilder, CoverageConfig coverageConfig )
    {
        // generate the default message without comments
        boolean syncSkipComment = SoapUI.getSettings().getBoolean( WsdlSettings.XML_GENERATION_SKIP_COMMENTS );
        if( !syncSkipComment )
        {
            SoapUI.getSettings().setBoolean( WsdlSettings.XML_GENERATION_SKIP_COMMENTS, true );
        }

        try
        {
            defaultMessage = buildDefaultMessage( messageBuilder );

            xmlDocument.buildCoverage( operation.getInterface().getWsdlContext(), defaultMessage, coverageConfig );
            // Registers the XML document as a child of this aggregate only after its coverage
            // model exists.
            add( xmlDocument );
        }
        finally
        {
            SoapUI.getSettings().setBoolean( WsdlSettings.XML_GENERATION_SKIP_COMMENTS, syncSkipComment );
        }

        built = true;

        // Attachment counts become visible only now, in step with the built flag above.
        if( attachments != null )
        {
            attachments.markReady();
        }
    }

    protected abstract String buildDefaultMessage( SoapMessageBuilder messageBuilder );

    @Override
    public int getElementCount()
    {
        if( !built )
        {
            return 0;
        }

        return super.getElementCount();
    }

    /**
     * The attachment list is created on the first attachment and registered as a child once; later
     * names only extend it, and ListCoverage ignores duplicates.
     */
    protected void addAttachment( String name )
    {
        if( attachments == null )
        {
            attachments = new ListCoverage( "attachments", operation, Coverage.Type.OPERATION );
            add( attachments );
        }

        attachments.add( name );
    }

    @Override
    public abstract String getText();

    @Override
    public ImageIcon getIcon()
    {
        return UISupport.createImageIcon( "/request.gif" );
    }

    @Override
    public final String toString()
    {
        return getText() + ": " + super.toString();
    }

    public String getDefaultMessage()
    {
        return defaultMessage;
    }

    public abstract void accumulateMessage( String message, MessageExchange messageExchange,
                                            CoverageConfig coverageConfig );

    protected void accumulateXmlStats( String message, MessageExchange messageExchange, CoverageConfig coverageConfig )
    {
        xmlDocument.accumulateResponse( message, messageExchange, coverageConfig );

        update();
    }

    protected void accumulateAssertion( MessageExchange messageExchange, String message, AssertedXPath assertedXPath,
                                        CoverageConfig coverageConfig )
    {
        xmlDocument.applyAssertion( messageExchange, assertedXPath, coverageConfig );

        update();
    }

    /**
     * Each attachment's part name marks the matching registered part. Unregistered parts are
     * ignored, and nothing is marked when this message declares no attachments.
     */
    public void accumulateAttachments( Attachment[] attachments, MessageExchange messageExchange )
    {
        if( attachments != null && this.attachments != null )
        {
            for( Attachment attachment : attachments )
            {
                String partName = attachment.getPart();
                this.attachments.setCoveredBy( partName, true, messageExchange );
            }
        }

        update();
    }

    /**
     * Called at the end of each accumulate method so the attachment list recomputes its counts and
     * line entries.
     */
    protected void update()
    {
        if( attachments != null )
        {
            attachments.updateLineCoverage();
        }
    }

    /**
     * Without attachments the document coverage is returned directly; otherwise both are wrapped
     * in a CoverageSum so the totals include attachment parts.
     */
    public Coverage getCoverage( ResultContainer testCaseRunner )
    {
        Coverage xdc = xmlDocument.getCoverage( testCaseRunner );

        if( attachments == null )
        {
            return xdc;
        }

        CoverageSum coverageSum = new CoverageSum( operation, Coverage.Type.OPERATION );
        coverageSum.add( xdc );
        coverageSum.add( attachments.getCoverage( testCaseRunner ) );

        return coverageSum;
    }

    public Coverage getHeadersCoverage( ResultContainer testCaseRunner )
    {
        if( numHeaders == 0 )
        {
            return null;
        }

        return xmlDocument.getHeaderCoverage( testCaseRunner );
    }

    public Coverage getBodyCoverage( ResultContainer testCaseRunner )
    {
        return xmlDocument.getBodyCoverage( testCaseRunner );
    }

    public Coverage getHeadersAndBodyCoverage( ResultContainer testCaseRunner )
    {
        return xmlDocument.getCoverage( testCaseRunner );
    }

    /**
     * A null result container returns the shared attachment list itself rather than a copy for one
     * container.
     */
    public Coverage getAttachmentsCoverage( ResultContainer testCaseRunner )
    {
        if( attachments == null )
        {
            return null;
        }

        if( testCaseRunner == null )
        {
            return attachments;
        }

        return attachments.getCoverage( testCaseRunner );
    }

    public String getAttachmentsText()
    {
        return attachments != null ? attachments.getText() : "";
    }

    public Coverage getAssertionCoverage( TestAssertion testAssertion )
    {
        return xmlDocument.getAssertionCoverage( testAssertion );
    }

    public Coverage getBodyAssertionCoverage( TestAssertion testAssertion )
    {
        return xmlDocument.getBodyAssertionCoverage( testAssertion );
    }

    public Coverage getHeaderAssertionCoverage( TestAssertion testAssertion )
    {
        return xmlDocument.getHeaderAssertionCoverage( testAssertion );
    }

    @Override
    public int getChildCount()
    {
        return getChildNodes().size();
    }

    @Override
    public Object getChildAt( int index )
    {
        return getChildNodes().get( index );
    }

    /**
     * Children come in this order: headers, body, any faults a subclass adds through addFaults,
     * then attachments. A node is kept only when its coverage is non-null.
     */
    private ArrayList<AbstractCoverageTreeNode> getChildNodes()
    {
        if( childNodes == null )
        {
            childNodes = new ArrayList<AbstractCoverageTreeNode>();

            addIfCovered( childNodes, new HeadersCoverageTreeNode( this ) );
            addIfCovered( childNodes, new BodyCoverageTreeNode( this ) );

            addFaults( childNodes );

            addIfCovered( childNodes, new AttachmentsCoverageTreeNode( this ) );
        }

        return childNodes;
    }

    /**
     * Hook for subclasses; this default adds nothing.
     */
    protected void addFaults( ArrayList<AbstractCoverageTreeNode> children )
    {
    }

    private static void addIfCovered( List<AbstractCoverageTreeNode> list,
                                      AbstractCoverageTreeNode coverageTreeNode )
    {
        if( coverageTreeNode.getCoverage() != null )
        {
            list.add( coverageTreeNode );
        }
    }

}
