/*
 * Builds small flyout popup menus of action buttons for the service, resource, interface, project,
 * workspace, GraphQL and test suite tree items. Each public method follows the same sequence:
 * create a new PopupMenu, add buttons from TestStepButtonFactory, WorkspaceButtonFactory or
 * AddApiButtonFactory to its content panel in a fixed order, call repack once, then move it to the
 * caller's x, y and return it. The workspace menu is the only one whose contents and width depend
 * on outside state, namely the integration count. The class holds only constants and keeps no
 * state between calls.
 */
package com.welvitro.soapui.ui.components.popupmenu;

import com.eviware.soapui.impl.graphql.GraphQLService;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.tree.nodes.support.FunctionalModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.soapui.ui.common.integration.IntegrationStateHelper;
import com.welvitro.soapui.ui.components.AddApiButtonFactory;
import com.welvitro.soapui.ui.components.TestStepButtonFactory;
import com.welvitro.soapui.ui.components.WorkspaceButtonFactory;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;

public class PopupMenuFactory {

    /**
     * Each button label below pairs with the resource path in the matching constant after it.
     * createWorkspaceFlyoutMenu passes each label and path together to
     * createImportSampleProjectButton.
     */
    private static final String ADD_TEST_CASE_BUTTON_TITLE = "Add a Test Case";
    private static final String REST_SAMPLE_PROJECT_BUTTON_NAME = "REST Project";
    private static final String PERFORMANCE_SAMPLE_PROJECT_BUTTON_NAME = "Performance Project";
    private static final String VIRTUALIZATION_SAMPLE_PROJECT_BUTTON_NAME = "Virtualization Project";
    private static final String AUTHENTICATION_SAMPLE_PROJECT_BUTTON_NAME = "Authentication Project";

    private static final String REST_SAMPLE_PROJECT_PATH = "REST-Sample-Project-readyapi-project.xml";
    private static final String PERFORMANCE_SAMPLE_PROJECT_PATH = "load/Performance-Sample-Project-readyapi-project.xml";
    private static final String VIRTUALIZATION_SAMPLE_PROJECT_PATH = "VirtualServices-readyapi-project.xml";
    private static final String AUTHENTICATION_SAMPLE_PROJECT_PATH = "Sample-Authentication-project.xml";

    /**
     * Preferred width applied to the workspace menu only when the integration button is present;
     * the height is left as the menu computes it.
     */
    private static final int WORKSPACE_WITH_INTEGRATION_POPUP_WIDTH = 255;

