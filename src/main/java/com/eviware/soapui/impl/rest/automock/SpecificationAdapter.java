package com.eviware.soapui.impl.rest.automock;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The examples and headers a specification declares for a response.
 */
public interface SpecificationAdapter {

    String getDefaultResponseType();

    /**
     * The first example whose content type one of the accepted types matches (wildcards
     * included); any example when nothing is accepted explicitly; null when none fits.
     */
    ExampleWithContentType getExampleForContentType(List<String> acceptedContentTypes);

    Set<String> getHeaderNames();

    String getHeaderExample(String name);

    String getHeaderExampleForSchema(String name);

    class ExampleWithContentType {
        private final String contentType;
        private final Object example;

        public ExampleWithContentType(String contentType, Object example) {
            this.contentType = contentType;
            this.example = example;
        }

        public String getContentType() {
            return contentType;
        }

        public Object getExample() {
            return example;
        }

        /**
         * Picks from examples by content type as getExampleForContentType describes.
         */
        static ExampleWithContentType select(Map<String, Object> examples, List<String> accepted) {
            if (examples == null || examples.isEmpty()) {
                return null;
            }
            if (accepted == null || accepted.isEmpty()) {
                Map.Entry<String, Object> first = examples.entrySet().iterator().next();
                return new ExampleWithContentType(first.getKey(), first.getValue());
            }
            for (String accept : accepted) {
                String type = accept.split(";")[0].trim();
                for (Map.Entry<String, Object> entry : examples.entrySet()) {
                    if (matches(type, entry.getKey())) {
                        return new ExampleWithContentType(entry.getKey(), entry.getValue());
                    }
                }
            }
            return null;
        }

        private static boolean matches(String accept, String contentType) {
            if (accept.equals("*/*") || accept.equalsIgnoreCase(contentType)) {
                return true;
            }
            return accept.endsWith("/*") && contentType.startsWith(accept.substring(0, accept.length() - 1));
        }
    }
}
