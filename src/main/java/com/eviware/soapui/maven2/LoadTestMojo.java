/*
 * Runs a load test project from Maven as a goal bound to the integration-test phase. It first
 * checks the skip switches and the required project file, then builds a LoadUIProjectRunner and a
 * LoadUITestParamsImpl. Runner-level settings such as files, passwords and properties go on the
 * runner, and test-level settings go on the params object. Both are copied only when set. It then
 * copies readyApiProperties into JVM system properties, hands the params to the runner and turns
 * the run result into a Maven failure. The runner is given the command-line context held in
 * TestMojo, which the other goals in this package also use.
 */
package com.eviware.soapui.maven2;

import com.welvitro.ready.cmd.RunnerProductInfo;
import com.welvitro.ready.cmd.runner.loaduicommandlinerunner.LoadUICommandLineOptions;
import com.welvitro.ready.cmd.runner.loaduicommandlinerunner.LoadUIProjectRunner;
import com.welvitro.ready.cmd.runner.loaduicommandlinerunner.LoadUITestParamsImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * Executes the specified LoadUI NG project
 *
 * @goal loadtest
 * @phase integration-test
 */
public class LoadTestMojo extends AbstractMojo {
    /**
     * @parameter
     */
    private String users;
    /**
     * @parameter
     */
    private String[] statistics;
    /**
     * @parameter
     */
    private String reports;
    /**
     * @parameter
     */
    private String limits;
    /**
     * @parameter
     */
    private String[] export;
    /**
     * @parameter
     */
    private String abort;
    /**
     * @parameter
     */
    private boolean local;
    /**
     * @parameter
     */
    private Properties agents;
    /**
     * @parameter
     * @required
     */
    private String projectFile;
    /**
     * @parameter
     */
    private String loadTest;
    /**
     * @parameter
     */
    private String outputFolder;
    /**
     * @parameter
     */
    private String settingsFile;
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
    private boolean testFailIgnore;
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
    private String reportFormat;
    /**
     * @parameter
     */
    private boolean junitReport;
    /**
     * @parameter
     */
    private Properties readyApiProperties;
    /**
     * @parameter
     */
    private boolean optOutUsageStatistics;
    /**
     * @parameter
     */
    private String environment;

    public void execute() throws MojoExecutionException, MojoFailureException {
        // The goal ends quietly when either the plugin's skip flag is set or the system property
        // maven.test.skip is exactly "true"; the comparison is case-sensitive, so "TRUE" does not
        // skip.
        if (skip || System.getProperty("maven.test.skip", "false").equals("true")) {
            return;
        }

        // This check comes before any global state is changed, so a missing project file leaves
        // the runner name and the loadui.mode property untouched.
        if (projectFile == null)
            throw new MojoExecutionException("soapui-project-file setting is required");

        RunnerProductInfo.setRunnerName("LoadUIProjectRunner");
        // This is a JVM-wide system property, so it stays set for anything that runs later in the
        // same Maven process.
        System.setProperty("loadui.mode", "controller");

        LoadUIProjectRunner testRunner = new LoadUIProjectRunner();
        testRunner.setCmdLineContext(TestMojo.CMD_LINE_CONTEXT);
        testRunner.setProjectFile(projectFile);

        LoadUITestParamsImpl params = new LoadUITestParamsImpl();

        if (environment != null) {
            params.setEnvironment(environment);
        }

        if (outputFolder != null) {
            testRunner.setOutputFolder(outputFolder);
        }

        if (settingsFile != null) {
            testRunner.setSettingsFile(settingsFile);
        }

        if (projectPassword != null) {
            testRunner.setProjectPassword(projectPassword);
        }

        if (settingsPassword != null) {
            testRunner.setSoapUISettingsPassword(settingsPassword);
        }

        if (globalProperties != null) {
            testRunner.setGlobalProperties(globalProperties);
        }

        if (projectProperties != null) {
            testRunner.setProjectProperties(projectProperties);
        }

        if (limits != null) {
            // The limits string is split on colons, so "60:1000" is passed on as the two-element
            // array ["60", "1000"].
            params.setLimits(limits.split(":"));
        }

        if (loadTest != null) {
            params.setLoadTestName(loadTest);
        }

        if (users != null) {
            params.setUsers(users);
        }

        params.setStatisticsPages(statistics);
        // When statistics is unset, the params get an empty array instead of null.
        if (params.getStatisticsPages() == null) {
            params.setStatisticsPages(new String[0]);
        }
        if (abort != null) {
            params.setAbort(abort);
        }

        if (export != null) {
            params.setRawDataExport(export);
        }

        // Unlike most settings here, the report format is parsed and set even when reportFormat is
        // unset.
        params.setReportsFormat(LoadUICommandLineOptions.parseReportFormat(reportFormat));
        params.setGenerateJUnitReport(junitReport);
        // Grouping of the JUnit report by assertions is always switched on and cannot be
        // configured from the POM.
        params.setGroupJUnitReportByAssertions(true);
        if (reports != null) {
            params.setReportsDirectory(reports);
        }

        params.setLocal(local);

        if (optOutUsageStatistics) {
            testRunner.optOutUsageStatistics();
        }

        // Each agents entry keeps its key and has its value split on commas, so an entry a=x,y
        // becomes a -> ["x", "y"]. With no agents configured, an empty map is still set.
        Map<String, String[]> agentsMap = new HashMap<String, String[]>();
        if (agents != null) {
            for (Map.Entry<Object, Object> entry : agents.entrySet()) {
                agentsMap.put((String) entry.getKey(), ((String) entry.getValue()).split(","));
            }
        }
        params.setAgents(agentsMap);

        // override properties from pom?
        if (readyApiProperties != null && readyApiProperties.size() > 0) {
            // Each entry is printed to standard output together with its value and then set as a
            // system property before the runner starts.
            for (Object key : readyApiProperties.keySet()) {
                System.out.println("Setting " + key + " value " + readyApiProperties.getProperty((String) key));
                System.setProperty((String) key, readyApiProperties.getProperty((String) key));
            }
        }
        try {
            testRunner.setParams(params);
            boolean success = testRunner.run();
            if (!success) {
                getLog().info("LoadUI NG test executed with some failures.");

                // A run that reports failure only breaks the build when testFailIgnore is false.
                if (!testFailIgnore) {
                    throw new MojoFailureException("LoadTest(s) failed");
                }
            } else {
                getLog().info("LoadUI NG test executed successfully.");
            }
        } catch (Throwable e) {
            getLog().error(e.toString());
            e.printStackTrace();
            throw new MojoFailureException(this, "LoadTest(s) failed", e.getMessage());
        }
    }
}
