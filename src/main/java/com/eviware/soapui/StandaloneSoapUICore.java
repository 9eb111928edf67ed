/*
 * Sets up the standalone Swing desktop client on top of SwingSoapUICore. The constructors choose
 * how settings are loaded, prepareUI registers the desktop, and initSoapUILookAndFeel installs and
 * themes the look and feel. On Windows it uses ReadyApiLookAndFeel unless a system property turns
 * it off; everywhere else it uses PlasticXP. Both paths use the nested SoapUITheme. After
 * installing, it overrides some UIManager defaults and, on macOS, adds Cmd clipboard keys to the
 * shared text input maps.
 */
package com.eviware.soapui;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.NavigatorTreeUI;
import com.eviware.soapui.ui.TitleBarStyle;
import com.eviware.soapui.ui.desktop.DesktopRegistry;
import com.eviware.soapui.ui.desktop.standalone.StandaloneDesktopFactory;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.SkyBluer;
import com.welvitro.javax.swing.plaf.readyapi.ReadyApiLookAndFeel;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class StandaloneSoapUICore extends SwingSoapUICore {

	private static final String METAL_TAB_STYLE = "Metal";
	
	/**
	 * Calls init with a null first argument and false only when init is true; with false, nothing
	 * is initialized here.
	 */
	public StandaloneSoapUICore(boolean init) {
		if (init) {
			init(null, false);
		}
	}

	public StandaloneSoapUICore(String settingsFile) {
		super(null, settingsFile);
	}

	/**
	 * Passes true and the settings password to the superclass, then initializes the same way as
	 * the boolean-only constructor.
	 */
	public StandaloneSoapUICore(boolean init, String soapUISettingsPassword) {
		super(true, soapUISettingsPassword);
		if (init) {
			init(null, false);
		}
	}

	@Override
	public void prepareUI() {
		super.prepareUI();
		// Registers the standalone desktop under the name "Default" after the superclass has
		// prepared the UI.
		DesktopRegistry.getInstance().addDesktop("Default",
				new StandaloneDesktopFactory());
		ToolTipManager.sharedInstance().setEnabled(true);
	}
	
	// Maps Cmd+C/V/X to clipboard actions in text components on macOS
	private void implementSpecificMacEvents (){
		
		try {
            // Non-Mac platforms keep their look-and-feel key bindings unchanged.
            if (!UISupport.isMac()){
                    return;
            }
            

				// These input maps are shared look-and-feel defaults, so every text field, text
				// area and editor pane that uses them gets the Cmd bindings. If a map is missing,
				// put throws and the catch logs it, but maps changed before that point stay
				// changed.
				InputMap inputMap =(InputMap)UIManager.get("TextField.focusInputMap");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK), "copy-to-clipboard");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK), "paste-from-clipboard");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK), "cut-to-clipboard");
				inputMap = (InputMap)UIManager.get("TextArea.focusInputMap");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK), "copy-to-clipboard");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK), "paste-from-clipboard");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK), "cut-to-clipboard");
				inputMap = (InputMap) UIManager.get("EditorPane.focusInputMap");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.META_DOWN_MASK), "copy-to-clipboard");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.META_DOWN_MASK), "paste-from-clipboard");
				inputMap.put( KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.META_DOWN_MASK), "cut-to-clipboard");
			
			
		} catch (Exception e) {
			Logging.logError(e);
		}
	}

	private boolean isReadyAPILookAndFeelDisabled() {
		// Only the exact string "true" disables it; an unset property or "TRUE" leaves the
		// ReadyAPI look and feel enabled.
		String disableReadyAPILookAndFeelString = System.getProperty("disable.readyapi.look.and.feel", null);
		boolean disableReadyAPILookAndFeel = "true".equals(disableReadyAPILookAndFeelString);

		return disableReadyAPILookAndFeel;
	}

	/**
	 * Each getter wraps its color in a new ColorUIResource, so Swing treats the value as a
	 * look-and-feel resource that installing a later look and feel may replace.
	 */
	public static class SoapUITheme extends SkyBluer {

		public static final Color BACKGROUND_COLOR = GlobalStyles.Common.SOAPUI_THEME_BACKGROUND_COLOR;
		
		@Override
		public ColorUIResource getControl() {
			return new ColorUIResource(BACKGROUND_COLOR);
		}

		@Override
		public ColorUIResource getMenuBackground() {
			// Menus share the control background, so changing BACKGROUND_COLOR recolors both.
			return getControl();
		}

		public ColorUIResource getMenuItemSelectedForeground() {
			return new ColorUIResource(GlobalStyles.MenuItems.SELECTION_FOREGROUND);
		}

		@Override
		public ColorUIResource getMenuSelectedForeground() {
			return new ColorUIResource(GlobalStyles.MenuItems.MAINMENU_FOREGROUND);
		}

		@Override
		public ColorUIResource getWindowTitleBackground() {
			return new ColorUIResource(TitleBarStyle.backgroundColor);
		}

		@Override
		public ColorUIResource getWindowTitleForeground() {
			return new ColorUIResource(TitleBarStyle.foregroundColor);
		}

		@Override
		public ColorUIResource getWindowTitleInactiveBackground() {
			return new ColorUIResource(TitleBarStyle.inactiveBackgroundColor);
		}

		@Override
		public ColorUIResource getWindowTitleInactiveForeground() {
			return new ColorUIResource(TitleBarStyle.inactiveForegroundColor);
		}

		public ColorUIResource getMenuItemBackground() {
			return new ColorUIResource(GlobalStyles.MenuItems.BACKGROUND);
		}

		public ColorUIResource getMenuItemSelectedBackground() {
			return new ColorUIResource(GlobalStyles.MenuItems.SELECTION_BACKGROUND);
		}

		@Override
		public ColorUIResource getMenuSelectedBackground() {
			return new ColorUIResource(GlobalStyles.MenuItems.MAINMENU_BACKGROUND);
		}

		@Override
		public ColorUIResource getMenuForeground() {
			return new ColorUIResource(GlobalStyles.MenuItems.FOREGROUND);
		}

		@Override
		public ColorUIResource getMenuDisabledForeground() {
			return new ColorUIResource(GlobalStyles.MenuItems.DISABLED_FOREGROUND);
		}
	}

	public void initSoapUILookAndFeel() {
		try {
		
			if( UISupport.isMac() ){
				System.setProperty("apple.laf.useScreenMenuBar", "true");
			}

			SoapUITheme theme = new SoapUITheme();

			// Example: on Windows with -Ddisable.readyapi.look.and.feel=true, the else branch
			// installs PlasticXP; on other platforms the property is never read.
			if (UISupport.isWindows() && !isReadyAPILookAndFeelDisabled()) {
				// Both branches use the same order: set the theme and tab style on the class,
				// install a new instance, then set the plastic theme.
				ReadyApiLookAndFeel.setCurrentTheme(theme);
				ReadyApiLookAndFeel.setTabStyle(METAL_TAB_STYLE);
				UIManager.setLookAndFeel(new ReadyApiLookAndFeel());
				ReadyApiLookAndFeel.setPlasticTheme(theme);
			} else {
				PlasticXPLookAndFeel.setCurrentTheme(theme);
				PlasticXPLookAndFeel.setTabStyle(METAL_TAB_STYLE);
				UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
				PlasticXPLookAndFeel.setPlasticTheme(theme);
			}
			UIManager.put("TabbedPane.tabAreaInsets", new Insets(3,2,0,0));
			// These register UI delegate class names, so Swing builds scroll bars and trees with
			// WebStyleScrollBarUI and NavigatorTreeUI.
			UIManager.getDefaults().put("ScrollBarUI", WebStyleScrollBarUI.class.getName());
			UIManager.getDefaults().put("TreeUI", NavigatorTreeUI.class.getName());
			// Runs after setLookAndFeel so the focus input maps it edits belong to the installed
			// look and feel.
			implementSpecificMacEvents();
		} catch (Exception e) {
			// Failures are only logged, so startup continues with whatever look and feel was
			// installed before the exception.
			Logging.logError(e, "Error initializing Look and Feel");
		}
	}
}
