/*
 * Immutable record of one metadata update on a named virt: seven constructor values are kept in
 * final fields and returned unchanged by getters, so the message cannot be modified after it is
 * built.
 */
package com.welvitro.servicev.event;

import com.welvitro.servicev.core.model.AuditLog;

import java.time.Instant;

public class VirtMetadataUpdatedMessage implements SvpMessage {
    private final String virtName;
    private final Instant updatedTime;
    private final long deploymentID;
    private final String userID;
    private final String extraInformation;

    private final String remoteHost;

    private final AuditLog.ActivityResult result;

    /**
     * No argument is checked or copied; null values pass straight into the fields. The four String
     * parameters must keep their declared order, because the compiler cannot catch a swap.
     */
    public VirtMetadataUpdatedMessage(String virtName, Instant updatedTime, long deploymentID, String userID, String extraInformation, String remoteHost, AuditLog.ActivityResult result) {
        this.virtName = virtName;
        this.updatedTime = updatedTime;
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
     * Returns the update Instant as given, with no clock lookup or fallback.
     */
    public Instant getUpdatedTime() {
        return this.updatedTime;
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
