package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;

import java.util.List;

public class AsyncApiDefinition extends Definition {

    public AsyncApiDefinition() {
        super(DefinitionType.ASYNC_API, "AsyncAPI 2", "json", "yaml", "yml");
    }

    @Override
    public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
        throw new Exception("AsyncAPI definitions can not be imported in this build");
    }
}
