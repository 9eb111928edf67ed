// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

/** Keys of the WSDL and XML settings. */
public interface WsdlSettings
{
    String CACHE_WSDLS = WsdlSettings.class.getSimpleName() + "@cache-wsdls";
    String PRETTY_PRINT_PROJECT_FILES = WsdlSettings.class.getSimpleName() + "@pretty-print-project-files";
    String XML_GENERATION_SKIP_COMMENTS = WsdlSettings.class.getSimpleName() + "@xml-generation-skip-comments";
}
