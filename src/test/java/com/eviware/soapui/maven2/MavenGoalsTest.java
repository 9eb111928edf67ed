package com.eviware.soapui.maven2;

import org.apache.maven.plugin.MojoFailureException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class MavenGoalsTest
{
	private static void set(Object mojo, String field, Object value) throws Exception
	{
		Field f = mojo.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(mojo, value);
	}

	@Test
	void loadTestAndStartVirtsGoalsRefuseWithoutLicenseAndStopGoalReleases(@TempDir Path dir) throws Exception
	{
		Path project = dir.resolve("example-project.xml");
		Files.writeString(project, "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"Example\"/>");
		LoadTestMojo loadTest = new LoadTestMojo();
		set(loadTest, "projectFile", project.toString());
		set(loadTest, "users", "2");
		set(loadTest, "limits", "5");

		MojoFailureException refused = assertThrows(MojoFailureException.class, loadTest::execute);
		assertEquals("LoadTest(s) failed", refused.getMessage());
		assertTrue(refused.getLongMessage().contains("No valid API Load license"), refused.getLongMessage());

		StartVirtsMojo startVirts = new StartVirtsMojo();
		set(startVirts, "projectFile", project.toString());
		refused = assertThrows(MojoFailureException.class, startVirts::execute);
		assertEquals("Virt(s) failed", refused.getMessage());
		assertTrue(refused.getLongMessage().contains("license"), refused.getLongMessage());

		new StopVirtsMojo().execute();
		assertNull(TestMojo.CMD_LINE_CONTEXT.getCore());
	}

	@Test
	void toolGoalWritesTheInterfaceJarAndFailsOnAnUnknownTool(@TempDir Path dir) throws Exception
	{
		ToolMojo tool = new ToolMojo();
		set(tool, "projectFile", Path.of("examples", "demo-project.xml").toAbsolutePath().toString());
		set(tool, "iface", "Greeting");
		set(tool, "tool", "XmlBeansCompileAction");
		set(tool, "outputFolder", dir.toString());
		tool.execute();
		assertTrue(Files.size(dir.resolve("Greeting.jar")) > 0);

		set(tool, "tool", "NoSuchTool");
		MojoFailureException failed = assertThrows(MojoFailureException.class, tool::execute);
		assertEquals("Tool(s) failed", failed.getMessage());
	}
}
