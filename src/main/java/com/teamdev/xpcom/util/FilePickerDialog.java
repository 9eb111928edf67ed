package com.teamdev.xpcom.util;

import java.io.File;
import java.util.Set;

import org.mozilla.interfaces.nsIDOMWindow;
import org.mozilla.interfaces.nsIFilePicker;
import org.mozilla.interfaces.nsILocalFile;
import org.mozilla.xpcom.Mozilla;

/**
 * File picker dialog implementation. <br> 
 *
 * Creating an instance of this class requires XPCOM to be initialized,
 * otherwise construction fails.
 * 
 */
public class FilePickerDialog {
	
    /**
     * The contract id of the nsIFilePicker component.
     */
    private static final String filePickerContractId = "@mozilla.org/filepicker;1";
	/**
	 * One picker per dialog object, created when the object is constructed. Every show call runs
	 * init again on this same picker.
	 */
	private final nsIFilePicker filePicker;
    
	{
		filePicker = XPCOMManager.getInstance().newComponent(filePickerContractId,
				nsIFilePicker.class);
	}
	
	private void configure(short mode, nsIDOMWindow parent, 
			String title, String defaultName, File displayDir, Set<FileFilter>filters) {
        filePicker.init(parent, title, mode);
        
        if (null != displayDir) {
        	// A path that does not exist also fails isDirectory and is rejected.
        	if(!displayDir.isDirectory()) {
        		throw new IllegalArgumentException("baseDir must be a directory");
        	} else {
        		nsILocalFile localFile = Mozilla.getInstance().newLocalFile(displayDir.getPath(), true);
        		filePicker.setDisplayDirectory(localFile);
        	}
        }
        
        if (null != defaultName) {
        	filePicker.setDefaultString(defaultName);
        }
        
        // Each extension is followed by " ;", so {"*.txt", "*.log"} gives "*.txt ;*.log ;" in the
        // set's iteration order. An empty extension set gives "".
        if (null != filters) {
        	for (FileFilter filter : filters) {
        		StringBuilder sb = new StringBuilder();
        		for (String ext : filter.getExtensions()) {
        			sb.append(ext);
        			sb.append(" ;");
        		}
        		filePicker.appendFilter(filter.getTitle(), sb.toString());
        	}
        }
	}
	
    /**
     * Displays a dialog that asks the user to select a file to open.
     * 
     * @param parent nsIDomWindow
     * @param title the title of the open dialog window
     * @param defaultName the default name of the file
     * @param displayDir the directory where the dialog opens
     * @param filters filters for file extension
     * @return the selected file or null if the user cancels
     */
	public nsILocalFile showOpenDialog(nsIDOMWindow parent,
			String title, String defaultName, File displayDir,
			Set<FileFilter> filters) {

		// A null title falls back to a fixed default. Other null arguments are simply not applied.
		configure(nsIFilePicker.modeOpen, parent,
				(null == title) ? "Open file..." : title,
				defaultName, displayDir,filters);
		
		// Any result other than returnOK, including cancel, yields null.
		return (nsIFilePicker.returnOK == filePicker.show())
				? filePicker.getFile()
				: null;
	}
	
    /**
     * Displays a dialog that asks the user to select the location to save a file.
     * 
     * @param parent nsIDomWindow
     * @param title the title of the save dialog window
     * @param defaultname the default name of the file
     * @param baseDir the directory where the dialog opens
     * @param filters filters for file extension
     * @return the location where the file should be saved or null if the user cancels
     */
	public nsILocalFile showSaveDialog(nsIDOMWindow parent, String title,
			String defaultname, File baseDir, Set<FileFilter> filters) {
		 
		configure(nsIFilePicker.modeSave, parent,
				(null == title) ? "Save file as..." : title,
				defaultname, baseDir, filters);
		
		// Save accepts both returnOK and returnReplace, where the user agreed to overwrite. Any
		// other result counts as cancel and yields null.
		short result = filePicker.show();
		return ((nsIFilePicker.returnOK != result)
				&& (nsIFilePicker.returnReplace != result))
				? null : filePicker.getFile();
	}
	
    /**
     * Saves a file.
     *
     * @param defaultname the default name of the file
     * @return the file location selected.  Returns null if the user cancelled
     * the save.
     */
    public nsILocalFile saveFile(nsIDOMWindow parent, String defaultname) {
        // Uses the default save title and sets no directory and no filters.
        return showSaveDialog(parent, null, defaultname, null, null);
    }
}
