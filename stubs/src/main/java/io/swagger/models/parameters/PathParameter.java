// Stand-in for the OpenAPI 2 (Swagger) model: a path parameter.
package io.swagger.models.parameters;

public class PathParameter extends AbstractParameter {
}
