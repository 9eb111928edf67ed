/*
 * Immutable record of one stop action on a named virt: the seven constructor arguments land in
 * final fields that plain getters expose, so the message stays fixed once built.
 */
package com.welvitro.servicev.event;

import com.welvitro.servicev.core.model.AuditLog;

import java.time.Instant;

public class HttpRemoteVirtStopMessage implements SvpMessage {
    private final String virtName;
    private final Instant stopTime;
    private final long deploymentID;
    private final String userID;
    private final String extraInformation;

    private final String remoteHost;

    private final AuditLog.ActivityResult result;

    /**
     * The arguments are stored without validation or copying. Order matters: swapping virtName,
     * userID, extraInformation and remoteHost still compiles but mislabels the data.
     */
    public HttpRemoteVirtStopMessage(String virtName, Instant stopTime, long deploymentID, String userID, String extraInformation, String remoteHost, AuditLog.ActivityResult result) {
        this.virtName = virtName;
        this.stopTime = stopTime;
        this.deploymentID = deploymentID;
        this.userID = userID;
        this.extraInformation = extraInformation;
        this.remoteHost = remoteHost;
        this.result = result;
    }

    public String getVirtName() {
        return this.virtName;
    }

    /**
     * Returns the Instant given at construction, with no conversion or default.
     */
    public Instant getStopTime() {
        return this.stopTime;
    }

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
