/*
 * Adapts a mutable property expansion to XPathForRefactoring so that a refactoring can read and
 * rewrite the XPath it holds. setXPath records that a change was made, and update writes to the
 * expansion only after such a change.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.propertyexpansion.MutablePropertyExpansion;

public class PropertyExpansionXPathForRefactoring implements XPathForRefactoring {
    private Operation operation;
    private final MutablePropertyExpansion expansion;
    private final boolean request;
    /**
     * Set by setXPath and never cleared here, so every later update writes again.
     */
    private boolean changed;

    public PropertyExpansionXPathForRefactoring(MutablePropertyExpansion expansion, Operation operation, boolean request) {
        this.operation = operation;
        this.expansion = expansion;
        this.request = request;
    }

    @Override
    public final String toString() {
        return "XPathForRefactoring: " + expansion.getContainerInfo();
    }

    @Override
    public String getLabel() {
        return expansion.getContainerInfo();
    }

    @Override
    public String getXPath() {
        return expansion.getXPath();
    }

    @Override
    public void setXPath(String xpath) {
        changed = true;
        expansion.setXPath(xpath);
    }

    @Override
    public boolean isRequest() {
        return request;
    }

    @Override
    public Operation getOperation() {
        return operation;
    }

    /**
     * Exceptions from the expansion are printed to standard error and not passed on to the caller.
     */
    @Override
    public void update() {
        if (!changed) {
            return;
        }
        try {
            expansion.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
