/*
 * Builds the workspace flyout buttons through TestStepButtonFactory.createButton: an empty project
 * from a prompted name, a project via a registry action, and imports of a chosen file or of a
 * bundled sample. Both import paths end in importProject, which shows any failure in an error
 * dialog instead of letting it escape the click handler.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.io.File;

import javax.swing.JButton;

/**
 * The buttons of the workspace's flyout menu: new, imported and sample projects.
 */
public class WorkspaceButtonFactory
{
	private static final String SAMPLES_DIR = "tutorials";

	public static JButton createEmptyProjectButton(Workspace workspace)
	{
		return TestStepButtonFactory.createButton("Empty Project", "/project.png", () -> {
			// Cancelling the prompt yields null, so no project is created.
			String name = UISupport.prompt("Name of the new project", "New Empty Project", "Project 1");
			if (name != null)
			{
				try
				{
					workspace.createProject(name, null);
				}
				catch (Exception e)
				{
					UISupport.showErrorMessage(e);
				}
			}
		});
	}

	public static JButton createProjectViaIntegrationButton(Workspace workspace)
	{
		return TestStepButtonFactory.createButton("Project from Integration", "/integration.png",
				TestStepButtonFactory.registryAction("NewProjectViaIntegrationAction", workspace));
	}

	public static JButton createImportProjectButton(Workspace workspace)
	{
		return TestStepButtonFactory.createButton("Import Project", "/import.png", () -> {
			// The open dialog is filtered to .xml files; a cancelled dialog returns null and
			// nothing is imported.
			File file = UISupport.getFileDialogs().open(workspace, "Import Project", ".xml", "Project files (*.xml)", null);
			if (file != null)
			{
				importProject(workspace, file);
			}
		});
	}

	public static SBLabel createTitleLabel()
	{
		SBLabel label = new SBLabel("Sample Projects");
		label.setForeground(GlobalStyles.AddFlyoutMenu.HEADER_TEXT_COLOR);
		return label;
	}

	/**
	 * Imports the sample project at the given path below the samples folder of the installation.
	 */
	public static JButton createImportSampleProjectButton(Workspace workspace, String name, String path)
	{
		return TestStepButtonFactory.createButton(name, "/project.png", () -> {
			// Resolves against the soapui.home system property and falls back to the working
			// directory; for example, path "a/b.xml" with the property unset gives
			// ./tutorials/a/b.xml.
			File file = new File(new File(System.getProperty("soapui.home", "."), SAMPLES_DIR), path);
			if (!file.exists())
			{
				UISupport.showErrorMessage("Sample project not found: " + file.getPath());
				return;
			}
			importProject(workspace, file);
		});
	}

	private static void importProject(Workspace workspace, File file)
	{
		try
		{
			// The absolute path is passed so the import gets a full path even when soapui.home is
			// relative.
			workspace.importProject(file.getAbsolutePath());
		}
		catch (Exception e)
		{
			UISupport.showErrorMessage(e);
		}
	}
}
