/*
 * Starts the virtual services of a project from Maven, by default before the integration tests. It
 * applies the same skip and project-file checks as the other goals and copies each set parameter
 * onto a CommandLineVirtRunner that shares the context held in TestMojo. It then pushes
 * readyApiProperties into system properties and runs the virts. The stop-virts goal in this
 * package is the counterpart that stops them.
 */
package com.eviware.soapui.maven2;

import com.welvitro.ready.cmd.runner.pro.CommandLineVirtRunner;
import com.welvitro.ready.core.ReadyApiCoreModule;

import java.util.Properties;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Executes the specified Ready! API Pro project
 * Can start virtualized service for integration/load/performance test or standalone
 *
 * @goal start-virts
 * @phase pre-integration-test
 */
public class StartVirtsMojo extends AbstractMojo {

    /**
     * @parameter
     * @required
     */
    private String projectFile;
    /**
     * @parameter
     */
    private String virtNames;
    /**
     * @parameter
     */
    private String settingsFile;
    /**
     * @parameter
     */
    private boolean noBlock = true;
    /**
     * @parameter
     */
    private boolean skip;
    /**
     * @parameter
     */
    private String projectPassword;
    /**
     * @parameter
     */
    private String settingsPassword;
    /**
     * @parameter
     */
    private String[] globalProperties;
    /**
     * @parameter
     */
    private String[] projectProperties;
    /**
     * @parameter
     */
    private boolean saveAfterRun;
    /**
     * @parameter
     */
    private Properties readyApiProperties;
    /**
     * @parameter
     */
    private boolean optOutUsageStatistics;

    public void execute() throws MojoExecutionException, MojoFailureException {
        if (skip || System.getProperty("maven.test.skip", "false").equals("true")) {
            // The message names only maven.test.skip, but it is also logged when the plugin's own
            // skip flag caused the return.
            getLog().debug("maven.test.skip option is true - skipping ServiceV Virt execution");
            return;
        }

        if (projectFile == null)
            throw new MojoExecutionException("soapui-project-file setting is required");

        // The runner title is built from the product title constant plus a fixed suffix.
        CommandLineVirtRunner runner = new CommandLineVirtRunner(ReadyApiCoreModule.READY_API_TITLE + " Maven2 Virt Runner");
        runner.setCmdLineContext(TestMojo.CMD_LINE_CONTEXT);
        runner.setProjectFile(projectFile);

        if (virtNames != null) {
            runner.setVirtNames(virtNames);
        }

        if (settingsFile != null) {
            runner.setSettingsFile(settingsFile);
        }
        // noBlock defaults to true, so setBlock(false) is passed unless the POM sets noBlock to
        // false.
        runner.setBlock(!noBlock);

        // saveAfterRun is passed through unconditionally and defaults to false.
        runner.setSaveAfterRun(saveAfterRun);

        if (projectPassword != null) {
            runner.setProjectPassword(projectPassword);
        }

        if (settingsPassword != null) {
            runner.setSoapUISettingsPassword(settingsPassword);
        }

        if (globalProperties != null) {
            runner.setGlobalProperties(globalProperties);
        }

        if (projectProperties != null) {
            runner.setProjectProperties(projectProperties);
        }

        if (optOutUsageStatistics) {
            runner.optOutUsageStatistics();
        }

        // override properties from pom?
        if (readyApiProperties != null && readyApiProperties.size() > 0) {
            for (Object key : readyApiProperties.keySet()) {
                // Keys are converted with toString rather than cast, so a non-String key does not
                // raise a ClassCastException here.
                System.out.println("Setting " + key + " value " + readyApiProperties.getProperty(key.toString()));
                System.setProperty(key.toString(), readyApiProperties.getProperty(key.toString()));
            }
        }

        try {
            runner.run();
        } catch (Exception e) {
            getLog().error(e.toString());
            throw new MojoFailureException(this, "Virt(s) failed", e.getMessage());
        }
    }
}
