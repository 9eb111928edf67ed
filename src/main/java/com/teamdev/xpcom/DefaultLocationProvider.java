package com.teamdev.xpcom;

import com.jniwrapper.PlatformContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.mozilla.xpcom.IAppFileLocProvider;

/**
 * Default implementation that provides Gecko-based engine with paths. All required paths and
 * files are initialized automatically.
 *
 */

public class DefaultLocationProvider implements IAppFileLocProvider {

  /**
   * Java property should be set to user defined directory to load plugins from.
   */
  public static final String propertyForPluginPath = "jxbrowser.plugin.dir";

  /**
   * System-wide plugin folders used as the second entry of the plugin list on Mac and Linux.
   */
  private static final String MAC_PLUGIN_DIR_PATH = "/Library/Internet Plug-Ins";

  private static final String LINUX_PLUGIN_DIR_PATH = "/usr/lib/mozilla/plugins";

  //
  //  Directory service keys
  //

  // Defaults
  private static final String DEFAULTS_ROOT_KEY = "DefRt";
  private static final String PREF_DEFAULTS_KEY = "PrfDef";

  // Chrome and plugins
  private static final String CHROME_KEY = "AChrom";
  /**
   * APluginsDL is never put in locations; only getFiles answers it, with a directory list.
   */
  private static final String PLUGINS_KEY = "APlugns";
  private static final String PLUGINS_DL_KEY = "APluginsDL";

  // Profile data
  private static final String PREF_DIR_KEY = "PrefD";
  private static final String PREF_FILE_KEY = "PrefF";
  /**
   * Package-visible so other classes in this package can look up the profile directory by the same
   * key.
   */
  static final String PROFILE_KEY = "ProfD";
  private static final String USER_CHROME_KEY = "UChrm";
  private static final String LOCAL_STORE_KEY = "LclSt";
  private static final String USER_HISTORY_KEY = "UHist";
  private static final String MIME_TYPES_KEY = "UMimTyp";
  private static final String DOWNLOADS_KEY = "DLoads";

  private final File greDir;
  private final File profileDir;
  private final File defaultsDir;
  private final File homeDir;
  private final File tmpDir;

  // Used as root:
  private final File componentsDir;
  private final File chromeDir;
  private final File pluginsDir;

  // Application defaults:
  private final File prefDefaultsDir;

  // Application data:
  private final File prefsFile;
  private final File userChromeDir;
  private final File historyFile;
  private final File mimeTypesFile;
  private final File localStoreFile;
  private final File downloadsFile;

  /**
   * Keys sort naturally in the TreeMap, so null keys are rejected; the wrapper synchronizes each
   * single call.
   */
  private final Map<String, File> locations;

  /**
   * Constructs DefaultLocationProvider. Perform validation of the given directories. If some
   * directory doesn't exists or isn't a directory, FileNotFoundException will be thrown.
   *
   * @param greDir host application dir
   * @param profileDir profile dir
   * @param homeDir users home dir
   * @param tmpDir mozilla temporary dir (for callbacks, downloads, etc)
   * @throws FileNotFoundException if some directory doesn't exists or isn't a directory
   */
  public DefaultLocationProvider(File greDir, File profileDir, File homeDir, File tmpDir)
          throws FileNotFoundException {

    // The GRE, profile and temp dirs are expected to be valid
    validateDirectory(greDir);
    // homeDir is not validated, so a null home is only detected later, in getFile.
    validateDirectory(profileDir);
    validateDirectory(tmpDir);

    this.greDir = greDir;
    defaultsDir = new File(this.greDir, "defaults");
    this.profileDir = profileDir;
    this.homeDir = homeDir;
    this.tmpDir = tmpDir;

    componentsDir = new File(this.greDir, "components");
    chromeDir = new File(this.greDir, "chrome");

    prefDefaultsDir = new File(defaultsDir, "pref");

    // Profile files are only paths; none of them has to exist yet.
    prefsFile = new File(profileDir, "prefs.js");
    userChromeDir = new File(profileDir, "chrome");
    historyFile = new File(profileDir, "history.dat");
    mimeTypesFile = new File(profileDir, "mimeTypes.rdf");
    localStoreFile = new File(profileDir, "localstore.rdf");
    downloadsFile = new File(profileDir, "downloads.rdf");

    pluginsDir = new File(this.greDir, "plugins");

    // Filled once here and never changed afterwards.
    locations = Collections.synchronizedMap(new TreeMap<String, File>());

    registerLocations();
  }

