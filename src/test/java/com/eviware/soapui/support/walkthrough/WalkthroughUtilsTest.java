/*
 * Drives the walkthrough helpers against a real Swing frame and a started application. The first
 * test installs a fresh core with settings in a temporary folder and turns on the assertions hint.
 * It then shows the call-out on a button twice and closes it, checking how the hint setting and
 * the feature state change. The second starts the full desktop application and runs the
 * guide-checklist action, expecting it to reset the feature, turn the test-case guide setting back
 * on and open exactly one guide window. Both tests share global state: the core, settings, feature
 * states and open windows. So each test sets that state itself before acting.
 */
package com.eviware.soapui.support.walkthrough;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.settings.UISettings;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WalkthroughUtilsTest {

    @TempDir
    Path dir;

    /**
     * Keeps only FeatureSlide windows that are still showing, so a slide that was closed or
     * disposed no longer counts.
     */
    static List<FeatureSlide> openSlides() {
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof FeatureSlide && w.isShowing())
                .map(w -> (FeatureSlide) w).collect(Collectors.toList());
    }

    @Test
    void showsTheAssertionsCallOutOnceAndChecksTheFeatureOnClose() throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), dir.resolve("settings.xml").toString()), false);
        SoapUI.getSettings().setBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, true);
        // Starting from UNCHECKED makes the call-out due and keeps notAllFeaturesChecked true
        // until the slide is closed.
        WalkthroughFeature.TEST_REQUEST_ASSERTIONS.setState(FeatureState.UNCHECKED);
        JFrame frame = new JFrame();
        JButton assertions = new JButton("Assertions");
        // The frame is shown on the event thread so the button is on screen before the call-out is
        // anchored to it.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(assertions);
            frame.pack();
            frame.setVisible(true);
        });
        try {
            assertTrue(WalkthroughUtils.shouldShowAssertionsCallOut());
            SwingUtilities.invokeAndWait(() -> WalkthroughUtils.showAssertionsCallOut(assertions));
            assertEquals(1, openSlides().size());
            // Showing the call-out switches the hint setting off, so it is offered only once.
            assertFalse(SoapUI.getSettings().getBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, true));
            assertTrue(WalkthroughUtils.noOpenModalDialogs());
            assertTrue(WalkthroughUtils.notAllFeaturesChecked(List.of(WalkthroughFeature.values())));

            // A second call while the slide is still open must not stack another one, so the count
            // stays at 1.
            SwingUtilities.invokeAndWait(() -> WalkthroughUtils.showAssertionsCallOut(assertions));
            assertEquals(1, openSlides().size());

            // Closing the slide is what marks the feature CHECKED, after which
            // notAllFeaturesChecked over every feature is false.
            SwingUtilities.invokeAndWait(() -> openSlides().get(0).close());
            assertEquals(FeatureState.CHECKED, WalkthroughFeature.TEST_REQUEST_ASSERTIONS.getState());
            assertFalse(WalkthroughUtils.notAllFeaturesChecked(List.of(WalkthroughFeature.values())));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void guideChecklistActionRestartsTheGuideInTheMainWindow() throws Exception {
        // Workspace and settings both live in the temporary folder, and the settings file holds
        // only an empty root element in the config namespace.
        System.setProperty("soapui.workspace", dir.resolve("workspace.xml").toString());
        Path settings = Files.writeString(dir.resolve("settings.xml"),
                "<soapui-settings xmlns=\"http://eviware.com/soapui/config\"/>");
        SoapUIPro.SoapUIProCore core = new SoapUIPro.SoapUIProCore(false, settings.toString());
        core.getSettings().setBoolean(UISettings.SHOW_STARTUP_PAGE, false);
        SoapUI.startSoapUI(new String[0], "Guide", null, core);
        // The feature is set CHECKED and the guide setting false after start-up, so the action's
        // reset is what the assertions see.
        WalkthroughFeature.TEST_REQUEST_ASSERTIONS.setState(FeatureState.CHECKED);
        core.getSettings().setBoolean(UISettings.SHOW_TESTCASE_GUIDE, false);
        try {
            SwingUtilities.invokeAndWait(() -> new ShowGuideChecklistAction().perform(null, null));

            assertEquals(FeatureState.UNCHECKED, WalkthroughFeature.TEST_REQUEST_ASSERTIONS.getState());
            assertTrue(core.getSettings().getBoolean(UISettings.SHOW_TESTCASE_GUIDE, false));
            assertEquals(1, Arrays.stream(Window.getWindows()).filter(w -> w instanceof WalkthroughGuide && w.isShowing())
                    .count());
        } finally {
            // Disposes every window, including the main window started above, so later tests find
            // none left behind.
            SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
        }
    }
}
