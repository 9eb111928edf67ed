/*
 * Refactors a REST service against a new API definition. perform checks the licence and stores the
 * service, then showDialog builds the settings form, fills the definition field and preselects a
 * format. The field's Choose button opens the API picker, which can change the path and format and
 * may record a hub entry whose OAS version later selects the Swagger importer. After the user
 * confirms, the path is resolved and checked, then passed to a RAML, Swagger or WADL definition
 * manager that applies the update. The finally block releases the temporary import project and
 * clears the recorded entry.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.RamlDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.SwaggerDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.WadlDefinitionManager;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.ready.license.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormRadioGroup;
import com.welvitro.ready.core.exception.ReadyApiException;
import com.welvitro.ready.ui.project.importapi.DefinitionFormField;
import com.welvitro.ready.ui.project.importapi.SelectApiDialog;
import com.welvitro.swagger.SwaggerImporterFactory;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.AbstractAction;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ActionConfiguration(targetType = AbstractRestService.class)
public class RestRefactoringDefinitionAction extends BaseDefinitionAction {
    private static final MessageSupport messages = MessageSupport.getMessages(RestRefactoringDefinitionAction.class);
    private static final Logger logger = LogManager.getLogger(RestRefactoringDefinitionAction.class);
    public static final String SOAPUI_ACTION_ID = "RestRefactoringDefinitionAction";
    public static final String SOAPUI_VALID_LICENCE_ERROR = "No valid license available to use this feature!";
    private static final String CHOOSE_DEFINITION_TEMPLATE = "Choose an API definition that will be used to refactor %s:";

    public RestRefactoringDefinitionAction() {
        super(messages.get("RestRefactoringDefinitionAction.Name"),
                messages.get("RestRefactoringDefinitionAction.Description"));
    }

    /**
     * Starts from WADL and only overrides it: Swagger for .swagger, .json or .yaml endings or a
     * hub URL, then RAML for .raml when the plugin flag is set. Lower-casing first means
     * "API.JSON" still selects Swagger, while "spec.raml" stays WADL if the flag is false.
     */
    private void selectFormatByDefinition(String definition) {
        dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT,
                RefactorDefinitionSettingsDialog.TYPE_WADL);
        if (StringUtils.isNullOrEmpty(definition))
            return;

        definition = definition.toLowerCase(Locale.ROOT);
        if (definition.endsWith(SWAGGER_EXTENSION) || definition.endsWith(JSON_EXTENSION)
                || definition.endsWith(YAML_EXTENSION) || definition.startsWith(SWAGGERHUB_URL)) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT,
                    RefactorDefinitionSettingsDialog.TYPE_SWAGGER);
        }

        if (isRamlPluginInstalled && definition.endsWith(RAML_EXTENSION)) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT,
                    RefactorDefinitionSettingsDialog.TYPE_RAML);
        }
    }

    /**
     * Any tab other than 2 infers the format from the selected path instead.
     */
    private void selectFormatByTab(String definition, int tab) {
        // tab 2 is the SwaggerHub selection tab
        if (tab == 2) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT,
                    RefactorDefinitionSettingsDialog.TYPE_SWAGGER);
        } else {
            selectFormatByDefinition(definition);
        }
    }

    /**
     * A RestServiceEx always preselects Swagger; any other service infers the format from its
     * stored definition.
     */
    private void selectFormatForService(AbstractRestService service) {
        if (service instanceof RestServiceEx) {
            dialog.setValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT,
                    RefactorDefinitionSettingsDialog.TYPE_SWAGGER);

        } else {
            selectFormatByDefinition(service.getDefinition());
        }
    }

    /**
     * Rescans installed plugins each time the dialog is built; |= keeps the flag true once any
     * plugin's id name contains "RAML" (a case-sensitive match). Hiding the radio button stops
     * RAML from being chosen without the plugin.
     */
    private void checkRamlPlugin() {
        isRamlPluginInstalled = false;
        for (Plugin plugin : SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins()) {
            isRamlPluginInstalled |= plugin.getInfo().getId().getName().contains("RAML");
        }

        XFormRadioGroup formField = (XFormRadioGroup) dialog
                .getFormField(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT);

        if (!isRamlPluginInstalled) {
            formField.getComponentFromGroup(RefactorDefinitionSettingsDialog.TYPE_RAML).setVisible(false);
        }
    }

    /**
     * The field starts with the service's definition path expanded relative to the service; the
     * cast requires the service to be an AbstractWsdlModelItem.
     */
    private void initDefinitionField() {
        String definition = restService.getDefinition();
        this.definitionField = new DefinitionFormField(
                PathUtils.expandPath(definition, (AbstractWsdlModelItem) restService), "ChooseAPIRefactorTextField", new AbstractAction("Choose...") {
            @Override
            public void actionPerformed(ActionEvent e) {
                chooseDefinition(restService);
            }
        });
        // DEFINITION_URL is declared as a COMPONENT field, so the custom field and its size are
        // injected through properties.
        dialog.getFormField(RefactorDefinitionSettingsDialog.DEFINITION_URL).setProperty("component", definitionField);
        dialog.getFormField(RefactorDefinitionSettingsDialog.DEFINITION_URL).setProperty("preferredSize",
                new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
    }

    /**
     * The dialog must be built before the field and format steps, because both write into it;
     * returns true only when the user confirms.
     */
    private boolean showDialog() {
        dialog = ADialogBuilder.buildDialog(RefactorDefinitionSettingsDialog.class);
        dialog.setBooleanValue(RefactorDefinitionSettingsDialog.CREATE_REQUESTS, true);
        dialog.setResizable(false);
        initDefinitionField();
        selectFormatForService(restService);
        String definition = restService.getDefinition();
        // When the raw definition resolves, whether as a file or as a hub URL using the key, it
        // replaces the expanded path shown in the field.
        if (PathUtils.targetPathExists(definition, getSwaggerApiKey())) {
            definitionField.updateValue(definition);
        }

        checkRamlPlugin();
        return dialog.show();
    }

    /**
     * The local dialog shadows the form field. A cancelled pick (null) leaves the field and format
     * untouched, and a hub entry is recorded only for tab 2 and stays set until perform finishes.
     */
    private void chooseDefinition(AbstractRestService service) {
        SelectApiDialog dialog = new SelectApiDialog(service, String.format(CHOOSE_DEFINITION_TEMPLATE, service.getName()));
        UISupport.showDialog(dialog);
        String selectedApi = dialog.getSelectedApi();

        // tab 2 is the SwaggerHub selection tab
        if (dialog.getSelectionTab() == 2) {
            selectedSwaggerApiDescriptionEntry = dialog.getSelectedApiDescriptionEntry();
        }

        if (selectedApi != null) {
            definitionField.updateValue(selectedApi);
            selectFormatByTab(selectedApi, dialog.getSelectionTab());
        }
    }

    @Override
    public void perform(AbstractRestService restService, Object o) {
        // A null second argument is tracked as a navigator invocation.
        if (o == null) {
            Analytics.trackAction(ReadyApiActions.REFACTOR_DEFINITION_NAVIGATOR, new String[]{"DefinitionType", "REST"});
        }

        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            UISupport.showErrorMessage(SOAPUI_VALID_LICENCE_ERROR);
            return;
        }

        // Stored before showDialog, because building the form reads the service's definition.
        this.restService = restService;

        if (!showDialog()) {
            return;
        }

        String definitionPath = getDefinitionPath();

        if (definitionPath == null) {
            return;
        }

        // Checked again because the user may have typed any path into the field.
        if (!PathUtils.targetPathExists(definitionPath, getSwaggerApiKey())) {
            UISupport.showErrorMessage(String
                    .format(messages.get("RestRefactoringDefinitionAction.Errors.NonExistingUrl"), definitionPath));
            return;
        }

        AbstractDefinitionManager manager = null;
        boolean defManagerInitialized = false;
        WsdlProject project = null;

        // Each branch sets defManagerInitialized only when its manager accepts the inputs; an
        // unknown format is logged and then returns through the check below.
        try {
            String definitionTypeName = dialog.getValue(RefactorDefinitionSettingsDialog.DEFINITION_FORMAT);

            if (definitionTypeName.equals(RefactorDefinitionSettingsDialog.TYPE_RAML)) {
                manager = new RamlDefinitionManager();
                if (manager.initialize(restService, definitionPath)) {
                    defManagerInitialized = true;
                }
            } else if (definitionTypeName.equals(RefactorDefinitionSettingsDialog.TYPE_SWAGGER)) {
                // The new definition is imported into a throwaway project, and only the first
                // returned service is compared with the existing one; an empty result throws and
                // reaches the outer catch.
                project = new WsdlProject();
                AbstractRestService newRestService = (AbstractRestService) SwaggerImporterFactory.createInstance(project,
                        extractOasVersionFromChosenDefinition()).importSwagger(definitionPath, getSwaggerApiKey())[0];

                if (newRestService != null) {
                    manager = new SwaggerDefinitionManager();
                    if (((SwaggerDefinitionManager) manager).initialize(restService, newRestService, definitionPath)) {
                        defManagerInitialized = true;
                    }
                }
            } else if (definitionTypeName.equals(RefactorDefinitionSettingsDialog.TYPE_WADL)) {
                manager = new WadlDefinitionManager();
                if (manager.initialize(restService, definitionPath)) {
                    defManagerInitialized = true;
                }
            } else {
                logger.error(messages.get("RestRefactoringDefinitionAction.Errors.UpdateFromUnknownSource"));
            }

            if (!defManagerInitialized) {
                return;
            }

            // The checkbox value comes back as text and is parsed into a Boolean for the manager.
            manager.addParam(AbstractDefinitionManager.Param.createDefaultRequests,
                    Boolean.valueOf(dialog.getValue(RefactorDefinitionSettingsDialog.CREATE_REQUESTS)));

            // A ReadyApiException from the update is only logged, while other exceptions reach the
            // outer catch, which also shows an error.
            try {
                manager.updateDefinition();
            } catch (ReadyApiException e) {
                logger.error(
                        messages.get("RestRefactoringDefinitionAction.Errors.ErrorOccurredDuringUpdateDefinition"), e);
            }
        } catch (Exception e) {
            logger.error(e);
            UISupport.showErrorMessage(e);
        } finally {
            // Runs on every exit from the try, including the early return, so the temporary
            // project is released and a stale OAS version cannot affect the next run.
            if (project != null) {
                project.release();
            }
            selectedSwaggerApiDescriptionEntry = null;
        }
    }

    /**
     * Returns null for an empty field. A path to an existing local file becomes a file: URL
     * string, while hub or web URLs and missing files come back unchanged. If conversion fails, an
     * error is shown but the original text is still returned.
     */
    private String getDefinitionPath() {
        String definitionPath = definitionField.getValue();
        if (StringUtils.isNullOrEmpty(definitionPath)) {
            return null;
        }
        try {
            File file = new File(definitionPath);
            if (file.exists()) {
                definitionPath = file.toURI().toURL().toString();
            }
        } catch (Exception e) {
            logger.error(e);
            UISupport.showInvalidDefinitionExceptionMessage(new InvalidDefinitionException(e));
        }
        return definitionPath;
    }

    /**
     * ADialogBuilder reads this descriptor. Each field constant is a localized label that also
     * serves as the key for getValue and setValue. The radio values are the TYPE_ constants that
     * perform compares against.
     */
    @AForm(description = "RestRefactoringDefinitionAction.Dialog.Description", name = "RestRefactoringDefinitionAction.Name")
    public interface RefactorDefinitionSettingsDialog {
        public final static String TYPE_RAML = "RAML";
        public final static String TYPE_WADL = "WADL";
        public final static String TYPE_SWAGGER = "Swagger/OpenAPI";

        @AField(name = "RestRefactoringDefinitionAction.Dialog.DefinitionUrlName", description = "RestRefactoringDefinitionAction.Dialog.DefinitionUrlDescription", type = AField.AFieldType.COMPONENT)
        public final static String DEFINITION_URL = messages
                .get("RestRefactoringDefinitionAction.Dialog.DefinitionUrlName");

        @AField(name = "RestRefactoringDefinitionAction.Dialog.CreateNewRequestName", description = "RestRefactoringDefinitionAction.Dialog.CreateNewRequestDescription", type = AField.AFieldType.BOOLEAN)
        public final static String CREATE_REQUESTS = messages
                .get("RestRefactoringDefinitionAction.Dialog.CreateNewRequestName");

        @AField(name = "RestRefactoringDefinitionAction.Dialog.DefinitionFormatName", description = "RestRefactoringDefinitionAction.Dialog.DefinitionFormatDescription", type = AField.AFieldType.RADIOGROUP, values = {
                TYPE_WADL, TYPE_RAML, TYPE_SWAGGER })
        public final static String DEFINITION_FORMAT = messages
                .get("RestRefactoringDefinitionAction.Dialog.DefinitionFormatName");
    }
}
