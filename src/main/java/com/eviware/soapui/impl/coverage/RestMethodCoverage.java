/*
 * Tracks which parts of a REST method a set of message exchanges has exercised. Overlay parameters
 * are tracked in one ListCoverage, and each representation has a RestRepresentationCoverage kept
 * in a map keyed by the representation. The constructor builds the representation coverages,
 * configures them together with the parameter list, and then listens on the method so that added
 * or removed representations are mirrored and the project coverage is told. accumulate takes a
 * REST request exchange, marks parameters that carry a value, matches the request body and the
 * response or fault body to representations, and forwards the exchange to them. getCoverage sums
 * parameter and representation coverage, and the tree methods expose a Parameters node and a
 * Representations node.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.coverage.tree.AbstractCoverageTreeNode;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParameter;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.xml.XmlUtils;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;
import javax.xml.namespace.QName;

import org.apache.log4j.Logger;

public class RestMethodCoverage extends AbstractCoverage implements
        PropertyChangeListener {
    @SuppressWarnings("unused")
    private static final Logger log = Logger
            .getLogger(RestMethodCoverage.class);

    /**
     * Method whose parameters and representations are measured; the constructor adds this object
     * as its property listener, and release removes it.
     */
    private RestMethod method;

    @SuppressWarnings("unused")
    private boolean enabled = false;

    /**
     * Stays null when the method has no overlay parameters, which is why every use checks for null
     * first.
     */
    private ListCoverage parameterCoverage;

    /**
     * Created only together with parameterCoverage, so whether it is null decides if the tree
     * shows a Parameters child.
     */
    private RestParametersCoverageTreeNode parametersNode;

    /**
     * Insertion order is kept, so the order of tree children under Representations follows the
     * method's representation order, followed by any representations added later.
     */
    private LinkedHashMap<RestRepresentation, RestRepresentationCoverage> representationCoverages = new LinkedHashMap<RestRepresentation, RestRepresentationCoverage>();

    /**
     * Created lazily in getChildAt the first time the Representations child is requested.
     */
    private RestRepresentationsCoverageTreeNode representationsNode;

    private RestResourceCoverage resourceCoverage;

    /**
     * Kept so that representations added later through propertyChange can be configured like the
     * ones present at construction.
     */
    private CoverageConfig config;

    public RestMethodCoverage(RestResourceCoverage resourceCoverage,
                              RestMethod method, CoverageConfig config) {
        super(method, Coverage.Type.METHOD);

        this.resourceCoverage = resourceCoverage;

        this.method = method;

        this.config = config;

        // add reps
        for (RestRepresentation representation : method.getRepresentations())
            addRepresentation(representation);

        // Must run after the representations are added, because configure configures every entry
        // already in the map and also builds the parameter list.
        configure(config);

        method.addPropertyChangeListener(this);
    }

    /**
     * Registers the new coverage both with the aggregate through add and in the map, and returns
     * it so the caller can configure it.
     */
    private RestRepresentationCoverage addRepresentation(
            RestRepresentation representation) {
        RestRepresentationCoverage representationCoverage = new RestRepresentationCoverage(
                this, representation);
        add(representationCoverage);
        representationCoverages.put(representation, representationCoverage);
        return representationCoverage;
    }

    @Override
    public ModelItem getModelItem() {
        return method;
    }

    /**
     * Returns null for a null representation. An unknown representation gets a coverage stored
     * only in the map; unlike addRepresentation, it is not passed to add.
     */
    private RestRepresentationCoverage getOrCreateRepresentation(
            RestRepresentation representation) {
        if (representation == null) {
            return null;
        }

        if (!representationCoverages.containsKey(representation)) {
            representationCoverages.put(representation,
                    new RestRepresentationCoverage(this, representation));
        }
        return representationCoverages.get(representation);
    }

    public RestResourceCoverage getRestResourceCoverage() {
        return resourceCoverage;
    }

    @Override
    final void configure(CoverageConfig config) {
        // Builds the parameter list on first use; it can be null when the method has no overlay
        // parameters.
        parameterCoverage = getParameterCoverage();
        add(parameterCoverage);
        for (RestRepresentationCoverage representation : representationCoverages
                .values())
            representation.configure(config);
    }

    public void clear() {
        for (RestRepresentationCoverage representation : representationCoverages
                .values())
            representation.clear();

        if (parameterCoverage != null)
            parameterCoverage.clear();
    }

    @Override
    public int getElementCount() {
        return super.getElementCount();
    }

    /**
     * A null result returns this aggregate itself. Otherwise a fresh CoverageSum is built on each
     * call from the per-result parameter and representation coverage.
     */
    public Coverage getCoverage(ResultContainer result) {
        if (result == null) {
            return this;
        }

        CoverageSum sum = new CoverageSum(method, Coverage.Type.METHOD);
        if (parameterCoverage != null)
            sum.add(parameterCoverage.getCoverage(result));

        for (RestRepresentationCoverage representationCoverage : representationCoverages
                .values()) {
            sum.add(representationCoverage.getCoverage(result));
        }

        return sum;
    }

    /**
     * Built once, lazily. With zero overlay parameters it returns null and leaves parametersNode
     * null. Otherwise each parameter name becomes one list item, and the list is marked ready only
     * after all names are added.
     */
    public ListCoverage getParameterCoverage() {
        if (parameterCoverage == null) {
            RestParamsPropertyHolder paramsHolder = method.getOverlayParams();
            int cnt = paramsHolder.getPropertyCount();
            if (cnt == 0)
                return null;

            parameterCoverage = new ListCoverage("parameters", method,
                    Coverage.Type.METHOD);
            for (int i = 0; i < cnt; i++) {
                RestParameter param = paramsHolder.getPropertyAt(i);
                param.getName();
                param.getStyle();
                param.getDefaultValue();
                param.getType();
                parameterCoverage.add(param.getName());
            }

            parameterCoverage.markReady();
            parametersNode = new RestParametersCoverageTreeNode();
        }

        return parameterCoverage;
    }

    /**
     * Returns null until the parameter list has been built by the no-argument overload.
     */
    public Coverage getParameterCoverage(ResultContainer result) {
        if (parameterCoverage == null) {
            return null;
        }

        return parameterCoverage.getCoverage(result);
    }

    public int getCoverageCount() {
        return super.getCoverageCount();
    }

    public String getText() {
        return method.getName();
    }

    public ImageIcon getIcon() {
        return method.getIcon();
    }

    @Override
    public int getChildCount() {
        // The Representations node is always present; the Parameters node is present only when the
        // method has parameters.
        return parametersNode == null ? 1 : 2;
    }

    @Override
    public Object getChildAt(int index) {
        // Index mapping: with parameters, 0 is Parameters and 1 is Representations; without them,
        // index 0 is bumped to 1 and so also yields Representations.
        if (index == 0) {
            if (parametersNode != null) {
                return parametersNode;
            } else {
                index++;
            }
        }
        if (index == 1) {
            if (representationsNode == null)
                representationsNode = new RestRepresentationsCoverageTreeNode();

            return representationsNode;
        }
        return 0;
    }

    /**
     * Only constructed after parameterCoverage has been assigned, so the owner's list is non-null
     * whenever this node exists.
     */
    private class RestParametersCoverageTreeNode extends
            AbstractCoverageTreeNode {
        private RestMethodCoverage owner;

        public RestParametersCoverageTreeNode() {
            super("Parameters", null);
            owner = RestMethodCoverage.this;
        }

        public String getMessage() {
            return owner.parameterCoverage.getText();
        }

        public Coverage getCoverage() {
            return owner.parameterCoverage.getCoverage(null);
        }

        public Coverage getAssertionCoverage(TestAssertion assertion) {
            return null;
        }

    }

    private class RestRepresentationsCoverageTreeNode extends
            AbstractCoverageTreeNode {
        private RestMethodCoverage owner;

        public RestRepresentationsCoverageTreeNode() {
            super("Representations", null);
            owner = RestMethodCoverage.this;
        }

        public String getMessage() {
            return null;
        }

        /**
         * Sums the representation coverage objects themselves rather than per-result coverage.
         */
        public Coverage getCoverage() {
            CoverageSum sum = new CoverageSum(owner.method, Coverage.Type.METHOD);
            for (RestRepresentationCoverage coverage : owner.representationCoverages
                    .values())
                sum.add(coverage);

            return sum;
        }

        public Coverage getAssertionCoverage(TestAssertion assertion) {
            return null;
        }

        @Override
        public int getChildCount() {
            return owner.representationCoverages.size();
        }

        /**
         * Copies the map values into an array on each call; the index follows map insertion order.
         */
        @Override
        public Object getChildAt(int index) {
            return owner.representationCoverages
                    .values()
                    .toArray(
                            new RestRepresentationCoverage[owner.representationCoverages
                                    .size()])[index];
        }

    }

    /**
     * Returns the first representation of the given type that matches, or null. For request types
     * only the element QName is compared against the root of the request content. For response and
     * fault types, the media type must equal the response content type, the status list must
     * contain the response status code, and the element must equal the root of the response XML.
     * Representations without a media type are skipped in both cases.
     */
    protected RestRepresentation extractRepresentation(
            RestRequestInterface restRequest, RestRepresentation.Type type) {
        HttpResponse response = restRequest.getResponse();
        RestRepresentation[] representations = method.getRepresentations(type,
                null);
        for (RestRepresentation representation : representations) {
            if (representation.getMediaType() != null) {
                if (type != RestRepresentation.Type.REQUEST) {
                    if (representation.getMediaType().equals(
                            response.getContentType())
                            && representation.getStatus() != null
                            && representation.getStatus().contains(
                            response.getStatusCode())) {
                        QName requestRes = representation.getElement();
                        if (requestRes != null
                                && requestRes.equals(toQName(response
                                .getContentAsXml()))) {
                            return representation;
                        }
                    }
                } else {
                    QName requestRes = representation.getElement();
                    if (requestRes != null
                            && requestRes.equals(toQName(restRequest.getRequestContent()))) {
                        return representation;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Parses the XML and takes the QName of the document's first child. An IOException yields
     * null, which then matches no representation element.
     */
    private static QName toQName(String xml) {
        try {
            return XmlUtils.getQName(XmlUtils.parseXml(xml).getFirstChild());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Exchanges whose model item is not a REST request are ignored.
     */
    public void accumulate(MessageExchange messageExchange,
                           CoverageConfig config) {
        ModelItem modelItem = messageExchange.getModelItem();

        // REST service?
        if (modelItem instanceof RestRequestInterface) {
            RestRequestInterface restRequest = (RestRequestInterface) modelItem;

            // check parameters
            for (int i = 0; i < method.getOverlayParams().getPropertyCount(); i++) {
                RestParamProperty property = method.getOverlayParams()
                        .getPropertyAt(i);
                String paramName = property.getName();
                TestProperty prop = restRequest.getProperties()
                        .get(paramName);

                String value = prop == null ? null : prop.getValue();

                if (StringUtils.hasContent(value) && parameterCoverage != null) {
                    parameterCoverage.setCoveredBy(paramName, true, messageExchange);
                }
            }

            HttpResponse response = restRequest.getResponse();

            RestRepresentation representation = extractRepresentation(
                    restRequest, RestRepresentation.Type.REQUEST);
            if (representation != null) {
                RestRepresentationCoverage representationCoverage = getOrCreateRepresentation(representation);
                representationCoverage.accumulate(messageExchange, config);
            }

            // An error status as judged by HttpUtils selects FAULT representations; any other
            // status selects RESPONSE representations.
            representation = HttpUtils.isErrorStatus(response.getStatusCode())
                    ? extractRepresentation(restRequest, RestRepresentation.Type.FAULT)
                    : extractRepresentation(restRequest,
                    RestRepresentation.Type.RESPONSE);
            if (representation != null) {
                RestRepresentationCoverage representationCoverage = getOrCreateRepresentation(representation);
                representationCoverage.accumulate(messageExchange, config);
            }
        }
    }

    /**
     * Matches the request representation when request is true, otherwise the fault or response
     * representation based on the status code; returns null when nothing matches or the exchange
     * is not a REST request.
     */
    public RestRepresentationCoverage getRepresentation(
            MessageExchange messageExchange, boolean request) {
        ModelItem modelItem = messageExchange.getModelItem();

        // REST service?
        if (modelItem instanceof RestRequestInterface) {
            RestRequestInterface restRequest = (RestRequestInterface) modelItem;

            RestRepresentation representation = extractRepresentation(
                    restRequest,
                    request ? RestRepresentation.Type.REQUEST
                            : (HttpUtils.isErrorStatus(restRequest.getResponse().getStatusCode()) ? RestRepresentation.Type.FAULT
                            : RestRepresentation.Type.RESPONSE));

            return getOrCreateRepresentation(representation);
        }

        return null;
    }

    public RestMethod getRestMethod() {
        return method;
    }

    /**
     * Handles only "representations" events. A new value is added and configured, with any
     * exception printed rather than thrown. An old value's coverage is removed from the map,
     * released and dropped from the aggregate. The project coverage is then notified through the
     * resource's service coverage.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals("representations")) {
            RestRepresentation oldValue = (RestRepresentation) evt.getOldValue();

            RestRepresentation newValue = (RestRepresentation) evt.getNewValue();
            if (newValue != null) {
                try {
                    RestRepresentationCoverage added = addRepresentation(newValue);
                    added.configure(config);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (oldValue != null) {
                RestRepresentationCoverage removed = representationCoverages.remove(oldValue);
                removed.release();
                this.remove(removed);
            }
            this.resourceCoverage.getRestServiceCoverage().getProjectCoverage()
                    .methodCoverageChanged(resourceCoverage.getRestServiceCoverage(),
                            resourceCoverage, this);
        }
    }

    /**
     * Also detaches the method listener registered in the constructor, so later representation
     * changes no longer reach this object.
     */
    @Override
    public void release() {
        super.release();
        method.removePropertyChangeListener(this);
    }
}
