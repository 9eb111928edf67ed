// Stand-in for the OpenAPI 3 model: a named example.
package io.swagger.v3.oas.models.examples;

public class Example {
    private final Object value;

    public Example(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
