/*
 * Keeps logins as a JSON array in one settings string and the active login's id in another. Each
 * call parses the array afresh with read, changes it and writes the whole array back, so nothing
 * is cached between calls. The methods that touch the settings are synchronized on the single
 * instance, which keeps its own read-modify-write steps from interleaving.
 */
package com.welvitro.readyapi.integrations.importers.swaggerhub.auth;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.settings.Settings;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.UUID;

/**
 * The SwaggerHub logins, kept in the settings as a JSON list, and which of them is active (the
 * first one added, until another is made active).
 */
public class SwaggerHubCredentialsStorage {
    public static final String CREDENTIALS_SETTING = "SwaggerHubSettings@credentials";
    public static final String ACTIVE_SETTING = "SwaggerHubSettings@activeCredentials";

    private static final SwaggerHubCredentialsStorage INSTANCE = new SwaggerHubCredentialsStorage();
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static SwaggerHubCredentialsStorage instance() {
        return INSTANCE;
    }

    /**
     * A linear scan by id text; an entry with no id field reads as an empty string and never
     * matches, and null comes back when no entry has the id.
     */
    public synchronized SwaggerHubCredentials getCredentials(UUID id) {
        for (JsonNode entry : read()) {
            if (entry.path("id").asText().equals(id.toString())) {
                return new SwaggerHubCredentials(entry.path("url").asText(), entry.path("name").asText(),
                        entry.path("apiKey").asText());
            }
        }
        return null;
    }

    public synchronized void setCredentials(UUID id, SwaggerHubCredentials credentials) {
        ArrayNode list = read();
        // Replaces every entry with the id; an id that is not in the list leaves the list
        // unchanged, since this never appends.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).path("id").asText().equals(id.toString())) {
                list.set(i, toJson(id, credentials));
            }
        }
        getSettings().setString(CREDENTIALS_SETTING, list.toString());
    }

    public synchronized UUID addCredentials(SwaggerHubCredentials credentials) {
        UUID id = UUID.randomUUID();
        ArrayNode list = read();
        list.add(toJson(id, credentials));
        getSettings().setString(CREDENTIALS_SETTING, list.toString());
        // Makes the new login active when none is, which also covers an active id that names no
        // stored entry, since getActiveCredentials returns null then; for example, the first add
        // on empty settings becomes active.
        if (getActiveCredentials() == null) {
            setActiveCredentials(id);
        }
        return id;
    }

    public synchronized void setActiveCredentials(UUID id) {
        getSettings().setString(ACTIVE_SETTING, id.toString());
    }

    public synchronized SwaggerHubCredentials getActiveCredentials() {
        String id = getSettings().getString(ACTIVE_SETTING, null);
        // An id that is not a valid UUID string makes UUID.fromString throw
        // IllegalArgumentException.
        return id == null || id.isEmpty() ? null : getCredentials(UUID.fromString(id));
    }

    private static ObjectNode toJson(UUID id, SwaggerHubCredentials credentials) {
        ObjectNode node = MAPPER.createObjectNode();
        node.put("id", id.toString());
        node.put("url", credentials.getUrl());
        node.put("name", credentials.getName());
        node.put("apiKey", credentials.getAPIKey());
        return node;
    }

    private static ArrayNode read() {
        String value = getSettings().getString(CREDENTIALS_SETTING, null);
        try {
            // A missing, empty, unparseable or non-array value gives a new empty array, so the
            // next write replaces the old value with only the new content.
            JsonNode node = value == null || value.isEmpty() ? null : MAPPER.readTree(value);
            return node instanceof ArrayNode ? (ArrayNode) node : MAPPER.createArrayNode();
        } catch (IOException e) {
            return MAPPER.createArrayNode();
        }
    }

    private static Settings getSettings() {
        return SoapUI.getSettings();
    }
}
