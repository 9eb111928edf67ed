/*
 * Builds an index from a schema type's name to the global types derived directly from it, taking
 * the schema types from the WSDL context or loading them from its URL. Types whose base is in the
 * XML Schema namespace are left out, so built-in bases never become keys. Lookups return null for
 * a type with no recorded subtypes.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import com.eviware.soapui.impl.wsdl.support.UrlSchemaLoader;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaLoader;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;

public class SubTypeMap {
    private HashMap<QName, List<SchemaType>> subTypesByName = new HashMap<QName, List<SchemaType>>();

    /**
     * Falls back to loading the schema from the WSDL URL when the context has no type system; if
     * loading also yields none, the map stays empty.
     */
    SubTypeMap(WsdlContext wsdlContext) {
        SchemaTypeSystem schemaTypeSystem = wsdlContext.getSchemaTypeSystem();
        if (schemaTypeSystem == null) {
            SchemaLoader schemaLoader = new UrlSchemaLoader(wsdlContext.getUrl());
            schemaTypeSystem = SchemaUtils.loadSchemaTypes(schemaLoader.getBaseURI(), schemaLoader);
        }

        if (schemaTypeSystem != null) {
            // Only the direct base is recorded. Example: with B derived from A and C derived from
            // B, A maps to [B] and B maps to [C], so C is not listed under A.
            for (SchemaType schemaType : schemaTypeSystem.globalTypes()) {
                SchemaType baseType = schemaType.getBaseType();
                QName baseName = baseType.getName();
                if (baseType != null && !"http://www.w3.org/2001/XMLSchema".equals(baseName.getNamespaceURI())) {
                    List<SchemaType> subTypes = getSubTypes(baseName);
                    if (subTypes == null) {
                        subTypes = new ArrayList<SchemaType>();
                        subTypesByName.put(baseName, subTypes);
                    }
                    subTypes.add(schemaType);
                }
            }
        }
    }

    public List<SchemaType> getSubTypes(SchemaType type) {
        return getSubTypes(type.getName());
    }

    /**
     * Returns null rather than an empty list for a type without subtypes, so callers must check
     * for null.
     */
    public List<SchemaType> getSubTypes(QName type) {
        if (subTypesByName == null) {
            return null;
        }
        return subTypesByName.get(type);
    }
}
