/*
 * Measures coverage of a single REST representation. It holds an XmlDocumentCoverage built from
 * the representation's body and, for non-request types, a ListCoverage of the declared status
 * codes shown under a "Status codes" tree node. configure seeds the XML coverage with the
 * representation's default content. accumulate feeds the request or response XML plus the response
 * status code from an exchange, then applies any asserted request XPaths. release clears and
 * removes the children and nulls the representation, which getText and the status node check for.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.coverage.tree.AbstractCoverageTreeNode;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.AssertedXPath;
import com.eviware.soapui.model.testsuite.RequestAssertedMessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.support.StringUtils;

import javax.swing.ImageIcon;

public class RestRepresentationCoverage extends AbstractCoverage {

    private RestRepresentation representation;

    private XmlDocumentCoverage xmlCoverage;

    /**
     * Captured once at construction and used by configure to seed the XML coverage.
     */
    private String defaultContent;

    private RestMethodCoverage methodCoverage;

    private ListCoverage statusCoverage;

    private StatusCoverageTreeNode statusNode;

    public RestRepresentationCoverage(
            RestMethodCoverage methodCoverage, RestRepresentation representation) {
        super(methodCoverage.getModelItem(), Coverage.Type.METHOD);

        this.methodCoverage = methodCoverage;
        this.representation = representation;
        defaultContent = representation.getDefaultContent();

        // If building the XML coverage throws, the exception is printed and xmlCoverage stays
        // null; most methods below check for that.
        try {
            xmlCoverage = new XmlDocumentCoverage(
                    representation, methodCoverage.getModelItem(), Coverage.Type.METHOD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (xmlCoverage != null)
            add(xmlCoverage);

        // Request representations get neither a status list nor a status node, so their child
        // count is 0.
        if (representation.getType() != RestRepresentation.Type.REQUEST) {
            add(getStatusCoverage());
            statusNode = new StatusCoverageTreeNode();
        }
    }

    /**
     * Built once. Each item is the toString of one entry in the representation's status list, and
     * the list is marked ready after all entries are added.
     */
    public ListCoverage getStatusCoverage() {
        if (statusCoverage == null) {
            statusCoverage = new ListCoverage("status codes",
                    methodCoverage.getModelItem(), Coverage.Type.METHOD);

            for (Object s : representation.getStatus())
                statusCoverage.add(s.toString());

            statusCoverage.markReady();
        }

        return statusCoverage;
    }

    public Coverage getStatusCoverage(ResultContainer result) {
        if (statusCoverage == null) {
            return null;
        }

        return statusCoverage.getCoverage(result);
    }

    public RestMethodCoverage getRestMethodCoverage() {
        return methodCoverage;
    }

    @Override
    final void configure(CoverageConfig config) {

        // Seeding is skipped when the default content is null or empty.
        if (xmlCoverage != null && !StringUtils.isNullOrEmpty(defaultContent))
            xmlCoverage.init(defaultContent, config);
    }

    public Coverage getCoverage(ResultContainer result) {
        CoverageSum sum = new CoverageSum(methodCoverage.getModelItem(), getType());

        if (xmlCoverage != null)
            sum.add(xmlCoverage.getCoverage(result));

        if (statusCoverage != null)
            sum.add(statusCoverage.getCoverage(result));

        return sum;
    }

    public String getMessage() {
        return xmlCoverage == null ? null : xmlCoverage.getDefaultMessage();
    }

    @Override
    public Object getChildAt(int index) {
        return statusNode;
    }

    @Override
    public int getChildCount() {
        // Reports one child only while a status list exists and the coverage has not been
        // released.
        return statusCoverage != null && representation != null ? 1 : 0;
    }

    @Override
    public ImageIcon getIcon() {
        return null;
    }

    @Override
    public String getText() {
        // Shows the capitalized representation type, or "<removed>" once release has nulled the
        // representation.
        return StringUtils.capitalize(representation == null ? "<removed>"
                : representation.getType().toString());
    }

    public void clear() {
        if (xmlCoverage != null)
            xmlCoverage.reset();

        if (statusCoverage != null)
            statusCoverage.clear();
    }

    public RestRepresentation getRestRepresentation() {
        return representation;
    }

    public void accumulate(MessageExchange messageExchange, CoverageConfig config) {
        String xml = "";
        if (this.representation.getType().equals(RestRepresentation.Type.REQUEST)) {
            xml = messageExchange.getRequestContentAsXml();
        } else {
            xml = messageExchange.getResponseContentAsXml();
            // Splits the "#status#" header on spaces and takes the second token as the code; for
            // example, "HTTP/1.1 200 OK" marks "200". Fewer than two tokens marks nothing.
            String[] split = messageExchange.getResponseHeaders().get("#status#", "").split(" ");
            if (split.length > 1) {
                String statusCode = split[1];
                this.statusCoverage.setCoveredBy(statusCode, true, messageExchange);
            }
        }

        // Assertions are applied only after the body has been accumulated. Any exception from
        // either step ends accumulation silently.
        try {
            xmlCoverage.accumulateResponse(xml, messageExchange, config);

            if (messageExchange instanceof RequestAssertedMessageExchange) {
                RequestAssertedMessageExchange assertable = (RequestAssertedMessageExchange) messageExchange;

                for (AssertedXPath assertedXPathRequest : assertable.getAssertedXPathsForRequest()) {
                    xmlCoverage.applyAssertion(messageExchange, assertedXPathRequest, config);
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public ModelItem getModelItem() {
        return representation.getRestMethod();
    }

    /**
     * After release the representation is null, which the status node and getText handle.
     */
    @Override
    public void release() {
        clear();
        removeAll();
        representation = null;
    }

    /**
     * Each getter returns null once the owner has been released, instead of reading the status
     * list.
     */
    private class StatusCoverageTreeNode extends AbstractCoverageTreeNode {
        private RestRepresentationCoverage owner;

        public StatusCoverageTreeNode() {
            super("Status codes", null);
            owner = RestRepresentationCoverage.this;
        }

        public String getMessage() {
            if (owner.representation == null)
                return null;

            return owner.statusCoverage.getText();
        }

        public Coverage getCoverage() {
            if (owner.representation == null)
                return null;

            return owner.statusCoverage.getCoverage(null);
        }

        public Coverage getAssertionCoverage(TestAssertion assertion) {
            return null;
        }

    }
}
