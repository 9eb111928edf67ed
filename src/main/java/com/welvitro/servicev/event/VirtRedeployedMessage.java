/*
 * Immutable record of one redeployment of a named virt: the constructor fills seven final fields
 * and the getters return them unchanged, so the message stays the same from creation onward.
 */
package com.welvitro.servicev.event;

import com.welvitro.servicev.core.model.AuditLog;

import java.time.Instant;

public class VirtRedeployedMessage implements SvpMessage {
    private final String virtName;
    private final Instant reDeployedTime;
    private final long deploymentID;
    private final String userID;
    private final String extraInformation;

    private final String remoteHost;

    private final AuditLog.ActivityResult result;

    /**
     * Values are assigned directly with no validation, so a null time, user, host or result is
     * kept. The String parameters must stay in declared order, since a swap compiles without
     * error.
     */
    public VirtRedeployedMessage(String virtName, Instant reDeployedTime, long deploymentID, String userID, String extraInformation, String remoteHost, AuditLog.ActivityResult result) {
        this.virtName = virtName;
        this.reDeployedTime = reDeployedTime;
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
     * The timestamp is exposed exactly as received at construction.
     */
    public Instant getReDeployedTime() {
        return this.reDeployedTime;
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
