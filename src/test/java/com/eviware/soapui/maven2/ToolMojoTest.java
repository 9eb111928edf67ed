package com.eviware.soapui.maven2;

import org.apache.maven.plugin.MojoFailureException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class ToolMojoTest
{
	private static void set(Object mojo, String field, Object value) throws Exception
	{
		Field f = mojo.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(mojo, value);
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
