/*
 * Handles downloads that the Gecko engine cannot display itself. When the engine reports that it
 * can't handle some content, show asks the registered content handler whether it accepts the MIME
 * type. If it does, the handler receives the URL. If not, the user picks a save location in a file
 * picker, the launcher saves to that file and the download window opens. The file prompt and the
 * download window both find their parent DOM window the same way: they query the engine-supplied
 * context object for an interface requestor and ask it for an nsIDOMWindow. promptForSaveToFile
 * goes through the same picker.
 */
package com.teamdev.xpcom;

import com.teamdev.jxbrowser1.ContentHandler;
import com.teamdev.jxbrowser1.DownloadManager;
import com.teamdev.jxbrowser1.impl.download.ContentHandlingServices;
import com.teamdev.jxbrowser1.impl.download.DownloadManagerImpl;
import com.teamdev.xpcom.util.FilePickerDialog;
import com.teamdev.xpcom.util.FlagUtil;
import com.teamdev.xpcom.util.XPCOMManager;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIHelperAppLauncher;
import org.mozilla.interfaces.nsIHelperAppLauncherDialog;
import org.mozilla.interfaces.nsIInterfaceRequestor;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.interfaces.nsIMIMEInfo;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.Mozilla;

/**
 * An implementation of <b>nsIHelperAppLauncherDialog</b>.
 *
 */

public class HelperAppLauncherDialog implements nsIHelperAppLauncherDialog {


  /** {@inheritDoc} */
  public nsILocalFile promptForSaveToFile(nsIHelperAppLauncher iHelperAppLauncher, nsISupports iSupports, String defaultFile, String suggestedFileExtension, boolean forcePrompt) {
    // Only the context object and the default file name reach the picker. Its result, which may be
    // null as the check in show allows, goes back to the engine as the chosen file.
    return promptForFile(iSupports, defaultFile);
  }

  /** {@inheritDoc} */
  public void show(nsIHelperAppLauncher launcher, nsISupports supports, long flags) {

    // Only the REASON_CANTHANDLE reason leads to any action; for any other flags value, show
    // returns without doing anything.
    if (FlagUtil.checkFlag(flags, nsIHelperAppLauncherDialog.REASON_CANTHANDLE)) {
      // The source spec is parsed before either branch, so a spec that URI.create rejects throws
      // IllegalArgumentException even when the content would have been saved.
      URI uri = URI.create(launcher.getSource().getSpec());

      ContentHandler handler = ContentHandlingServices.getInstance().getHandler();
      nsIMIMEInfo mimeInfo = launcher.getMIMEInfo();

      // A missing handler and a handler that declines the MIME type both fall back to saving. Only
      // a handler that accepts the type gets the URL.
      if (null == handler || !handler.canHandleContent(mimeInfo.getType())) {
        nsILocalFile file = promptForFile(supports, launcher.getSuggestedFileName());
        // A null picker result skips both the save and the download window.
        if (file != null) {
          launcher.saveToDisk(file, true);
          showDownloadWindow2(supports);
        }
      } else {
        try {
          handler.handleContent(uri.toURL());
        } catch (MalformedURLException e) {
          // uri.toURL() throws MalformedURLException when java.net.URL has no handler for the
          // scheme; it is rethrown unchecked because the interface method declares no checked
          // exceptions.
          throw new RuntimeException(e);
        }
      }
    }
  }

  /**
   * Resolves the parent window the same way promptForFile does and opens the download window for
   * it, without adding any entry of its own.
   */
  private void showDownloadWindow2(nsISupports supports) {
    XPCOMManager manager = XPCOMManager.getInstance();
    nsIInterfaceRequestor iir =
            manager.queryInterface(supports, nsIInterfaceRequestor.class);
    nsIDOMWindow window = manager.getInterface(iir, nsIDOMWindow.class);

    new DownloadManagerImpl(window).showDownloadWindow();
  }

  /**
   * File.createTempFile uses the target's name as the prefix, and it throws
   * IllegalArgumentException for a prefix shorter than three characters; for example, a target
   * named "a" fails here before anything is added.
   */
  private void addDownload(nsIDOMWindow window, URI uri, File file) {
    DownloadManager downloadManager = new DownloadManagerImpl(window);

    File tmpFile = null;
    try {
      tmpFile = File.createTempFile(file.getName(), ".tmp");
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    downloadManager.addDownload(uri, file, tmpFile);
    downloadManager.showDownloadWindow();
  }

  /**
   * Opens a dialog where the user can specify where to save the file.
   *
   * @param supports given object must implement "nsIInterfaceRequester"
   * @param defaultFile default file name to save to
   * @return the file to save to
   */
  private nsILocalFile promptForFile(nsISupports supports, String defaultFile) {
    XPCOMManager manager = XPCOMManager.getInstance();
    nsIInterfaceRequestor requestor =
            manager.queryInterface(supports, nsIInterfaceRequestor.class);


    // The window obtained from the requestor becomes the picker's parent.
    nsIDOMWindow parentWindow = manager.getInterface(requestor, nsIDOMWindow.class);

    FilePickerDialog filePickerDialog = new FilePickerDialog();
    return filePickerDialog.saveFile(parentWindow, defaultFile);

  }

  /**
   * Returns this interface with the specified IID.
   *
   * @param iid the IID to cast this object to
   * @return the requested interface
   */
  public nsISupports queryInterface(String iid) {
    return Mozilla.queryInterface(this, iid);
  }
}
