/*
 * Decides and performs drops between MetaModel nodes. A drop is allowed when the target accepts
 * the dragged node as its source, and dropping links the dragged node to the target as its
 * destination.
 */
package com.eviware.soapui.impl.wsdl.refactoring.dnd;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.support.dnd.ModelItemDropHandler;

public class MetaModelDropHandler implements ModelItemDropHandler<MetaModel> {
    public boolean canDrop(MetaModel source, MetaModel target, int x, int y) {
        return target.canSetSource(source);
    }

    public boolean drop(MetaModel source, MetaModel target, int x, int y) {
        source.setDestinationTree(target);
        return true;
    }

    public String getDropInfo(MetaModel source, MetaModel target, int x, int y) {
        return "";
    }
}
