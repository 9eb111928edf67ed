package com.eviware.soapui.support.walkthrough;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.settings.UISettings;

import java.awt.Window;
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

    static List<FeatureSlide> openSlides() {
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof FeatureSlide && w.isShowing())
                .map(w -> (FeatureSlide) w).collect(Collectors.toList());
    }

    @Test
    void showsTheAssertionsCallOutOnceAndChecksTheFeatureOnClose() throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), dir.resolve("settings.xml").toString()), false);
        SoapUI.getSettings().setBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, true);
        WalkthroughFeature.TEST_REQUEST_ASSERTIONS.setState(FeatureState.UNCHECKED);
        JFrame frame = new JFrame();
        JButton assertions = new JButton("Assertions");
        SwingUtilities.invokeAndWait(() -> {
            frame.add(assertions);
            frame.pack();
            frame.setVisible(true);
        });
        try {
            assertTrue(WalkthroughUtils.shouldShowAssertionsCallOut());
            SwingUtilities.invokeAndWait(() -> WalkthroughUtils.showAssertionsCallOut(assertions));
            assertEquals(1, openSlides().size());
            assertFalse(SoapUI.getSettings().getBoolean(UISettings.SHOW_STEP_ASSERTIONS_HINT, true));
            assertTrue(WalkthroughUtils.noOpenModalDialogs());
            assertTrue(WalkthroughUtils.notAllFeaturesChecked(List.of(WalkthroughFeature.values())));

            SwingUtilities.invokeAndWait(() -> WalkthroughUtils.showAssertionsCallOut(assertions));
            assertEquals(1, openSlides().size());

            SwingUtilities.invokeAndWait(() -> openSlides().get(0).close());
            assertEquals(FeatureState.CHECKED, WalkthroughFeature.TEST_REQUEST_ASSERTIONS.getState());
            assertFalse(WalkthroughUtils.notAllFeaturesChecked(List.of(WalkthroughFeature.values())));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