  /**
   * Several keys map to the same File: GreD, MozBinD and CurProcD all point to the GRE dir, and
   * ProfD and PrefD both point to the profile dir.
   */
  private void registerLocations() {

// XUL
    locations.put("Home", homeDir);
    locations.put("TmpD", tmpDir);
    locations.put("GreD", greDir);
    locations.put("GreComsD", componentsDir);
    locations.put("MozBinD", greDir);
    locations.put("CurProcD", greDir);
    locations.put("ComsD", componentsDir);
    locations.put(CHROME_KEY, chromeDir);
    locations.put(PLUGINS_KEY, pluginsDir);

// App defaults
    locations.put(DEFAULTS_ROOT_KEY, defaultsDir);
    locations.put(PREF_DEFAULTS_KEY, prefDefaultsDir);
    locations.put(PROFILE_KEY, profileDir);
    locations.put(PREF_DIR_KEY, profileDir);

    // App profile
    locations.put(PREF_FILE_KEY, prefsFile);
    locations.put(USER_CHROME_KEY, userChromeDir);
    locations.put(USER_HISTORY_KEY, historyFile);
    locations.put(MIME_TYPES_KEY, mimeTypesFile);
    locations.put(LOCAL_STORE_KEY, localStoreFile);
    locations.put(DOWNLOADS_KEY, downloadsFile);
  }

  /**
   * Convenience method to check whether the given directory exists and is really a directory.
   *
   * @param directory a directory to be validated
   * @throws FileNotFoundException if given directory doesn't exists or isn't a directory
   */
  private void validateDirectory(File directory) throws FileNotFoundException {
    // The existence check comes first so a missing path gets its own message instead of "Not a
    // valid directory".
    if (!directory.exists()) {
      throw new FileNotFoundException(directory.getAbsolutePath()
              + " (Specified path does not exist)");
    }
    if (!directory.isDirectory()) {
      throw new FileNotFoundException(directory.getAbsolutePath()
              + " (Not a valid directory)");
    }

  }

  /**
   * Returns the plugin directories for the plugin directory list key and null for any other key.
   *
   * @param key file identifier
   * @return array of files for requested key and null otherwise
   */
  public File[] getFiles(String key) {
    // key must not be null. Every key other than the plugin list returns null.
    if (key.equals(PLUGINS_DL_KEY)) {
      File[] files = null;
      if (System.getProperty(propertyForPluginPath) != null) {
        // Layout: [0] GRE plugins, [1] platform plugin folder, [2] the jxbrowser.plugin.dir folder
        // if that property is set.
        files = new File[3];
        files[2] = new File(System.getProperty(propertyForPluginPath));
      } else {
        files = new File[2];
      }
      files[0] = pluginsDir;
      // On platforms other than Linux and Mac, slot 1 stays null.
      if (PlatformContext.isLinux()) {
        files[1] = new File(LINUX_PLUGIN_DIR_PATH);
      } else if (PlatformContext.isMacOS()) {
        files[1] = new File(MAC_PLUGIN_DIR_PATH);
      }

      return files;
    } else {
      return null;
    }
  }

  /**
   * Gets the single file registered with the specified key.
   *
   * @param key the key of the file
   * @param persistHolder an array of 1 boolean
   * @return the file not required to exist, or null if the key is not registered
   */
  public File getFile(String key, boolean[] persistHolder) {

    // An unregistered key gives null, so the engine can fall back to another provider.
    // persistHolder is left untouched.
    if (!locations.containsKey(key)) {
      return null;
    }

    File file = locations.get(key);
    // Only a registered key mapped to null gets here, for example Home when homeDir was null.
    if (null == file) {
      // A registered key without a file is a fatal configuration problem.
      throw new Error(
              "Some of profile file or directory not found. It's critical for mozilla");
    }

    return file;

  }
}
