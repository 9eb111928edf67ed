package com.welvitro.readyapi.integrations.importers.swaggerhub.engine;

/**
 * An API picked on SwaggerHub: its name, the URL of its definition and the OAS version of that
 * definition ("2.0" or "3.0").
 */
public class SwaggerApiDescriptionEntry {
    private final String name;
    private final String url;
    private final String oasVersion;

    public SwaggerApiDescriptionEntry(String name, String url, String oasVersion) {
        this.name = name;
        this.url = url;
        this.oasVersion = oasVersion;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getOasVersion() {
        return oasVersion;
    }
}
