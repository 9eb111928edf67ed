/*
 * Immutable record of one deployment of a named virt: the constructor captures seven values in
 * final fields and the getters hand them back unchanged, so the message stays the same after
 * creation.
 */
package com.welvitro.servicev.event;

import com.welvitro.servicev.core.model.AuditLog;

import java.time.Instant;

public class VirtDeployedMessage implements SvpMessage {
    private final String virtName;
    private final Instant deployedTime;
    private final long deploymentID;
    private final String userID;
    private final String extraInformation;

    private final String remoteHost;

    private final AuditLog.ActivityResult result;

    /**
     * Arguments are stored as is, nulls included, with no validation. virtName, userID,
     * extraInformation and remoteHost are all Strings, so a misordered call compiles silently.
     */
    public VirtDeployedMessage(String virtName, Instant deployedTime, long deploymentID, String userID, String extraInformation, String remoteHost, AuditLog.ActivityResult result) {
        this.virtName = virtName;
        this.deployedTime = deployedTime;
        this.deploymentID = deploymentID;
        this.userID = userID;
        this.extraInformation = extraInformation;
        this.remoteHost = remoteHost;
        this.result = result;
    }

    public String getVirtName() {
        return this.virtName;
    }

    public Instant getDeployedTime() {
        return this.deployedTime;
    }

    /**
     * deploymentID is a primitive long, so it can never be null and must always be supplied.
     */
    public long getDeploymentID() {
        return this.deploymentID;
    }

    public String getRemoteHost() {
        return this.remoteHost;
    }

    public String getExtraInformation() {
        return this.extraInformation;
    }

    public String getUserID() { return this.userID; }

    public AuditLog.ActivityResult getResult() {
        return this.result;
    }

}
