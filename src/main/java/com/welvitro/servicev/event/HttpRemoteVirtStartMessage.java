/*
 * Immutable record of one start action on a named virt: the constructor takes all seven values,
 * stores each in a final field, and every getter returns its field unchanged, so the message
 * cannot change after creation.
 */
package com.welvitro.servicev.event;

import com.welvitro.servicev.core.model.AuditLog;

import java.time.Instant;

public class HttpRemoteVirtStartMessage implements SvpMessage {
    private final String virtName;
    private final Instant startTime;
    /**
     * Primitive long, so unlike the other six fields it can never be null.
     */
    private final long deploymentID;
    private final String userID;
    private final String extraInformation;

    private final String remoteHost;

    private final AuditLog.ActivityResult result;

    /**
     * No checks are made: nulls are stored as given, and the four String arguments must be passed
     * in declared order because the compiler cannot tell them apart.
     */
    public HttpRemoteVirtStartMessage(String virtName, Instant startTime, long deploymentID, String userID, String extraInformation, String remoteHost, AuditLog.ActivityResult result) {
        this.virtName = virtName;
        this.startTime = startTime;
        this.deploymentID = deploymentID;
        this.userID = userID;
        this.extraInformation = extraInformation;
        this.remoteHost = remoteHost;
        this.result = result;
    }

    public String getVirtName() {
        return this.virtName;
    }

    public Instant getStartTime() {
        return this.startTime;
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
