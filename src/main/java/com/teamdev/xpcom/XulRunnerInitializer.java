/*
 * Starts the XULRunner engine at most once per JVM, guarded by a static flag. The constructor runs
 * the XULRunner installer. initialize finds a GRE in the 1.8 to 1.9+ range and, if no location
 * provider was given, builds a DefaultLocationProvider from the user home, a profile directory and
 * the temp directory. It then initializes Mozilla and embedding with the provider's "GreD"
 * directory, notifies the profile and applies default preferences. Finally it replaces the
 * factories behind the helper-app dialog and prompt-service contracts with its own.
 */
package com.teamdev.xpcom;

import com.teamdev.xpcom.unpack.XulrunnerInstaller;
import com.teamdev.xpcom.promptservice.impl.nsPromptServiceFactory;
import com.teamdev.xpcom.util.ComponentRegistry;
import com.teamdev.xpcom.util.PrefsManager;

import java.io.File;
import java.io.FileNotFoundException;

import org.mozilla.xpcom.GREVersionRange;
import org.mozilla.xpcom.IAppFileLocProvider;
import org.mozilla.xpcom.Mozilla;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initializes xulrunner
 *
 */
class XulRunnerInitializer {
  private static final Logger LOG = LoggerFactory.getLogger(XulRunnerInitializer.class);

  /**
   * The flag is static, so it is shared by every instance. Because it is set before any work
   * starts, a later call after a failed attempt also returns at once.
   */
  private static boolean initialized = false;
  private IAppFileLocProvider locationProvider;

  public XulRunnerInitializer(IAppFileLocProvider locationProvider) {
    this.locationProvider = locationProvider;
    // The install step runs on construction, even when initialize later returns early.
    new XulrunnerInstaller().install();
  }