    /**
     * Returns a REST service menu with three buttons in this order: resource, generate test suite
     * and generate virtual service. Each button is built from the same service.
     */
    public static PopupMenu createRestFlyoutMenu(AbstractRestService service, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        // Every button is added with the "growx" constraint so it stretches across the content
        // panel, which keeps the buttons of one menu equally wide.
        contentPanel.add(TestStepButtonFactory.createResourceButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateTestSuiteRestButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateVirtualServiceRestButton(service), "growx");

        // repack comes after the last add so the menu is sized with all buttons in place;
        // setLocation then positions the result at x, y.
        popupMenu.repack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    /**
     * Offers two buttons for a single REST resource: a resource button and a method button, both
     * bound to the same resource.
     */
    public static PopupMenu createRestResourceFlyoutMenu(RestResource restResource, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(TestStepButtonFactory.createRestResourceButton(restResource), "growx");
        contentPanel.add(TestStepButtonFactory.createRestResourceMethodButton(restResource), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    /**
     * SOAP counterpart of the REST service menu, with test suite and virtual service generation
     * buttons built from the WSDL interface.
     */
    public static PopupMenu creatSoapFlyoutMenu(WsdlInterface wsdlInterface, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(TestStepButtonFactory.createGenerateTestSuiteSoapButton(wsdlInterface), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateVirtualServiceSoapButton(wsdlInterface), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    /**
     * The add-test-suite button receives an action built by the model item itself, and the
     * security and load test buttons receive the item's project instead of the item.
     */
    public static PopupMenu createFunctionalFlyoutMenu(FunctionalModelItem functionalModelItem, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(TestStepButtonFactory.createAddTestSuiteButton(functionalModelItem.buildAddTestSuiteAction()), "growx");
        contentPanel.add(TestStepButtonFactory.createRestTestStepButton(functionalModelItem), "growx");
        contentPanel.add(TestStepButtonFactory.createSoapTestStepButton(functionalModelItem), "growx");
        contentPanel.add(TestStepButtonFactory.createAddSecurityTestButton(functionalModelItem.getProject()), "growx");
        contentPanel.add(TestStepButtonFactory.createAddLoadTestButton(functionalModelItem.getProject()), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    /**
     * Menu for the workspace: project creation and import buttons, then a titled group of four
     * sample-project import buttons.
     */
    public static PopupMenu createWorkspaceFlyoutMenu(Workspace workspace, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        // The flag is captured before callForUpdate runs, so whatever that call changes does not
        // alter which buttons or which width this menu gets. Both if blocks below read this one
        // value and therefore always agree.
        boolean integrationContent = IntegrationStateHelper.getInstance().getIntegrationCount() > 0;
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(WorkspaceButtonFactory.createEmptyProjectButton(workspace), "growx");
        IntegrationStateHelper.getInstance().callForUpdate();
        if (integrationContent) {
            // Added between the empty-project and import buttons only when at least one
            // integration was counted.
            contentPanel.add(WorkspaceButtonFactory.createProjectViaIntegrationButton(workspace), "growx");
        }
        contentPanel.add(WorkspaceButtonFactory.createImportProjectButton(workspace), "growx");

        // A title label goes before the sample-project buttons, which follow in REST, performance,
        // virtualization, authentication order.
        SBLabel titleLabel = WorkspaceButtonFactory.createTitleLabel();
        contentPanel.add(titleLabel, "growx");
        contentPanel.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, REST_SAMPLE_PROJECT_BUTTON_NAME, REST_SAMPLE_PROJECT_PATH), "growx");
        contentPanel.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, PERFORMANCE_SAMPLE_PROJECT_BUTTON_NAME, PERFORMANCE_SAMPLE_PROJECT_PATH), "growx");
        contentPanel.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, VIRTUALIZATION_SAMPLE_PROJECT_BUTTON_NAME, VIRTUALIZATION_SAMPLE_PROJECT_PATH), "growx");
        contentPanel.add(WorkspaceButtonFactory.createImportSampleProjectButton(workspace, AUTHENTICATION_SAMPLE_PROJECT_BUTTON_NAME, AUTHENTICATION_SAMPLE_PROJECT_PATH), "growx");

        if (integrationContent) {
            // Only the width is replaced. For example, a preferred size of 200 by 300 becomes 255
            // by 300. This is done before repack, so the packed menu uses the widened size.
            popupMenu.setPreferredSize(new Dimension(WORKSPACE_WITH_INTEGRATION_POPUP_WIDTH, (int) popupMenu.getPreferredSize().getHeight()));
        }
        popupMenu.repack();
        popupMenu.setLocation(x, y);

        return popupMenu;
    }

    /**
     * Builds the add-API menu for a project with import, create definition and discover buttons.
     */
    public static PopupMenu createAddApiFlyoutMenu(WsdlProject project, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(AddApiButtonFactory.createImportApiButton(project), "growx");
        contentPanel.add(AddApiButtonFactory.createCreateApiDefinitionButton(project), "growx");
        contentPanel.add(AddApiButtonFactory.createDiscoverApiButton(project), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    /**
     * GraphQL service menu with query, mutation and generate test suite buttons, in that order.
     */
    public static PopupMenu createGraphQLFlyoutMenu(GraphQLService service, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(TestStepButtonFactory.createGraphQLQueryButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGraphQLMutationButton(service), "growx");
        contentPanel.add(TestStepButtonFactory.createGenerateGraphQLTestSuiteButton(service), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }

    /**
     * Private helper used only by createTestSuiteFlyoutMenu. It builds a text button with a themed
     * test case icon whose action adds a test case to the given suite.
     */
    private static JButton buildAddTestCaseButton(TestSuite testSuite) {
        ImagePath testCaseIcon = ImagePath.themed("/test_case.svg");

        var button = SBButtonBuilder.createTextButton(ADD_TEST_CASE_BUTTON_TITLE)
                .setIcon(testCaseIcon)
                .setAction(new AddTestCaseAction(testSuite))
                .build();
        // Insets are top 6, left 0, bottom 6, right 12, giving vertical padding and space after
        // the text but none before the icon.
        button.setMargin(new Insets(6, 0, 6, 12));
        return button;
    }

    /**
     * The first button comes from the local helper; the REST and SOAP step buttons come from
     * TestStepButtonFactory using the suite itself as their target.
     */
    public static PopupMenu createTestSuiteFlyoutMenu(TestSuite testSuite, int x, int y) {
        PopupMenu popupMenu = new PopupMenu();
        JComponent contentPanel = popupMenu.getContentPanel();

        contentPanel.add(buildAddTestCaseButton(testSuite), "growx");
        contentPanel.add(TestStepButtonFactory.createRestTestStepButton(testSuite), "growx");
        contentPanel.add(TestStepButtonFactory.createSoapTestStepButton(testSuite), "growx");

        popupMenu.repack();
        popupMenu.setLocation(x, y);
        return popupMenu;
    }
}
