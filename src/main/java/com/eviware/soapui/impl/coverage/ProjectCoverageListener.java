/*
 * Callback that receives the ProjectCoverage when its coverage is updated.
 */
package com.eviware.soapui.impl.coverage;

public interface ProjectCoverageListener
{
    void coverageUpdated( ProjectCoverage projectCoverage );
}
