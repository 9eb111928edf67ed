/*
 * Builds the test suite flyout menu on the event thread with every dialog stubbed. The test
 * records the menu's location and button texts, clicks the first button, and checks that the suite
 * gained one test case with the prompted name. The after-each hook removes the stubbed dialogs and
 * reinstalls the current core with true, the flag the test sets to false.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.dialogs.XDialogs;

import java.awt.Component;
import java.awt.Point;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The test suite's flyout menu lists its items in order, and its first item adds a test case named
 * by the user to the suite.
 */
class PopupMenuFactoryTest {

    @AfterEach
    void resetDialogs() {
        UISupport.setDialogs(null);
        SoapUI.setSoapUICore(SoapUI.getSoapUICore(), true);
    }

    @Test
    void testSuiteMenuBuildsItemsAndAddsTestCase() throws Exception {
        // as in the desktop program; every text prompt is answered with "Login"
        SoapUI.setSoapUICore(SoapUI.getSoapUICore(), false);
        UISupport.setDialogs((XDialogs) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{XDialogs.class},
                (proxy, method, args) -> method.getName().equals("prompt") ? "Login" : null));
        WsdlTestSuite suite = new WsdlProject().addNewTestSuite("Suite");
        List<AbstractButton> buttons = new ArrayList<>();
        // A one-element array lets the lambda run on the event thread hand the menu's location
        // back to the test thread.
        Point[] location = new Point[1];

        // Creating, reading and clicking the menu all happen inside one invokeAndWait, so the
        // results are complete when it returns.
        SwingUtilities.invokeAndWait(() -> {
            PopupMenu menu = PopupMenuFactory.createTestSuiteFlyoutMenu(suite, 30, 40);
            location[0] = menu.getLocation();
            for (Component c : menu.getContentPanel().getComponents()) {
                buttons.add((AbstractButton) c);
            }
            buttons.get(0).doClick();
            // Disposed before returning so no menu window stays open after the test.
            menu.dispose();
        });

        // The menu sits at the x and y that were passed to the factory.
        assertEquals(new Point(30, 40), location[0]);
        assertEquals(List.of("Add a Test Case", "REST Request", "SOAP Request"),
                buttons.stream().map(AbstractButton::getText).toList());
        assertEquals(1, suite.getTestCaseCount());
        assertEquals("Login", suite.getTestCaseAt(0).getName());
    }
}
