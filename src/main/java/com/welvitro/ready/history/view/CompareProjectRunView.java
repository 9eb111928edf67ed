package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * Compares a recorded run of a project with its baseline.
 */
public class CompareProjectRunView extends CompareRunView {

    public CompareProjectRunView(WsdlProject modelItem) {
        super(modelItem);
    }
}
