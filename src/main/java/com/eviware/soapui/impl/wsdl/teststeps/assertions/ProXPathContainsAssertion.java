/*
 * Adds editor toolbar actions to an XPath match assertion for choosing the path to check and the
 * expected content. The path toolbar gets a button that first checks the license, then opens a
 * node-selection dialog over the current message, or the default message after the user confirms.
 * The chosen path is written into the path area. The match toolbar gets a button that opens a
 * property-expansion popup tied to the content area. The nested listener and action let the user
 * reference, or create, test step properties and write the matching "${step#property}" or
 * "${step#property#xpath}" expression as expected content. The nested factory registers the
 * assertion and decides which properties it can assert on.
 */
package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.panels.assertions.AssertionListEntry;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.RequestAssertion;
import com.eviware.soapui.model.testsuite.ResponseAssertion;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.propertyexpansion.JTextComponentPropertyExpansionTarget;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollablePopup;
import com.eviware.soapui.support.xml.XmlUtils;

import org.apache.xmlbeans.SchemaType;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class ProXPathContainsAssertion extends XPathContainsAssertion implements RequestAssertion, ResponseAssertion {

    /**
     * Assigned only in addMatchEditorActions and used as the anchor when SelectXPathMatchAction
     * shows its popup, so that method must run before the action fires.
     */
    private JButton selectMatchButton;

    public ProXPathContainsAssertion(TestAssertionConfig assertionConfig, Assertable assertable) {
        super(assertionConfig, assertable);
    }

    @Override
    public void addPathEditorActions(JXToolBar toolbar) {
        // The select button is placed ahead of the inherited path actions, with a gap before them.
        toolbar.addFixed(UISupport.createToolbarButton(new SelectXPathAction()));
        toolbar.addRelatedGap();

        super.addPathEditorActions(toolbar);

        // Enabled after the inherited actions are added, so the path area also offers
        // property-expansion insertion.
        PropertyExpansionPopupListener.enable(getPathArea(), getAssertable().getModelItem());
    }

    /**
     * Returns this instance; SelectXPathAction reads the assertion's configured type through it.
     */
    protected XPathContainsAssertion getAssertion() {
        return this;
    }

    @Override
    public void addMatchEditorActions(JXToolBar toolbar) {
        super.addMatchEditorActions(toolbar);

        toolbar.addRelatedGap();

        // Kept in a field because the popup is positioned relative to this button rather than the
        // toolbar.
        selectMatchButton = new JButton(new SelectXPathMatchAction());
        selectMatchButton.setIcon(UISupport.createImageIcon("/down_arrow.gif"));
        selectMatchButton.setHorizontalTextPosition(SwingConstants.LEFT);
        toolbar.addFixed(selectMatchButton);

        PropertyExpansionPopupListener.enable(getContentArea(), getAssertable().getModelItem());
    }

    public class SelectXPathAction extends AbstractAction {
        public SelectXPathAction() {
            super("Select XPath");
            putValue(SMALL_ICON, UISupport.createImageIcon("/select_xpath.gif"));
            putValue(SHORT_DESCRIPTION, "Select node to validate from the current message");
        }

        public void actionPerformed(ActionEvent e) {
            // With no license data or an expired license, the user is asked for a license, and the
            // action stops if none is supplied.
            if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
                if (!EnterMissingLicenseAction.perform()) {
                    return;
                }
            }

            String assertableContent = getAssertable().getAssertableContent();
            // Empty current content falls back to the assertable's default content. If that is
            // empty too, an error is shown; otherwise the user must confirm using it.
            if (StringUtils.isNullOrEmpty(assertableContent)) {
                assertableContent = getAssertable().getDefaultAssertableContent();

                if (StringUtils.isNullOrEmpty(assertableContent)) {
                    UISupport.showErrorMessage("Missing message content to select from");
                    return;
                } else if (!UISupport.confirm("Use default message for selection instead?", "Missing message content")) {
                    return;
                }
            }

            String path = null;

            try {
                // When the configured type equals "XPath Match", the XPath dialog is always used,
                // even for JSON content. The JSONPath branch is reached only for other types whose
                // content is not XML but is valid JSON.
                if ("XPath Match".equals(getAssertion().getConfig().getType()) || XmlUtils.seemsToBeXml(assertableContent)) {
                    path = NodePathSelectDialog.selectNodePath("Select XPath", "Select node to validate", getAssertable().getAssertableContentAsXml(), getPath(), PathLanguage.XPATH);
                } else if (JsonUtil.isValidJson(assertableContent)) {
                    path = NodePathSelectDialog.selectNodePath("Select JSON", "Select JSON value to validate", assertableContent, getPath(), PathLanguage.JSONPATH);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
                UISupport.showErrorMessage(ex);
            }
            if (path != null) {
                getPathArea().setText(path);
                // Evaluation against the message runs only when real current content exists, not
                // when the default content was used for selection.
                if (!StringUtils.isNullOrEmpty(getAssertable().getAssertableContent())) {
                    selectFromCurrent();
                }
            }
        }
    }

    public class SelectXPathMatchAction extends AbstractAction {
        /**
         * Created once per action instance and reused each time the button is pressed.
         */
        private ScrollablePopup popup = new ScrollablePopup("");

        public SelectXPathMatchAction() {
            super("Select Content");
            putValue(SHORT_DESCRIPTION, "Selects Property/XPath-Expansion to match against");

            // The listener fills the popup with property-expansion choices that insert into the
            // content area.
            popup.addPopupMenuListener(new PropertyExpansionPopupListener(popup, getAssertable().getModelItem(),
                    new JTextComponentPropertyExpansionTarget(getContentArea(), getAssertable().getModelItem())));
        }

        public void actionPerformed(ActionEvent e) {
            if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
                if (!EnterMissingLicenseAction.perform()) {
                    return;
                }
            }
            // Anchored at the centre of the match button; a null button would fail here.
            popup.show(selectMatchButton, selectMatchButton.getWidth() / 2, selectMatchButton.getHeight() / 2);
        }
    }

    public class SelectPopupMenuListener implements PopupMenuListener {

        private final Container menuContainer;

        public SelectPopupMenuListener(Container menuContainer) {
            this.menuContainer = menuContainer;
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            // Cleared on every show, so entries reflect the current test steps and do not pile up.
            menuContainer.removeAll();

            WsdlTestCase testCase = (WsdlTestCase) getAssertable().getTestStep().getTestCase();
            for (int c = 0; c < testCase.getTestStepCount(); c++) {
                WsdlTestStep testStep = testCase.getTestStepAt(c);
                // For example, the first step named "Login" gets the label "Step 1: [Login]",
                // since c is zero-based.
                JMenu subMenu = new JMenu("Step " + (c + 1) + ": [" + testStep.getName() + "]");

                for (String propName : testStep.getPropertyNames()) {
                    subMenu.add(new SelectFromPropertyActionInvoker(testStep, propName));
                }

                // Properties steps also get a "Create new.." entry, which adds a new property to
                // that step.
                if (testStep instanceof WsdlPropertiesTestStep) {
                    subMenu.addSeparator();
                    subMenu.add(new SelectFromPropertyActionInvoker(testStep));
                }

                // Steps with no properties that are not Properties steps get no submenu.
                if (subMenu.getMenuComponentCount() > 0) {
                    menuContainer.add(subMenu);
                }
            }
            // The separator appears only if at least one step submenu was added.
            if (menuContainer.getComponentCount() > 0) {
                menuContainer.add(new JSeparator());
            }
            menuContainer.add(new JMenuItem(new SelectFromPropertyActionInvoker()));
        }
    }

    /**
     * Works in three modes chosen by the constructor: step and property given (use that property),
     * step only (create a property in it), or neither (create a Properties step, then a property).
     */
    public class SelectFromPropertyActionInvoker extends AbstractAction {
        private WsdlTestStep testStep;
        private String propertyName;

        public SelectFromPropertyActionInvoker(WsdlTestStep testStep, String propertyName) {
            super("Property [" + propertyName + "]");

            this.testStep = testStep;
            this.propertyName = propertyName;
        }

        public SelectFromPropertyActionInvoker(WsdlTestStep testStep) {
            super("Create new..");
            this.testStep = testStep;
        }

        public SelectFromPropertyActionInvoker() {
            super("Add Properties Step...");
        }

        public void actionPerformed(ActionEvent e) {
            boolean addedTestStep = false;
            WsdlTestCase testCase = (WsdlTestCase) getAssertable().getTestStep().getTestCase();

            if (testStep == null) {
                // Picks the first free default name: if "Properties 1" and "Properties 2" exist, c
                // ends at 3, giving "Properties 3".
                String name = "Properties 1";
                int c = 1;
                while (testCase.getTestStepByName(name) != null) {
                    name = "Properties " + ++c;
                }
                name = UISupport.prompt("Specify name of Properties step to create", "Create Properties Step", name);

                // Prompts again until the name is unique; a null name means the user cancelled.
                while (name != null && testCase.getTestStepByName(name) != null) {
                    name = UISupport.prompt("Name is taken, specify unique name of Properties Step to create",
                            "Create Properties Step", name);
                }

                if (name == null) {
                    return;
                }

                testStep = testCase.addTestStep("properties", name);
                addedTestStep = true;
            }

            // Runs both after creating a step and for a step given without a property. Steps that
            // are not Properties steps skip creation.
            if (propertyName == null && testStep instanceof WsdlPropertiesTestStep) {
                WsdlPropertiesTestStep propertiesStep = (WsdlPropertiesTestStep) testStep;

                // The suggested default is propertyName, which is null at this point.
                String name = UISupport.prompt("Specify name of source property to create", "Create source property", propertyName);

                while (name != null && propertiesStep.getProperty(name) != null) {
                    name = UISupport.prompt("Name is taken, specify unique name of source property to create",
                            "Create source property", name);
                }

                if (name == null) {
                    // On cancel, a step created during this invocation is removed again, so
                    // nothing half-made is left behind.
                    if (addedTestStep) {
                        testCase.removeTestStep(testStep);
                    }
                    return;
                } else {
                    // Both fields now hold the created step and property, so a later invocation of
                    // this same action reuses them instead of creating new ones.
                    propertyName = name;
                    propertiesStep.addProperty(name);
                }
            }

            // Reads the current value, falling back to the property's default when the value is
            // empty.
            String value = testStep.getProperty(propertyName).getValue();
            String xpath = null;

            if (StringUtils.isNullOrEmpty(value)) {
                value = testStep.getProperty(propertyName).getDefaultValue();
            }

            // Only XML-looking values offer node selection. For other values, or a cancelled
            // dialog, xpath stays null.
            if (XmlUtils.seemsToBeXml(value)) {
                xpath = NodePathSelectDialog.selectNodePath("Select XPath Match", "Select node to match against", value, null, PathLanguage.XPATH);
            }

            if (xpath == null) {
                // For example, step "Properties 1" and property "p" give "${Properties 1#p}".
                getContentArea().setText("${" + testStep.getName() + "#" + propertyName + "}");
            } else {
                // The selected XPath is shortened against the property value before being added as
                // the third part of the expression.
                xpath = PropertyExpansionUtils.shortenXPathForPropertyExpansion(xpath, value);
                getContentArea().setText("${" + testStep.getName() + "#" + propertyName + "#" + xpath + "}");
            }
        }
    }

    /**
     * Registers the assertion under the id and label "XPath Match" and lists it in the "Property
     * Content" category.
     */
    public static class Factory extends AbstractTestAssertionFactory {
        public Factory() {
            super("XPath Match", "XPath Match", ProXPathContainsAssertion.class);
        }

        @Override
        public String getCategory() {
            return "Property Content";
        }

        @Override
        public Class<? extends WsdlMessageAssertion> getAssertionClassType() {
            return ProXPathContainsAssertion.class;
        }

        @Override
        public AssertionListEntry getAssertionListEntry() {
            return new AssertionListEntry("XPath Match", "XPath Match",
                    "Uses an XPath expression to select content from the target property and compares the result to an expected value. Applicable to any property containing XML."
                    );
        }

        @Override
        public boolean canAssert(TestPropertyHolder modelItem, String propertyName) {
            // A property with a non-primitive schema type is always accepted. A primitive one is
            // accepted only if its current value looks like XML.
            SchemaType schemaType = modelItem.getProperty(propertyName).getSchemaType();

            if (!schemaType.isPrimitiveType()) {
                return true;
            }

            String value = modelItem.getPropertyValue(propertyName);
            return XmlUtils.seemsToBeXml(value);
        }
    }

}
