/*
 * Runs the REST-method delete action for two methods of one resource under a SoapUI Pro core
 * created with `false`. The action's dialog is found by polling the open windows. The test checks
 * that the dialog's table lists both methods, clicks OK, disposes any second dialog that appears,
 * and finally checks that the resource still has both methods.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.actions.multi.MultiBaseAction;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;

import java.awt.Window;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The delete action lists every selected REST method; its OK stays behind the licence check, so
 * without a licence nothing is deleted.
 */
class MultiRestMethodDeleteActionTest {

    @Test
    void listsSelectedMethodsAndRefusesDeleteWithoutLicense(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(false, dir.resolve("settings.xml").toString()), false);
        RestService service = (RestService) new WsdlProjectPro().addNewInterface("Greeting", "rest");
        RestResource resource = service.addNewResource("greeting", "/greeting");
        ModelItem[] selected = { resource.addNewMethod("Get"), resource.addNewMethod("Post") };
        // The action runs later on the Swing event thread, so this test thread stays free to look
        // for the dialog it opens.
        SwingUtilities.invokeLater(() -> new MultiRestMethodDeleteAction().perform(selected, null));

        JDialog dialog = null;
        // Polls up to 100 times every 100 ms, about 10 s, keeping the last showing `JDialog` it
        // finds.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                dialog = w instanceof JDialog && w.isShowing() ? (JDialog) w : dialog;
            }
        }
        // Two rows, one for each selected method, Get and Post.
        assertEquals(2, find(dialog, JTable.class, null).getRowCount());
        // The OK button is located by its label from the action's messages, under the shared OK
        // id.
        AbstractButton ok = find(dialog, AbstractButton.class,
                MultiRestMethodDeleteAction.messages.get(MultiBaseAction.DIALOG_OK_ID));
        SwingUtilities.invokeLater(ok::doClick);
        // Waits up to about 5 s for any other showing dialog and disposes it on the event thread.
        // Setting `i` to 50 ends the loop once this pass is done.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w != dialog && w.isShowing()) {
                    SwingUtilities.invokeAndWait(w::dispose);
                    i = 50;
                }
            }
        }
        SwingUtilities.invokeAndWait(dialog::dispose);
        // A count of 2 means neither Get nor Post was removed.
        assertEquals(2, resource.getRestMethodCount());
    }
}
