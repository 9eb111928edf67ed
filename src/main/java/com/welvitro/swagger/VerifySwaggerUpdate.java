/*
 * Decides whether a loaded interface definition may replace the current one. Equal version strings
 * go straight to a confirmation callback. Differing versions must be strictly newer or an
 * InvalidDefinitionUpdateException is thrown; newer is judged first as floats and otherwise part
 * by part on dots. A false answer from the callback aborts with UpdateApiCanceledException.
 */
package com.welvitro.swagger;

import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionUpdateException;
import com.eviware.soapui.impl.support.definition.support.JsonSchemaBasedInterfaceDefinition;

import java.util.function.BiFunction;

class VerifySwaggerUpdate {
    private final JsonSchemaBasedInterfaceDefinition<RestServiceEx> initialInterfaceDefinition;
    /**
     * Called with the current and new version strings; returning true lets the update proceed.
     */
    private final BiFunction<String, String, Boolean> confirmationFn;

    public VerifySwaggerUpdate(JsonSchemaBasedInterfaceDefinition<RestServiceEx> initialInterfaceDefinition, BiFunction<String, String, Boolean> confirmationFn) {
        this.initialInterfaceDefinition = initialInterfaceDefinition;
        this.confirmationFn = confirmationFn;
    }

    public void check(JsonSchemaBasedInterfaceDefinition<RestServiceEx> newInterface) {
        String currentDefinitionVersion = this.initialInterfaceDefinition.getVersionString();
        String newVersion = newInterface.getVersionString();

        if (!currentDefinitionVersion.equals(newVersion)) {
            // Older or incomparable-but-lower versions are rejected here, before the callback is
            // ever asked.
            if (!compareVersions(currentDefinitionVersion, newVersion)) {
                throw new InvalidDefinitionUpdateException(String.format("Can not update from Swagger/OpenAPI %s to %s", currentDefinitionVersion, newVersion));
            }
        }

        if (confirmationFn.apply(currentDefinitionVersion, newVersion)) {
            return;
        }

        throw new UpdateApiCanceledException("Operation canceled");
    }

    private static boolean compareVersions(String currentDefinitionVersion, String newVersion) {
        try {
            float currentVersion = Float.parseFloat(currentDefinitionVersion);
            float nloadedVersion = Float.parseFloat(newVersion);

            // For example "2.0" to "3.0" passes since 2.0 < 3.0, while "3.0.1" fails to parse and
            // falls through to the dotted comparison.
            return currentVersion < nloadedVersion;
        } catch (NumberFormatException ignored) {
        }

        return compareDottedVersions(currentDefinitionVersion, newVersion) < 0;
    }

    private static int compareDottedVersions(String currentDefinitionVersion, String newVersion) {
        String[] currentParts = currentDefinitionVersion.split("\\.");
        String[] newParts = newVersion.split("\\.");
        for (int i = 0; i < Math.min(currentParts.length, newParts.length); i++) {
            int result;
            try {
                result = Long.compare(Long.parseLong(currentParts[i]), Long.parseLong(newParts[i]));
            } catch (NumberFormatException ignored) {
                // A part that is not a whole number is compared in lexical string order instead.
                result = currentParts[i].compareTo(newParts[i]);
            }
            if (result != 0) {
                return result;
            }
        }
        // When all shared parts match, the version with more parts is greater, so "3.0" is lower
        // than "3.0.1".
        return Integer.compare(currentParts.length, newParts.length);
    }
}
