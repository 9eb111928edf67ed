package com.teamdev.xpcom.util;

import org.mozilla.interfaces.nsIComponentManagerObsolete;
import org.mozilla.interfaces.nsIComponentRegistrar;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.xpcom.Mozilla;

/**
 * Component registrar.
 * 
 *
 */
public class ComponentRegistry {

    /**
     * The Component Registrar
     */
    private final nsIComponentRegistrar registrar;
    
    /**
     * Constructs the registry.
     */
    public ComponentRegistry() {
        registrar = Mozilla.getInstance().getComponentRegistrar();
    }
	
    /**
     * Removes the association between the given contract id and class.
     * 
     * @param contractId contract id
     * @return class id of removed association
     */
    public String unregisterContract(String contractId){
        // The contract is resolved to its class id first, because the factory is both looked up
        // and unregistered by class id.
        String classId = registrar.contractIDToCID(contractId);
        
        // findFactory comes from the obsolete component manager interface, reached by querying the
        // registrar with that IID string.
        nsIFactory factory = ((nsIComponentManagerObsolete) registrar.queryInterface(
        		"{8458a740-d5dc-11d2-92fb-00e09805570f}")).findFactory(classId);
        
        // Unregistering needs both the class id and the factory currently bound to it.
        registrar.unregisterFactory(classId, factory);
        
        return classId;
    }
    
    /**
     * Makes an association between the classId and the contractId. The
     * className must also be specified so that it can be displayed in any
     * interface that depicts the various contracts.
     * 
     * @param classId class id
     * @param contractId contract id
     * @param className full name of the class
     * @param factory the object that will create components whos
     * implementation is classId
     */
    public void registerFactory(String classId, String contractId, 
    		String className, nsIFactory factory) {
        // The argument order differs: the registrar takes the class name before the contract id.
        registrar.registerFactory(classId, className, contractId, factory);
    }

}
