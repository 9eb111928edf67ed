/*
 * Keeps a single shared registry that maps scan type names to factories and seeds two built-in
 * types on first use. Callers either list the names or build a scan by name, and each public
 * method locks on the registry.
 */
package com.eviware.soapui.security.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.scan.BoundarySecurityScan;
import com.eviware.soapui.security.scan.InvalidTypesSecurityScan;

// Kinds of security scan by name, each with the factory that makes one for a step of a security test.
public class ProSecurityScanRegistry
{
    private static ProSecurityScanRegistry instance;
    /**
     * A LinkedHashMap keeps the names in registration order, so the built-ins come first. Adding
     * an existing name replaces its factory but keeps its place.
     */
    private final Map<String, BiFunction<TestStep, SecurityTest, SecurityScan>> factories = new LinkedHashMap<>();

    private ProSecurityScanRegistry()
    {
        addFactory( "Boundary Scan", ( step, test ) -> new BoundarySecurityScan( step, test ) );
        addFactory( "Invalid Types", ( step, test ) -> new InvalidTypesSecurityScan( step, test ) );
    }

    public static synchronized ProSecurityScanRegistry getInstance()
    {
        // Built on the first call, and the lock makes concurrent first calls share one instance.
        if( instance == null )
            instance = new ProSecurityScanRegistry();
        return instance;
    }

    public synchronized void addFactory( String type, BiFunction<TestStep, SecurityTest, SecurityScan> factory )
    {
        factories.put( type, factory );
    }

    public synchronized String[] getAvailableSecurityScansNames()
    {
        return factories.keySet().toArray( new String[factories.size()] );
    }

    public synchronized SecurityScan createSecurityScan( String type, TestStep testStep, SecurityTest securityTest )
    {
        BiFunction<TestStep, SecurityTest, SecurityScan> factory = factories.get( type );
        // An unknown name gives null, not an exception.
        return factory == null ? null : factory.apply( testStep, securityTest );
    }
}
