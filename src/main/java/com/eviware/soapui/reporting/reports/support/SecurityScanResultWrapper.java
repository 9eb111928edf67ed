/*
 * Wraps one security scan result for reporting. The constructor copies the log, start timestamp
 * and time taken, and the getters turn them into display strings. Status values are read from the
 * wrapped result on each call. Start and end times go through one shared formatter as HH:mm:ss.SSS
 * in the default time zone, so the date part is dropped.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.result.SecurityScanResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SecurityScanResultWrapper {

    private SecurityScanResult scanResult;
    private long start;
    private long duration;
    private long end;
    private String log;
    private String request;
    private String response;
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");
    private String icon;

    public SecurityScanResultWrapper(SecurityScanResult scanResult) {
        this.scanResult = scanResult;
        this.log = scanResult.getSecurityTestLog();
        start = scanResult.getTimeStamp();
        duration = scanResult.getTimeTaken();
        // End is derived rather than stored in the result; for example, a start of 1000 and a
        // duration of 250 give an end of 1250.
        end = start + duration;
        // The scan's parent must be a SecurityTest, or this cast throws ClassCastException; the
        // icon path comes from that parent's class.
        icon = ModelItemIconFactory.getIconPath(((SecurityTest)scanResult.getSecurityScan().getParent()).getClass());
    }

    public String getStart() {
        return TIME_FORMAT.format(new Date(start));
    }

    public String getDuration() {
        // The duration is returned as the plain number, with no time formatting.
        return String.valueOf(duration);
    }

    public String getEnd() {
        return TIME_FORMAT.format(new Date(end));
    }

    public String getLog() {
        return log.toString();
    }

    public String getRequest() {
        return request;
    }

    public String getResponse() {
        return response;
    }
    public String getStatus() {
        return scanResult.getStatus().toString();
    }
    public String getLogIconStatus() {
        return scanResult.getLogIconStatus().toString();
    }
    public String getExecutionProgressStatus() {
        return scanResult.getExecutionProgressStatus().toString();
    }
    public String getName(){return scanResult.getSecurityScanName(); }
    public String getIcon(){return icon; }
}
