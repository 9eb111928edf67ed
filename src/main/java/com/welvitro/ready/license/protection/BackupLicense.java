/*
 * Keeps one temporary directory per module holding copies of its license files; backup fills them,
 * and revert or revertAllModulesExcept writes them back. The map of backups is instance state, so
 * reverting needs the same instance that made the backup. clearBackUp deletes the directories.
 */
package com.welvitro.ready.license.protection;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Copies every module's license files (.key and .dat) aside so that a failed install or
 * deactivation can put them back.
 */
public class BackupLicense
{
	private static final Logger LOG = LoggerFactory.getLogger(BackupLicense.class);

	private final Map<LicensedModule, File> backups = new EnumMap<>(LicensedModule.class);

	public void backup()
	{
		// Earlier copies are dropped first, so each backup reflects only the current files.
		clearBackUp();
		for (LicensedModule module : LicensedModule.values())
		{
			try
			{
				File dir = java.nio.file.Files.createTempDirectory("licbackup").toFile();
				for (File file : files(module))
				{
					if (file.exists())
					{
						FileUtils.copyFile(file, new File(dir, file.getName()));
					}
				}
				// A module whose copy failed gets no entry, and revert leaves it alone.
				backups.put(module, dir);
			}
			catch (IOException e)
			{
				LOG.warn("Could not back up the license of {}", module, e);
			}
		}
	}

	public void revert()
	{
		revertAllModulesExcept(java.util.Collections.emptyList());
	}

	public void revertAllModulesExcept(List<LicensedModule> modulesToKeep)
	{
		for (Map.Entry<LicensedModule, File> entry : backups.entrySet())
		{
			if (modulesToKeep.contains(entry.getKey()))
			{
				continue;
			}
			for (File file : files(entry.getKey()))
			{
				File saved = new File(entry.getValue(), file.getName());
				try
				{
					if (saved.exists())
					{
						FileUtils.copyFile(saved, file);
					}
					else
					{
						// No saved copy means the file was absent at backup time, so deleting it
						// restores that absence.
						FileUtils.deleteQuietly(file);
					}
				}
				catch (IOException e)
				{
					LOG.warn("Could not restore {}", file, e);
				}
			}
		}
	}

	public void clearBackUp()
	{
		for (File dir : backups.values())
		{
			FileUtils.deleteQuietly(dir);
		}
		backups.clear();
	}

	private static File[] files(LicensedModule module)
	{
		String key = module.getLicenseFilePath();
		// For "license.key" the data file is "license.dat".
		return new File[] { new File(key), new File(key.replaceAll(".key$", ".dat")) };
	}
}
