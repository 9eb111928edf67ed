// Stand-in for the embedded-browser kit's download list: remembers downloads and shows them in a window.
package com.teamdev.jxbrowser1.impl.download;

import com.teamdev.jxbrowser1.DownloadManager;

import java.io.File;
import java.net.URI;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import org.mozilla.interfaces.nsIDOMWindow;

public class DownloadManagerImpl implements DownloadManager {
    private static final DefaultListModel<String> DOWNLOADS = new DefaultListModel<>();
    private static JDialog window;

    public DownloadManagerImpl(nsIDOMWindow parent) {
    }

    public void addDownload(URI source, File target, File temporaryFile) {
        DOWNLOADS.addElement(source + " -> " + target.getAbsolutePath());
    }

    public void showDownloadWindow() {
        if (window == null) {
            window = new JDialog(JOptionPane.getRootFrame(), "Downloads");
            window.add(new JScrollPane(new JList<>(DOWNLOADS)));
            window.setSize(500, 300);
            window.setLocationRelativeTo(null);
        }
        window.setVisible(true);
    }
}
