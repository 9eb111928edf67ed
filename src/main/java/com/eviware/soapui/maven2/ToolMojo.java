/*
 * Runs one named tool on one interface of a project as a Maven goal with no default phase. It has
 * no skip switch. After checking the project file, it copies each set parameter onto a
 * SoapUIProToolRunner that shares the command-line context held in TestMojo. It then copies
 * readyApiProperties into system properties and runs the tool, turning any exception into a build
 * failure.
 */
package com.eviware.soapui.maven2;

import com.welvitro.ready.cmd.runner.pro.SoapUIProToolRunner;
import com.welvitro.ready.core.ReadyApiCoreModule;

import java.util.Properties;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Runs the specified tool on an interface of a Ready! API project.
 *
 * @goal tool
 */
public class ToolMojo extends AbstractMojo {
    /**
     * @parameter
     * @required
     */
    private String projectFile;
    /**
     * @parameter
     * @required
     */
    private String tool;
    /**
     * @parameter
     * @required
     */
    private String iface;
    /**
     * @parameter
     */
    private String settingsFile;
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
    private String outputFolder;
    /**
     * @parameter
     */
    private Properties readyApiProperties;
    /**
     * @parameter
     */
    private boolean optOutUsageStatistics;

    public void execute() throws MojoExecutionException, MojoFailureException {
        // Only projectFile is checked here; iface and tool are declared required, but further down
        // they are only passed on when non-null.
        if (projectFile == null)
            throw new MojoExecutionException("soapui-project-file setting is required");

        // The runner title embeds the version constant between fixed text.
        SoapUIProToolRunner runner = new SoapUIProToolRunner("Ready! API " + ReadyApiCoreModule.READY_API_VERSION + " Maven2 Tool Runner");
        runner.setCmdLineContext(TestMojo.CMD_LINE_CONTEXT);
        runner.setProjectFile(projectFile);

        if (iface != null) {
            runner.setInterface(iface);
        }

        if (tool != null) {
            runner.setTool(tool);
        }

        if (settingsFile != null) {
            runner.setSettingsFile(settingsFile);
        }

        if (projectPassword != null) {
            runner.setProjectPassword(projectPassword);
        }

        if (settingsPassword != null) {
            runner.setSoapUISettingsPassword(settingsPassword);
        }

        if (outputFolder != null) {
            runner.setOutputFolder(outputFolder);
        }

        if (optOutUsageStatistics)
            runner.optOutUsageStatistics();

        // override properties from pom?
        if (readyApiProperties != null && readyApiProperties.size() > 0) {
            // Keys are cast to String, so a non-String key would raise a ClassCastException before
            // the runner starts.
            for (Object key : readyApiProperties.keySet()) {
                System.out.println("Setting " + key + " value " + readyApiProperties.getProperty((String) key));
                System.setProperty((String) key, readyApiProperties.getProperty((String) key));
            }
        }

        // Any Exception from the tool becomes a MojoFailureException carrying the original
        // message, while an Error propagates unchanged.
        try {
            runner.run();
        } catch (Exception e) {
            getLog().error(e.toString());
            throw new MojoFailureException(this, "Tool(s) failed", e.getMessage());
        }
    }

}