  public void initialize() {
    if (initialized) {
      return;
    }

    initialized = true;

    // Both true flags make the lower and upper bounds inclusive.
    GREVersionRange versionRange = new GREVersionRange("1.8", true, "1.9+", true);

    GREVersionRange[] grerange = {
            versionRange
    };

    Mozilla mozilla = Mozilla.getInstance();

    File grePathWithProperties;

    // Step 1: Find the GRE whose version matches versionRange.
    try {
      grePathWithProperties = mozilla.getGREPathWithProperties(grerange, null);

      // If a file was found, use its parent directory
      if (!grePathWithProperties.isDirectory()) {
        // If the lookup returns a file inside the GRE, the GRE path becomes that file's canonical
        // parent directory. Any exception is rethrown unchecked, including a NullPointerException
        // from a null lookup result.
        grePathWithProperties = new File(grePathWithProperties.getParentFile().getCanonicalPath());
      }


    } catch (Exception e) {
      throw new RuntimeException(e);
    }


    File grePath = grePathWithProperties;

    LOG.debug("XULRunner GRE Path: " + grePath.getAbsolutePath());

    // Location provider initializing, if it isn't specified

    if (locationProvider == null) {
      LOG.debug("LocationProvider is null, so create a new one...");

      File homeDir;
      File profileDir;
      File tmpDir;

      // user home dir
      homeDir = new File(System.getProperty("user.home"));
      LOG.debug("\tUser home directory: " + homeDir.getAbsolutePath());
      if (!homeDir.exists()) {
        throw new RuntimeException(
                "XULRunner cannot be initialized because user home directory doesn't exist");
      }


      // Profile dir
      String XULRunnerRoot = System.getProperty("jxbrowser.xulrunner.dir");


      // Without the jxbrowser.xulrunner.dir property, the root is ".JxBrowser" under the user
      // home, and the profile then becomes "<version>-profile" inside that root.
      if (XULRunnerRoot == null) {
        StringBuilder sb = new StringBuilder();
        sb.append(homeDir.getAbsolutePath());
        sb.append(File.separator);
        sb.append(".JxBrowser");
        XULRunnerRoot = sb.toString();
      }
      LOG.debug("\tXULRunner directory: " + XULRunnerRoot);

      File jxBrowserRoot = new File(XULRunnerRoot);

      String version = new XulrunnerInstaller().readVersion();
      LOG.debug("\tXULRunner version: " + version);
      profileDir = new File(jxBrowserRoot, version + "-profile");

      // Override profile path from system property
      String profilePathOverride = System.getProperty("jxbrowser.xulrunner.profile.dir");
      // The override is used only if that directory already exists; otherwise the default profile
      // path is used and created.
      if (profilePathOverride != null) {
        File profilePathOverrideDir = new File(profilePathOverride);
        if (profilePathOverrideDir.exists()) {
          profileDir = profilePathOverrideDir;
        }
      }


      if (!profileDir.exists()) {
        // mkdirs also creates missing parents, such as the ".JxBrowser" root itself.
        boolean created = profileDir.mkdirs();
        if (!created) {
          throw new RuntimeException(
                  "Cannot create profile directory: " + profileDir.getAbsolutePath());
        }
      }
      LOG.debug("\tXULRunner profile directory: " + profileDir.getAbsolutePath());
      LOG.debug("\tXULRunner profile directory exists: " + profileDir.exists());

      // Tmp. dir
      String tmpPath = System.getProperty("java.io.tmpdir");

      // The temp directory is not checked here. DefaultLocationProvider validates it, and its
      // FileNotFoundException is wrapped below.
      tmpDir = new File(tmpPath);


      LOG.debug("\tTemp directory: " + tmpDir.getAbsolutePath());
      LOG.debug("\tTemp directory exists: " + tmpDir.exists());

      // Location provider initializing

      try {
        locationProvider = new DefaultLocationProvider(grePath, profileDir, homeDir, tmpDir);
      } catch (FileNotFoundException e) {
        throw new RuntimeException(e);
      }
    }

    boolean[] persist = new boolean[1];

    // A provider supplied by the caller must answer "GreD"; a null answer fails on getAbsolutePath
    // below.
    File greHome = locationProvider.getFile("GreD", persist);

    LOG.debug("Initialize Mozilla with GRE home: " + greHome.getAbsolutePath());
    // mozilla.initialize runs before initEmbedding, and the profile is notified only after
    // embedding is up.
    mozilla.initialize(greHome);

    LOG.debug("Initialize embedding...");
    // The GRE home is used both as the libxul directory and as the application directory
    mozilla.initEmbedding(greHome, greHome, locationProvider);

    LOG.debug("Notifying Mozilla profile...");
    mozilla.notifyProfile();

    // Initialize engine default settings
    LOG.debug("Initialize Mozilla profile default settings...");
    PrefsManager.getInstance().applyDefaults();

    // Replace the helper app dialog and prompt service components with own ones
    registerComponents();
  }

  public void notifyProfile() {
    Mozilla.getInstance().notifyProfile();
  }


  private void registerComponents() {
    ComponentRegistry cr = new ComponentRegistry();
    String prefferedContract;

    prefferedContract = "@mozilla.org/helperapplauncherdialog;1";
    // The replacement factory is registered under the CID that was bound to this contract before
    // unregistering.
    String helperAppDialogFactoryCid = cr.unregisterContract(prefferedContract);
    cr.registerFactory(helperAppDialogFactoryCid,
            prefferedContract,
            "nsUnknownContentTypeDialog", new HelperAppDialogFactory());

    prefferedContract = "@mozilla.org/embedcomp/prompt-service;1";
    String promptServiceCid = cr.unregisterContract(prefferedContract);
    // The prompt-service factory is registered under this fixed CID instead of the one returned by
    // unregisterContract.
    promptServiceCid = "{A2112D6A-0E28-421f-B46A-25C0B308CBD0}";
    cr.registerFactory(promptServiceCid,
            prefferedContract,
            "nsPromptService", new nsPromptServiceFactory());
  }
}
