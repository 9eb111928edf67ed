/*
 * Runs Maven goals directly by writing their private fields as injected parameters. The load test
 * and start virts goals stop with a licence failure, the stop goal clears the command line
 * context's core, and the tool goal builds an interface jar or fails on an unknown tool name.
 */
package com.eviware.soapui.maven2;

import org.apache.maven.plugin.MojoFailureException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.apache.commons.lang3.reflect.FieldUtils.writeDeclaredField;
import static org.junit.jupiter.api.Assertions.*;

class MavenGoalsTest
{
	@Test
	void loadTestAndStartVirtsGoalsRefuseWithoutLicenseAndStopGoalReleases(@TempDir Path dir) throws Exception
	{
		Path project = dir.resolve("example-project.xml");
		// A project with only a name is enough to reach the licence check.
		Files.writeString(project, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Example\"/>");
		LoadTestMojo loadTest = new LoadTestMojo();
		writeDeclaredField(loadTest, "projectFile", project.toString(), true);
		writeDeclaredField(loadTest, "users", "2", true);
		writeDeclaredField(loadTest, "limits", "5", true);

		// With no licence the goal fails with a short message and the licence reason in the long
		// message.
		MojoFailureException refused = assertThrows(MojoFailureException.class, loadTest::execute);
		assertEquals("LoadTest(s) failed", refused.getMessage());
		assertTrue(refused.getLongMessage().contains("No valid API Load license"), refused.getLongMessage());

		StartVirtsMojo startVirts = new StartVirtsMojo();
		writeDeclaredField(startVirts, "projectFile", project.toString(), true);
		refused = assertThrows(MojoFailureException.class, startVirts::execute);
		assertEquals("Virt(s) failed", refused.getMessage());
		assertTrue(refused.getLongMessage().contains("license"), refused.getLongMessage());

		// Needs no fields set; afterwards the shared command line context holds no core.
		new StopVirtsMojo().execute();
		assertNull(TestMojo.CMD_LINE_CONTEXT.getCore());
	}

	@Test
	void toolGoalWritesTheInterfaceJarAndFailsOnAnUnknownTool(@TempDir Path dir) throws Exception
	{
		ToolMojo tool = new ToolMojo();
		// Relative to the working directory, so the test must run from the module root.
		writeDeclaredField(tool, "projectFile", Path.of("examples", "demo-project.xml").toAbsolutePath().toString(), true);
		writeDeclaredField(tool, "iface", "Greeting", true);
		writeDeclaredField(tool, "tool", "XmlBeansCompileAction", true);
		writeDeclaredField(tool, "outputFolder", dir.toString(), true);
		tool.execute();
		// The jar is named after the interface, here Greeting.jar in the output folder.
		assertTrue(Files.size(dir.resolve("Greeting.jar")) > 0);

		// The same mojo with an unknown tool name fails instead.
		writeDeclaredField(tool, "tool", "NoSuchTool", true);
		MojoFailureException failed = assertThrows(MojoFailureException.class, tool::execute);
		assertEquals("Tool(s) failed", failed.getMessage());
	}
}
