package com.eviware.soapui.ready.jms;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.Destination;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.HermesUtils;

import hermes.Hermes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingException;

public class JmsConfigUtils {
    private JmsConfigUtils() {}
    
    public static String createTargetJmsString(String connector, String target) {
        StringBuilder s = new StringBuilder("jms://");
        s.append(connector);
        if(!"-".equals(target)) {
            s.append("::").append(target);
        }
        s.append("::-");
        return s.toString();
    }

    public static String createSourceJmsString(String connector, String target) {
        StringBuilder s = new StringBuilder("jms://");
        s.append(connector).append("::").append("-");
        if(!"-".equals(target)) {
            s.append("::").append(target);
        }
        return s.toString();
    }
    
    public static Context getHermesContext(WsdlProject wsdlProject, String connector) throws NamingException, IOException {
        // The flush runs before the context is built, so each call reaches HermesUtils only after
        // its cache has been cleared.
        HermesUtils.flushHermesCache();
        return HermesUtils.hermesContext(wsdlProject, connector);
    }
    
    public static List<Destination> getDestinations(WsdlProject wsdlProject, String connector) {
        try {
            return getDestinations(HermesUtils.getHermes(wsdlProject, connector));
        } catch (NamingException e) {
            SoapUI.logError(e);
            // Collections.emptyList is immutable, unlike the ArrayList returned on success, so
            // callers must not add to the result.
            return Collections.emptyList();
        }
    }

    public static List<Destination> getDestinations(Hermes hermes) {
        List<Destination> destinations = new ArrayList<>();
        HermesUtils.extractDestinations(hermes, destinations);
        return destinations;
    }
    
    public static String[] getSessionOptions(WsdlProject wsdlProject, String connector) {
        // The connector value is treated as a file path; when nothing exists there, an empty array
        // is returned without touching Hermes.
        File file = new File(connector);
        if(!file.exists()) {
            return new String[0];
        }
        Context ctx;
        try {
            ctx = getHermesContext(wsdlProject, connector);
            return HermesUtils.getSessionOptions(ctx);
        } catch (Exception exc) {
            SoapUI.logError(exc);
            SoapUI.log.warn("no HermesJMS context!");
            return new String[0];
        }
    }
}
