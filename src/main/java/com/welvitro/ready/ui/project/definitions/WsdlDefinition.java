/*
 * Imports a WSDL by loading it once into a WsdlContext and adding one SOAP interface per binding
 * found. Each interface is named by the binding's local name and filled from the same url. It is
 * removed again when no binding tuple can be prepared for it. toUrl, also used by the Swagger and
 * WADL imports, turns an existing local path into a file URL.
 */
package com.welvitro.ready.ui.project.definitions;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.model.iface.Interface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.wsdl.Binding;

public class WsdlDefinition extends Definition {

    public WsdlDefinition() {
        super(DefinitionType.WSDL, "WSDL", "wsdl", "xml");
    }

    /**
     * Adds one interface per binding of the WSDL, with its operations and the endpoints of its
     * port.
     */
    @Override
    public List<Interface> importDefinition(WsdlProject project, String url) throws Exception {
        url = toUrl(url);
        WsdlContext context = new WsdlContext(url, null);
        context.load();
        List<Interface> result = new ArrayList<>();
        for (Object b : context.getDefinition().getAllBindings().values()) {
            Binding binding = (Binding) b;
            WsdlInterface iface = (WsdlInterface) project.addNewInterface(binding.getQName().getLocalPart(), WsdlInterface.WSDL_TYPE);
            iface.setBindingName(binding.getQName());
            WsdlInterface.BindingTuple tuple = iface.prepareUpdateDefinition(url);
            // Without a tuple the interface is taken out of the project again, so no empty one is
            // left behind.
            if (tuple == null) {
                project.removeInterface(iface);
                continue;
            }
            iface.setDefinition(url, false);
            iface.updateDefinition(tuple);
            iface.transferEndpoints(tuple.port);
            result.add(iface);
        }
        // Reached with an empty list only when every added interface was removed, or when the WSDL
        // had no bindings.
        if (result.isEmpty()) {
            throw new Exception("No bindings found in " + url);
        }
        return result;
    }

    static String toUrl(String path) throws Exception {
        File file = new File(path);
        // Anything that is not an existing file, such as an http URL, is passed through unchanged.
        return file.exists() ? file.toURI().toURL().toString() : path;
    }
}
