/*
 * Stops every running virt through the shared stopper instance. It then releases the command-line
 * context from TestMojo that the other goals set on their runners.
 */
package com.eviware.soapui.maven2;

import com.welvitro.ready.cmd.runner.pro.CommandLineVirtStopper;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Stops all running Virt projects
 *
 * @goal stop-virts
 * @phase integration-test
 */
public class StopVirtsMojo extends AbstractMojo {

    public void execute() throws MojoExecutionException, MojoFailureException {

        CommandLineVirtStopper.INSTANCE.stopAllRunningVirts();

        TestMojo.CMD_LINE_CONTEXT.release();
    }
}
