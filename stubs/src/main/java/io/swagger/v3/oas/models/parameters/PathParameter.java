// Stand-in for the OpenAPI 3 model: a path parameter.
package io.swagger.v3.oas.models.parameters;

public class PathParameter extends Parameter {
}
