/*
 * Matches request URIs against the path keys of a Swagger 2 or OpenAPI 3 document. The
 * constructors read an optional base path from the x-virt-basepath extension and index every path
 * key. Literal paths are stored as strings and compared by equality, while templated paths become
 * lists of per-segment regexes. getPath strips the base path, collects all matching entries and,
 * when several match, prefers a literal path over a template.
 */
package com.eviware.soapui.impl.rest.automock;

import io.swagger.models.Swagger;
import io.swagger.v3.oas.models.OpenAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class PathExtractor<T> {
    public static final String VIRT_BASEPATH_EXTENSION = "x-virt-basepath";
    /**
     * Each key is either a String for a literal path or a List of Patterns for a template, as
     * built by buildPathRegex. getPath branches on that type.
     */
    private final Map<Object, PathData<T>> pathPatternToPathMapping = new HashMap<>();
    private final String basePath;

    public PathExtractor(OpenAPI openApi) {
        this.basePath = extractBasePath(openApi.getExtensions());
        // Values are stored as T without any check, so the caller's type argument has to match the
        // model's path type, such as PathItem for OpenAPI 3.
        openApi.getPaths().forEach((key, value) -> pathPatternToPathMapping.put(buildPathRegex(key), new PathData<>(key, value)));
    }

    public PathExtractor(Swagger swagger) {
        this.basePath = extractBasePath(swagger.getVendorExtensions());
        swagger.getPaths().forEach((key, value) -> pathPatternToPathMapping.put(buildPathRegex(key), new PathData<>(key, value)));
    }

    public Optional<PathData<T>> getPath(String requestPath) {
        // Example: with base path /api, the URI /api/pets/1 becomes /pets/1. A URI that doesn't
        // start with the prefix is matched unchanged.
        String normalizedRequestPath = removeBasePath(basePath, requestPath);

        List<Map.Entry<Object, PathData<T>>> matchingEntries = pathPatternToPathMapping.entrySet()
                .stream()
                .filter(entry -> entry.getKey() instanceof List ? matchTemplate((List) entry.getKey(), normalizedRequestPath) : entry.getKey().equals(normalizedRequestPath))
                .collect(Collectors.toList());

        if (matchingEntries.isEmpty()) {
            return Optional.empty();
        }

        if (matchingEntries.size() == 1) {
            return Optional.of(matchingEntries.get(0).getValue());
        } else {
            return preferNoneTemplateMatch(matchingEntries);
        }
    }

    /**
     * Example: /pets/{id} is stored as [^pets$, ^.+$]. The URI /pets/42 splits to [pets, 42],
     * which has the same length and matches both patterns. /pets/42/toys has three segments and
     * fails the length check.
     */
    private boolean matchTemplate(List<Pattern> segmentMatchers, String requestPath) {
        List<String> segments = getSegments(requestPath);

        if (segments.size() != segmentMatchers.size()) {
            return false;
        }

        for (int i = 0; i < segments.size(); i++) {
            Pattern segmentMatcher = segmentMatchers.get(i);
            String segment = segments.get(i);
            if (!segmentMatcher.matcher(segment).matches()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Example: "/pets/42/" splits to ["", "pets", "42"], and dropping the leading empty entry
     * gives [pets, 42]. An empty path gives no segments.
     */
    private List<String> getSegments(String requestPath) {
        String[] split = requestPath.split("/");
        List<String> segments = Arrays.stream(split).collect(Collectors.toList());
        if (!segments.isEmpty() && segments.get(0).isEmpty()) {
            segments.remove(0);
        }

        if (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
            segments.remove(segments.size() - 1);
        }

        return segments;
    }

    /**
     * Returns the first literal (String-keyed) match. If there is none, it returns the last
     * template seen, and that order follows the HashMap, not the order of paths in the spec.
     */
    private Optional<PathData<T>> preferNoneTemplateMatch(List<Map.Entry<Object, PathData<T>>> matchingEntries) {
        PathData<T> value = null;
        for (Map.Entry<Object, PathData<T>> matchingEntry : matchingEntries) {
            if (matchingEntry.getKey() instanceof String) {
                value = matchingEntry.getValue();
                break;
            } else {
                value = matchingEntry.getValue();
            }
        }

        return Optional.ofNullable(value);
    }

    // Literal paths are kept as strings; templated paths become a list of per-segment patterns.
    private Object buildPathRegex(String resourcePath) {
        // Example: /pets/{petId}/toys becomes /pets/.+/toys. Because that differs from the input,
        // it is split into ^pets$, ^.+$ and ^toys$. Each pattern is applied to one segment, so .+
        // never spans a slash.
        String regex = resourcePath.replaceAll("\\{[-a-zA-Z_0-9]+}", ".+");

        if (regex.equals(resourcePath)) {
            return resourcePath;
        } else {
            return getSegments(regex).stream()
                    .map(segment -> Pattern.compile("^" + segment + "$"))
                    .collect(Collectors.toList());
        }
    }

    private String extractBasePath(Map<String, Object> extensions){
        if (extensions != null) {
            Object basePath = extensions.get(VIRT_BASEPATH_EXTENSION);
            // A base-path extension that isn't a String is treated as no base path.
            if (basePath instanceof String) {
                return (String) basePath;
            } else {
                return "";
            }
        }
        return "";
    }

    private String removeBasePath(String basePath, String path) {
        return path.startsWith(basePath) ? path.substring(basePath.length()) : path;
    }
}
