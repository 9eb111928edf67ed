// Stand-in for the OpenAPI 3 model: responses by status code.
package io.swagger.v3.oas.models.responses;

import java.util.LinkedHashMap;

public class ApiResponses extends LinkedHashMap<String, ApiResponse> {
}
