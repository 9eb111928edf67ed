/*
 * Immutable record of one removal of a named virt: all values arrive through the constructor into
 * final fields and leave through getters, so a built message never changes.
 */
package com.welvitro.servicev.event;

import com.welvitro.servicev.core.model.AuditLog;

import java.time.Instant;

public class RemoteVirtRemovedMessage implements SvpMessage {
    private final String virtName;
    private final Instant removedTime;
    private final long deploymentID;
    private final String userID;
    private final String extraInformation;

    private final String remoteHost;

    private final AuditLog.ActivityResult result;

    /**
     * Any argument except the primitive deploymentID may be null and is kept as such. Callers must
     * respect the parameter order, since four neighbouring parameters share the String type.
     */
    public RemoteVirtRemovedMessage(String virtName, Instant removedTime, long deploymentID, String userID, String extraInformation, String remoteHost, AuditLog.ActivityResult result) {
        this.virtName = virtName;
        this.removedTime = removedTime;
        this.deploymentID = deploymentID;
        this.userID = userID;
        this.extraInformation = extraInformation;
        this.remoteHost = remoteHost;
        this.result = result;
    }

    public String getVirtName() {
        return this.virtName;
    }

    public Instant getRemovedTime() {
        return this.removedTime;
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

    /**
     * The activity result is held exactly as passed; this class never derives or alters it.
     */
    public AuditLog.ActivityResult getResult() {
        return this.result;
    }

}
