/*
 * Lets the user pick a local file as an API definition inside the import dialog's tabbed pane. The
 * file field is created and styled lazily by getDefinitionTextField, and a document listener then
 * tells tabbedComponentListener on each edit whether the field holds real input rather than hint
 * text. updateDefinitionTextField retunes the file chooser to the selected definition format.
 * addApi records an analytics event, validates the path, imports it through the inherited addApi
 * and closes the window on success. getSelectedApi only validates and returns the path. The field
 * must exist before setDefinition, updateDefinitionTextField, addApi or getSelectedApi run.
 */
package com.welvitro.ready.ui.project.importapi;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SilentApiImporterFacade;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.project.adding.AddDefinitionEvent;
import com.welvitro.ready.ui.project.TabbedComponentMessage;
import com.welvitro.ready.ui.project.TabbedComponentType;
import com.welvitro.ready.ui.project.definitions.Definition;
import com.welvitro.ready.ui.style.ImportApiDefinitionStyle;
import com.welvitro.soapui.ui.components.filechooser.FileHintTextField;
import com.welvitro.soapui.ui.components.textfield.hinttextfield.HintTextField;

import javax.swing.JComponent;
import javax.swing.text.Document;

public class MyComputerTab extends BaseImportAPITab {

    private static final String TAB_TITLE = "My Computer";
    private static final String TAB_TYPE = "myComputer";
    private static final String HELP_URL = "https://support.welvitro.com/readyapi/docs/apis/add.html#definition";
    private static final String HELP_LINK = "Learn about using definitions";

    private static final String SPECIFY_FILE_PATH_ERROR = "Please specify the file path of the definition";

    /**
     * Stays null until getDefinitionTextField is first called, so every other method that touches
     * it depends on that call happening first.
     */
    private FileHintTextField definitionTextField = null;

    public MyComputerTab(WsdlProject project, Class oldService, int tabIndex) {
        super(project, oldService, tabIndex);
    }

    @Override
    protected JComponent getDefinitionTextField() {
        // The field is built and styled only once; later calls reuse the same instance and its
        // borders and background.
        if (definitionTextField == null) {
            definitionTextField = buildFileHintField("Supported Definitions: "
                            + String.join(", ", SilentApiImporterFacade.getSupportedFormatNames()),
                    null);
            HintTextField textField = definitionTextField.getTextField();

            textField.setBorder(ImportApiDefinitionStyle.createSearchFieldDefaultBorder());
            textField.setDefaultBorder(ImportApiDefinitionStyle.createSearchFieldDefaultBorder());
            textField.setHoverBorder(ImportApiDefinitionStyle.createSearchFieldHoverBorder());
            textField.setBackground(ImportApiDefinitionStyle.SEARCH_FIELD_BACKGROUND);
        }

        definitionTextField.getTextField().getDocument().addDocumentListener(new DocumentListenerAdapter() {
            @Override
            public void update(Document document) {
                String text = definitionTextField.getTextField().getText();
                // The flag is true only for non-empty text that does not start with the hint
                // prefix, e.g. "" gives false and "/tmp/api.yaml" gives true, so hint text never
                // counts as input.
                tabbedComponentListener.onComponentChanged(new TabbedComponentMessage(
                        text.length() != 0 && !text.startsWith("Supported Definitions: "), TabbedComponentType.MY_COMPUTER));
            }
        });

        return definitionTextField;
    }

    @Override
    protected void updateDefinitionTextField(Definition definition) {
        // Title, file type, hint and extensions all come from the selected definition, so the
        // chooser filters for that format only.
        definitionTextField.setTitle(definition.getOpenDialogTitle());
        definitionTextField.setFileType(definition.getOpenDialogFileType());
        definitionTextField.setHintText("Supported Definitions:  " + definition.getSupportedDefinitions());
        definitionTextField.setExtensions(definition.getOpenDialogExtensions());
    }

    @Override
    public void addApi() {
        Definition selectedDefinition = getSelectedDefinition();
        // The event is tracked before validation, so it is recorded even when the path is then
        // rejected.
        Analytics.getAnalyticsManager().trackEvent(new AddDefinitionEvent(selectedDefinition.getDefinitionType().toAnalyticsType()));

        String text = definitionTextField.getText();
        // Only a non-empty file path is imported, and it is trimmed first; the window closes only
        // when the inherited addApi reports success, so a failed import leaves the tab open to
        // correct the path.
        if (PathUtils.isFilePath(text) && !StringUtils.isNullOrEmpty(text)) {
            if (addApi(selectedDefinition, text.trim())) {
                closeParentWindow();
            }
        } else {
            UISupport.showErrorMessage(SPECIFY_FILE_PATH_ERROR);
        }
    }

    @Override
    public String getSelectedApi() {
        String text = definitionTextField.getText();

        // Nothing is imported here: the caller gets the untrimmed text, or null after the error
        // dialog.
        if (!PathUtils.isFilePath(text)) {
            UISupport.showErrorMessage(SPECIFY_FILE_PATH_ERROR);
            return null;
        }
        closeParentWindow();
        return text;
    }

    public void setDefinition(String definition) {
        // A null argument leaves the current text unchanged.
        if (definition != null) {
            definitionTextField.getTextField().setText(definition);
        }
    }

    @Override
    public String getType() {
        return TAB_TYPE;
    }

    public String getTitle() {
        return TAB_TITLE;
    }

    @Override
    public String getHelpUrl() {
        return HELP_URL;
    }

    @Override
    public String getHelpLink() {
        return HELP_LINK;
    }

}
