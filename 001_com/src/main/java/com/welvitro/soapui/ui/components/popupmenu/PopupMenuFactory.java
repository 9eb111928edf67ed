/*
 * Builds positioned flyout popup menus for four contexts: a REST service, a SOAP interface, a
 * functional model item and a workspace. Every method follows the same sequence: create a
 * PopupMenu, add buttons to its content panel in display order, pack it, set its location to the
 * given coordinates and return it. The buttons themselves come from TestStepButtonFactory and
 * WorkspaceButtonFactory. The workspace menu also pairs the label and path constants below to
 * offer four sample-project imports.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.model.tree.nodes.support.FunctionalModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.welvitro.soapui.ui.components.TestStepButtonFactory;
import com.welvitro.soapui.ui.components.WorkspaceButtonFactory;

import javax.swing.JComponent;

public class PopupMenuFactory {

    /**
     * Button labels, matched by position with the paths below; each label and path pair is passed
     * together in createWorkspaceFlyoutMenu.
     */
    private static final String REST_SAMPLE_PROJECT_BUTTON_NAME = "REST Project";
    private static final String PERFORMANCE_SAMPLE_PROJECT_BUTTON_NAME = "Performance Project";
    private static final String VIRTUALIZATION_SAMPLE_PROJECT_BUTTON_NAME = "Virtualization Project";
    private static final String AUTHENTICATION_SAMPLE_PROJECT_BUTTON_NAME = "Authentication Project";

    /**
     * Relative project file paths handed to createImportSampleProjectButton alongside the label of
     * the same project; the performance sample sits under a load subfolder.
     */
    private static final String REST_SAMPLE_PROJECT_PATH = "REST-Sample-Project-readyapi-project.xml";
    private static final String PERFORMANCE_SAMPLE_PROJECT_PATH = "load/Performance-Sample-Project-readyapi-project.xml";
    private static final String VIRTUALIZATION_SAMPLE_PROJECT_PATH = "VirtualServices-readyapi-project.xml";
    private static final String AUTHENTICATION_SAMPLE_PROJECT_PATH = "Sample-Authentication-project.xml";

    public static PopupMenu createRestFlyoutMenu(AbstractRestService restService, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent container = popupMenu.getContentPanel();
        container.add(TestStepButtonFactory.createResourceButton(restService));
        container.add(TestStepButtonFactory.createGenerateTestSuiteRestButton(restService));
        container.add(TestStepButtonFactory.createGenerateVirtualServiceRestButton(restService));
        // Packing after all buttons are added sizes the menu to their combined preferred size; a
        // button added after pack would not be accounted for in the size.
        popupMenu.pack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    /**
     * SOAP counterpart of the REST menu, with only the test suite and virtual service buttons and
     * no resource button.
     */
    public static PopupMenu creatSoapFlyoutMenu(WsdlInterface soapService, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent container = popupMenu.getContentPanel();
        container.add(TestStepButtonFactory.createGenerateTestSuiteSoapButton(soapService));
        container.add(TestStepButtonFactory.createGenerateVirtualServiceSoapButton(soapService));
        popupMenu.pack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    public static PopupMenu createFunctionalFlyoutMenu(FunctionalModelItem functionalModelItem, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent container = popupMenu.getContentPanel();

        // The add-test-suite button takes an action built by the model item, while the security
        // and load test buttons take the item's project instead of the item.
        container.add(TestStepButtonFactory.createAddTestSuiteButton(functionalModelItem.buildAddTestSuiteAction()));
        container.add(TestStepButtonFactory.createRestTestStepButton(functionalModelItem));
        container.add(TestStepButtonFactory.createSoapTestStepButton(functionalModelItem));
        container.add(TestStepButtonFactory.createAddSecurityTestButton(functionalModelItem.getProject()));
        container.add(TestStepButtonFactory.createAddLoadTestButton(functionalModelItem.getProject()));

        popupMenu.pack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    public static PopupMenu createWorkspaceFlyoutMenu(Workspace workspace, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent container = popupMenu.getContentPanel();

        container.add(WorkspaceButtonFactory.createNewProjectButton(workspace));
        container.add(WorkspaceButtonFactory.createEmptyProjectButton(workspace));
        container.add(WorkspaceButtonFactory.createImportProjectButton(workspace));
        // The constraint string ends the row after the separator, puts a 12-pixel gap above it and
        // stretches it across the width, so the title and sample buttons after it start on a new
        // row below the project actions.
        container.add(WorkspaceButtonFactory.createSeparator(), "wrap, gaptop 12, growx");
        container.add(WorkspaceButtonFactory.createTitleLabel());

        // Each sample button gets the workspace plus one label and path pair; the order of these
        // four calls is the order they appear in the menu.
        container.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, REST_SAMPLE_PROJECT_BUTTON_NAME, REST_SAMPLE_PROJECT_PATH));
        container.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, PERFORMANCE_SAMPLE_PROJECT_BUTTON_NAME, PERFORMANCE_SAMPLE_PROJECT_PATH));
        container.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, VIRTUALIZATION_SAMPLE_PROJECT_BUTTON_NAME, VIRTUALIZATION_SAMPLE_PROJECT_PATH));
        container.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, AUTHENTICATION_SAMPLE_PROJECT_BUTTON_NAME, AUTHENTICATION_SAMPLE_PROJECT_PATH));

        popupMenu.pack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }
}
