/*
 * Prepares names and directories for saving a project as a tree of files: one method makes sure a
 * target directory exists, reporting any failure to both the user and the log, and the other turns
 * a name into a string usable as a file name.
 */
package com.eviware.soapui.impl.support.loadsave;

import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

public class CompositeProjectUtils {

    private static Logger log = Logger.getLogger(CompositeProjectUtils.class);

    /**
     * Returns true if dir is already a directory or was just created; mkdir makes only the last
     * path segment, so a missing parent also fails.
     */
    public static boolean checkAndCreate(String name, File dir) {
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                UISupport.showErrorMessage("Error saving " + name);
                log.error("Can not create directory " + name);
                return false;
            }
        } else {
            if (!dir.isDirectory()) {
                UISupport.showErrorMessage("File with that name " + name + "alrady exists.");
                log.error("File with that name " + name + "alrady exists, but not directory."); 
                return false;
            }
        }
        return true;
    }

    public static String normalizeCompositeFilenames(String name) {
        StringBuffer buffer = new StringBuffer();
        for (int c = 0; c < name.length(); c++) {
            Character cc = Character.valueOf(name.charAt(c));
            // Whitespace becomes a dash, so "My Test" yields "My-Test".
            if (Character.isWhitespace(cc)) {
                buffer.append('-');
            } else if (Character.isLetterOrDigit(cc)) {
                buffer.append(cc);
            } else {
                String s = cc.toString();
                // A surrogate pair is encoded as one code point, and the loop index skips its low
                // half.
                if (Character.isHighSurrogate(cc) && c + 1 < name.length() && Character.isLowSurrogate(name.charAt(c + 1))) {
                    s = name.substring(c, c + 2);
                    c++;
                }
                try {
                    // URL encoding turns '/' into "%2F"; if encoding fails, the character is
                    // dropped.
                    buffer.append(URLEncoder.encode(s, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    log.error(e.getMessage(), e);
                    log.info(cc + "will be ignored due error!");
                }
            }
        }
        return buffer.toString();
    }

}
