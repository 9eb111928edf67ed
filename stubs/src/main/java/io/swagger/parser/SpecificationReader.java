// Stand-in for the OpenAPI parser: reads an OpenAPI 2 ("swagger": "2.0") or 3 ("openapi": "3.x")
// definition, JSON or YAML, from text, a file or a URL into the model types.
package io.swagger.parser;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import io.swagger.models.Swagger;
import io.swagger.v3.oas.models.OpenAPI;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SpecificationReader {
    public static JsonNode readTree(String content) throws IOException {
        String text = content.trim();
        return (text.startsWith("{") ? new ObjectMapper() : new ObjectMapper(new YAMLFactory())).readTree(text);
    }

    public static String load(String location) throws IOException {
        File file = new File(location);
        if (file.exists()) {
            return Files.readString(file.toPath(), StandardCharsets.UTF_8);
        }
        try (InputStream in = new URL(location).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static Object read(String content) throws IOException {
        JsonNode root = readTree(content);
        if (root.has("openapi")) {
            return OpenAPI.from(root);
        }
        if (root.has("swagger")) {
            return Swagger.from(root);
        }
        throw new IOException("Not an OpenAPI or Swagger definition");
    }

    public static OpenAPI readOpenApi(String content) throws IOException {
        Object definition = read(content);
        if (!(definition instanceof OpenAPI)) {
            throw new IOException("Not an OpenAPI 3 definition");
        }
        return (OpenAPI) definition;
    }

    public static Swagger readSwagger(String content) throws IOException {
        Object definition = read(content);
        if (!(definition instanceof Swagger)) {
            throw new IOException("Not a Swagger 2 definition");
        }
        return (Swagger) definition;
    }
}
