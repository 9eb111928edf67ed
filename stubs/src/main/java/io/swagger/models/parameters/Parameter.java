// Stand-in for the OpenAPI 2 (Swagger) model: an operation parameter.
package io.swagger.models.parameters;

public interface Parameter {
    String getIn();
}
