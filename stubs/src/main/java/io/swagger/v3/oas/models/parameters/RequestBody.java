// Stand-in for the OpenAPI 3 model: a request body.
package io.swagger.v3.oas.models.parameters;

import io.swagger.v3.oas.models.media.Content;

public class RequestBody {
    private final Content content;

    public RequestBody(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }
}
