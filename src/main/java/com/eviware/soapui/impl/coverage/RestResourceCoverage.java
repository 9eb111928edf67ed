/*
 * Aggregates coverage of a REST resource as one RestMethodCoverage per method, kept in a map keyed
 * by RestMethod in insertion order. The constructor creates a method coverage for each current
 * method and listens on the resource, so "childMethods" changes add or release method coverages
 * and notify the project coverage when a service coverage is set. accumulateMessage routes a REST
 * exchange to the coverage of the request's method. configure only sets an initialized flag the
 * first time it runs, and getText builds a slash-separated path from the resource's ancestors.
 */
package com.eviware.soapui.impl.coverage;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.ResultContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Coverage of a REST resource and its methods.
 */
public class RestResourceCoverage extends OperationCoverage implements PropertyChangeListener {
    private final static Logger log = Logger.getLogger(RestResourceCoverage.class);

    private RestResource resource;
    private CoverageConfig config;
    private LinkedHashMap<RestMethod, RestMethodCoverage> methodCoverages = new LinkedHashMap<RestMethod, RestMethodCoverage>();
    private boolean initialized = false;

    private RestServiceCoverage serviceCoverage;

    public RestResourceCoverage(RestResource resource, CoverageConfig config) {
        // Creates a coverage without a service coverage and configures it immediately; with no
        // service coverage, method changes notify no project coverage.
        this(null, resource, true, config);
    }

    public RestResourceCoverage(RestServiceCoverage serviceCoverage, RestResource resource,
                                boolean loadNow, CoverageConfig config) {
        super(resource, Coverage.Type.RESOURCE);
        this.serviceCoverage = serviceCoverage;
        this.resource = resource;
        this.config = config;

        // The listener is registered before the existing methods are added, and release removes
        // it.
        resource.addPropertyChangeListener(this);
        for (RestMethod method : resource.getRestMethodList()) {
            addMethod(method);
        }
        // When loadNow is false, configure is deferred until the first accumulateMessage call.
        if (loadNow) {
            configure(config);
        }
    }

    public RestServiceCoverage getRestServiceCoverage() {
        return serviceCoverage;
    }

    @Override
    public void release() {
        resource.removePropertyChangeListener(this);
        for (RestMethodCoverage methodCoverage : methodCoverages.values()) {
            methodCoverage.release();
        }
        super.release();
    }

    @Override
    final void configure(CoverageConfig config) {
        // Only the first call has an effect; later calls return at once.
        if (initialized) {
            return;
        }
        initialized = true;
    }

    final void clearMethods() {
        for (RestMethodCoverage methodCoverage : methodCoverages.values()) {
            methodCoverage.clear();
        }
    }

    final public String toString() {
        return resource.getName() + ": " + super.toString();
    }

    public RestResource getModelItem() {
        return resource;
    }

    public String getText() {
        return buildPath(resource);
    }

    /**
     * Recurses up through parent resources; for example, resource "orders" under "shop" yields
     * "shop/orders".
     */
    private String buildPath(RestResource res) {
        RestResource parent = res.getParentResource();
        if (parent != null) {
            return buildPath(parent) + "/" + res.getName();
        } else {
            return res.getName();
        }
    }

    public ImageIcon getIcon() {
        return resource.getIcon();
    }

    public void accumulateMessage(MessageExchange messageExchange, CoverageConfig config) {
        configure(config);
        ModelItem modelItem = messageExchange.getModelItem();

        // REST service?
        if (modelItem instanceof RestRequestInterface) {
            // The method coverage is looked up by the request's RestMethod; an unknown method is
            // logged as a warning and the exchange is dropped.
            RestMethod method = ((RestRequest) modelItem).getRestMethod();
            RestMethodCoverage methodCoverage = methodCoverages.get(method);
            if (methodCoverage == null) {
                log.warn("No RestMethodCoverage found for RestMethod");
                return;
            }

            methodCoverage.accumulate(messageExchange, config);
        }
    }

    /**
     * The type is used only to label the sum, which adds each method's per-result coverage.
     */
    public Coverage getCoverage(ResultContainer result, Coverage.Type type) {
        CoverageSum sum = new CoverageSum(resource, type);
        for (RestMethodCoverage methodCoverage : methodCoverages.values())
            sum.add(methodCoverage.getCoverage(result));

        return sum;
    }

    public Collection<RestMethodCoverage> getMethods() {
        return methodCoverages.values();
    }

    @Override
    public int getChildCount() {
        // The count comes from the resource's current method list, while getChildAt looks up the
        // map and yields null for a method that has no coverage.
        return resource.getRestMethodCount();
    }

    @Override
    public Object getChildAt(int index) {
        return getMethod(resource.getRestMethodList().get(index));
    }

    public RestMethodCoverage getMethod(RestMethod restMethod) {
        return methodCoverages.get(restMethod);
    }

    /**
     * Handles only "childMethods" events. A new method gets a coverage, with exceptions printed
     * rather than thrown. An old method's coverage is removed from the map and the aggregate and
     * then released.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if ("childMethods".equals(evt.getPropertyName())) {
            RestMethod newMethod = (RestMethod) evt.getNewValue();

            if (newMethod != null) {
                try {
                    addMethod(newMethod);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            RestMethod oldMethod = (RestMethod) evt.getOldValue();
            if (oldMethod != null) {
                RestMethodCoverage removed = methodCoverages.remove(oldMethod);
                this.remove(removed);
                removed.release();
            }

            // Notification is skipped when there is no service coverage, as with the two-argument
            // constructor.
            if (this.serviceCoverage != null) {
                this.serviceCoverage.getProjectCoverage().resourceCoverageChanged(serviceCoverage,
                        this);
            }
        }
    }

    /**
     * The method coverage configures itself in its own constructor using the shared config, so no
     * separate configure call is needed here.
     */
    private void addMethod(RestMethod method) {
        RestMethodCoverage methodCoverage = new RestMethodCoverage(this, method, config);
        methodCoverages.put(method, methodCoverage);
        add(methodCoverage);
    }
}
