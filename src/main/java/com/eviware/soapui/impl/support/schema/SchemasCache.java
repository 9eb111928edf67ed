package com.eviware.soapui.impl.support.schema;

import java.util.HashMap;
import java.util.Map;

import com.eviware.soapui.config.SchemaConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * The message schemas stored in a project, looked up by id.
 */
public class SchemasCache {

    private final Map<String, SchemaConfig> schemas = new HashMap<>();

    public SchemasCache(WsdlProject project) {
        if (project != null && project.getConfig().getSchemas() != null) {
            for (SchemaConfig schema : project.getConfig().getSchemas().getSchemaList()) {
                schemas.put(schema.getId(), schema);
            }
        }
    }

    /**
     * Null when the project holds no schema with the id.
     */
    public SchemaConfig getSchemaConfig(String schemaId) {
        return schemas.get(schemaId);
    }
}
