/*
 * Collects a test step's settings for a report row and renders them as text, one "name: value"
 * line per setting, in the order each name was first added.
 */
package com.welvitro.ready.reporting.reports.testcase;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Report row of one test step: its icon, name and settings as "name: value" lines.
 */
public class TestStepParametersWrapper {
    private final String icon;
    private final String name;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public TestStepParametersWrapper(String icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public void addParameter(String name, String value) {
        // A null value is stored as an empty string, so it prints as "name: "; putting a name
        // again replaces its value but keeps its first position.
        parameters.put(name, value == null ? "" : value);
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getParameters() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
        }
        // The trim drops the final newline, so entries a=1 and b=2 give two lines "a: 1" and "b:
        // 2"; it also strips trailing spaces of the last value, and no parameters give an empty
        // string.
        return sb.toString().trim();
    }
}
