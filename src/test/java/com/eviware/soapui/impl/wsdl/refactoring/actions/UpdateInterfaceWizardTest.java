/*
 * Drives the Swing update wizard of a WSDL interface from a polling loop and checks what it leaves
 * in the project; a separate test builds a SOAP message from a value tree. Each wizard test loads
 * a first definition, builds requests or test steps against it and writes a second definition to
 * the temp directory. It then calls runWizard, which swaps the definition URL, lets a callback
 * edit the page that is showing and clicks Next, Finish or OK until the wizard thread ends. The
 * assertions then read the request contents, transfer paths and definition URL that the wizard
 * left behind.
 */
package com.eviware.soapui.impl.wsdl.refactoring.actions;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.config.WsdlRequestConfig;
import com.eviware.soapui.impl.wsdl.support.CompressedStringSupport;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.Value;
import com.eviware.soapui.impl.wsdl.refactoring.ValueMessageBuilder;
import com.eviware.soapui.impl.wsdl.refactoring.XPathRefactoringData;
import com.eviware.soapui.impl.wsdl.refactoring.panels.xpaths.XPathTreeRenderer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.registry.WsdlTestRequestStepFactory;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.eviware.soapui.support.SharedTestSupport.button;
import static com.eviware.soapui.support.SharedTestSupport.find;
import static com.eviware.soapui.support.SharedTestSupport.greetWsdl;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpdateInterfaceWizardTest {

    // The update wizard (behind the licence check) maps the old definition to a new one and moves the
    // request messages and the XPaths on them to the new schema, keeping their values.
    @Test
    void refactorsRequestsToNewDefinition(@TempDir Path dir) throws Exception {
        // The second argument of setSoapUICore is true here; with this core the test expects no
        // licence data, which the next check confirms.
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        assertNull(SoapUIPro.getLicenseData());
        // The two definitions differ in namespace, urn:greet against urn:greet2, and v2 also gets
        // a lang element declaration passed to greetWsdl.
        Path v1 = Files.writeString(dir.resolve("v1.wsdl"), greetWsdl("urn:greet", ""));
        Path v2 = Files.writeString(dir.resolve("v2.wsdl"), greetWsdl("urn:greet2", "<xs:element name='lang' type='xs:string'/>"));
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("GreetBinding", WsdlInterface.WSDL_TYPE);
        // prepareUpdateDefinition and updateDefinition load v1 into the interface; setDefinition
        // then records its URL as the current definition, the value the later assertion expects to
        // be replaced by v2.
        iface.updateDefinition(iface.prepareUpdateDefinition(v1.toUri().toString()));
        iface.setDefinition(v1.toUri().toString(), false);
        WsdlOperation op = iface.getOperationAt(0);
        WsdlRequest request = op.addNewRequest("Request 1");
        // The name placeholder of the generated request is set to Ann, a value that must survive
        // the move to the new namespace.
        request.setRequestContent(op.createRequest(true).replace("<urn:name>?</urn:name>", "<urn:name>Ann</urn:name>"));

        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        testCase.addTestStep(stepConfig("Step1", request.getRequestContent()));
        // Step2's whole request is a property expansion that reads Step1's request through an
        // XPath bound to urn:greet, the kind of reference the wizard has to rewrite.
        WsdlTestRequestStep step2 = (WsdlTestRequestStep) testCase.addTestStep(stepConfig("Step2",
                "${Step1#Request#declare namespace urn='urn:greet'; //urn:greet/urn:name}"));

        // No page needs editing here, so the callback does nothing and every page is simply
        // advanced.
        List<String> seen = runWizard(iface, v2, d -> { });
        // runWizard records a title at every poll while a dialog shows, so four entries mean each
        // of the four pages advanced on its first click; a stuck page would add repeats.
        assertEquals(4, seen.size(), seen.toString());
        assertEquals(v2.toFile().toURI().toString(), iface.getDefinition());
        // Ann is looked up under the greet2 namespace, which shows that the message moved to the
        // new schema and kept its value.
        XmlObject greet = XmlObject.Factory.parse(request.getRequestContent())
                .selectPath("declare namespace t='urn:greet2' .//t:greet/t:name")[0];
        assertEquals("Ann", greet.newCursor().getTextValue());
        // the XPath reading step 1's request now names the new namespace
        String expansion = step2.getTestRequest().getRequestContent();
        // Only the namespace declaration changes: the prefix urn is rebound to urn:greet2, while
        // the path text after it stays as written.
        assertTrue(expansion.startsWith("${Step1#Request#declare namespace urn='urn:greet2';"), expansion);
        assertTrue(expansion.endsWith("//urn:greet/urn:name}"), expansion);
    }

    // Behind the licence check, a definition of two operations whose findBook element isbn is renamed code:
    // the XPaths of a property transfer are offered on the XPath page, and an XPath changed there inside
    // another request's property expansion stays after the messages are refactored.
    @Test
    void xpathsChangedOnTheXPathPageStay(@TempDir Path dir) throws Exception {
        // This test uses the Pro core with true, unlike the default core of the first test.
        SoapUI.setSoapUICore(new SoapUIPro.SoapUIProCore(true, dir.resolve("settings.xml").toString()));
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        String wsdl = Files.readString(Path.of(getClass().getResource("/com/eviware/soapui/impl/wsdl/library.wsdl").toURI()));
        Path v1 = Files.writeString(dir.resolve("v1.wsdl"), wsdl);
        // replaceFirst renames only the first occurrence of name="isbn", so v2 differs from v1 in
        // that single attribute.
        Path v2 = Files.writeString(dir.resolve("v2.wsdl"), wsdl.replaceFirst("name=\"isbn\"", "name=\"code\""));
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("LibraryBinding", WsdlInterface.WSDL_TYPE);
        iface.updateDefinition(iface.prepareUpdateDefinition(v1.toUri().toString()));
        iface.setDefinition(v1.toUri().toString(), false);
        WsdlTestCase testCase = project.addNewTestSuite("Suite").addNewTestCase("Case");
        // Shared XPath prefix: adding "isbn" gives the old path and adding "code" gives the new
        // one, for example ...//lib:findBook/lib:code.
        String isbn = "declare namespace lib='urn:library'; //lib:findBook/lib:";
        // replace changes every ">?<" placeholder, so each empty field of the findBook sample
        // request reads 123.
        testCase.addTestStep(stepConfig("Find", "LibraryBinding", "findBook",
                iface.getOperationByName("findBook").createRequest(true).replace(">?<", ">123<")));
        // Add's title holds an expansion that reads Find's isbn through the old XPath; the last
        // assertion checks that it is rewritten.
        WsdlTestRequestStep add = (WsdlTestRequestStep) testCase.addTestStep(stepConfig("Add", "LibraryBinding", "addBook",
                iface.getOperationByName("addBook").createRequest(true).replace("<urn:title>?", "<urn:title>${Find#Request#" + isbn + "isbn}")));
        // The transfer moves Find's isbn into Add's isbn, which gives the wizard a source XPath
        // and a target XPath to offer.
        PropertyTransfer transfer = ((PropertyTransfersTestStep) testCase.addTestStep("transfer", "Transfer")).addTransfer("isbn");
        transfer.setSourceStepName("Find");
        transfer.setSourcePropertyName("Request");
        transfer.setSourcePath(isbn + "isbn");
        transfer.setTargetStepName("Add");
        transfer.setTargetPropertyName("Request");
        transfer.setTargetPath("declare namespace lib='urn:library'; //lib:addBook/lib:isbn");

        List<String> offered = new ArrayList<>();
        runWizard(iface, v2, d -> {
            // Only the XPath page shows a tree with this renderer; on every other page the
            // callback returns and runWizard clicks on.
            JTree tree = find(d, c -> c instanceof JTree && c.isShowing() && ((JTree) c).getCellRenderer() instanceof XPathTreeRenderer, JTree.class);
            if (tree == null) {
                return;
            }
            // The editable, showing text area is where the new path is typed for the selected tree
            // node.
            JTextArea newPath = find(d, c -> c instanceof JTextArea && c.isShowing() && ((JTextArea) c).isEditable(), JTextArea.class);
            // The depth-first walk over the whole tree fixes the order of offered. Every XPath
            // node's label is recorded, and each node whose old path mentions findBook is selected
            // and given the new path ending in code. In this project that matches the expansion in
            // Add's request and the transfer source, but not the addBook target.
            for (Enumeration<TreeNode> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
                if (node.getUserObject() instanceof XPathRefactoringData) {
                    XPathRefactoringData xpath = (XPathRefactoringData) node.getUserObject();
                    offered.add(xpath.getLabel());
                    if (xpath.getOldPath().contains("findBook")) {
                        tree.setSelectionPath(new TreePath(node.getPath()));
                        newPath.setText(isbn + "code");
                    }
                }
            }
        });
        // Exactly three XPaths are expected, in tree order: the one in Add's request content and
        // the two paths of the transfer.
        assertEquals(List.of("WsdlTestRequest.requestContent", "Source path of transfer [isbn] in Transfer",
                "Target path of transfer [isbn] in Transfer"), offered);
        // The source path typed on the XPath page is kept.
        assertEquals(isbn + "code", transfer.getSourcePath());
        // The XPath edited inside Add's request expansion must still read code after the messages
        // are refactored.
        assertTrue(add.getTestRequest().getRequestContent().contains("${Find#Request#" + isbn + "code}"),
                add.getTestRequest().getRequestContent());
    }

    // A header child without a name is written as an element in the definition's namespace, next to a
    // named one, when the refactored message is built.
    @Test
    void namelessHeaderValueIsWritten(@TempDir Path dir) throws Exception {
        SoapUI.setSoapUICore(new DefaultSoapUICore(dir.toString(), "settings.xml"), true);
        WsdlProjectPro project = new WsdlProjectPro(new WorkspaceImpl(dir.resolve("workspace.xml").toString(), null));
        Path v1 = Files.writeString(dir.resolve("v1.wsdl"), greetWsdl("urn:greet", ""));
        WsdlInterface iface = (WsdlInterface) project.addNewInterface("GreetBinding", WsdlInterface.WSDL_TYPE);
        iface.updateDefinition(iface.prepareUpdateDefinition(v1.toUri().toString()));
        WsdlContext context = iface.getWsdlContext();
        // "greet-Request" is passed as given; the envelope value hangs on this model, and the
        // header and its children hang on models added to it.
        MetaModel model = new MetaModel(context, "greet-Request");
        Value envelope = new Value(model);
        // The header element takes its name from the SOAP version of the loaded definition.
        Value header = new Value(model.addElement(context.getSoapVersion().getHeaderQName()));
        envelope.addChild(header);
        // addAnyElement(null) gives a child model with no name, the case this test is about.
        header.addChild(new Value(header.getModel().addAnyElement(null)));
        // A second child, named and in its own namespace, sits beside it so the two can be told
        // apart.
        Value token = new Value(header.getModel().addElement(new QName("urn:h", "token")));
        token.addText("abc");
        header.addChild(token);
        // The output of buildSoapMessage is parsed back so that XPath can count what was written.
        XmlObject message = XmlObject.Factory.parse(new ValueMessageBuilder(context).buildSoapMessage(null, envelope));
        // Both header children must be written; the query uses the SOAP 1.1 envelope namespace.
        assertEquals(2, message.selectPath("declare namespace s='http://schemas.xmlsoap.org/soap/envelope/' //s:Header/*").length,
                message.xmlText());
        // The nameless child must come out as an element in urn:greet whose sibling token holds
        // abc, and exactly one such element is expected.
        assertEquals(1, message.selectPath("declare namespace t='urn:greet' declare namespace h='urn:h' //t:*[../h:token = 'abc']").length,
                message.xmlText());
    }

    // Runs the wizard of the interface to the end with the new definition: definition, operations,
    // messages, XPaths, then Finish; onPage sees each showing page first. Gives the titles seen.
    private static List<String> runWizard(WsdlInterface iface, Path definition, Consumer<JDialog> onPage) throws Exception {
        // showDialog runs on its own thread, and the loop below keeps driving pages for as long as
        // that thread is alive.
        Thread wizard = new Thread(() -> new UpdateInterfaceWizard(iface).showDialog());
        wizard.start();
        List<String> seen = new ArrayList<>();
        // A 60-second cap ends the loop even if the wizard never closes; the titles seen so far
        // are then returned.
        long end = System.currentTimeMillis() + 60_000;
        while (wizard.isAlive() && System.currentTimeMillis() < end) {
            // Each poll waits 300 ms and then handles every showing dialog, recording its title
            // once per poll.
            Thread.sleep(300);
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    JDialog d = (JDialog) w;
                    seen.add(d.getTitle());
                    // Swing components are read and changed on the event thread, and invokeAndWait
                    // makes the poll wait until the page has been handled.
                    SwingUtilities.invokeAndWait(() -> {
                        JTextField url = find(d, JTextField.class, null);
                        // A URL field that still names v1.wsdl is switched to the file path of the
                        // new definition, whichever page shows it.
                        if (url != null && url.getText().contains("v1.wsdl")) {
                            url.setText(definition.toString());
                        }
                        // The callback runs before any button is clicked, so its edits are on the
                        // page when the page is left.
                        onPage.accept(d);
                        // Next > is tried first, Finish only if Next > is missing or disabled, and
                        // OK only if Finish is too; the button left in b is clicked if one was
                        // found. Otherwise the same page is handled again at the next poll.
                        AbstractButton b = button(d, "Next >");
                        if (b == null || !b.isEnabled()) b = button(d, "Finish");
                        if (b == null || !b.isEnabled()) b = button(d, "OK");
                        if (b != null) b.doClick();
                    });
                }
            }
        }
        return seen;
    }

    /**
     * A shortcut for a request step on the greet operation of GreetBinding, the interface the
     * first test adds.
     */
    private static TestStepConfig stepConfig(String name, String content) {
        return stepConfig(name, "GreetBinding", "greet", content);
    }

    /**
     * Builds a request test step config by hand: the request content is stored through
     * CompressedStringSupport. The interface and operation are given by name in two settings under
     * WsdlTestRequestStep's ids, and callers pass the names of an interface and operation they
     * added.
     */
    private static TestStepConfig stepConfig(String name, String ifaceName, String operation, String content) {
        TestStepConfig config = TestStepConfig.Factory.newInstance();
        config.setType(WsdlTestRequestStepFactory.REQUEST_TYPE);
        config.setName(name);
        WsdlRequestConfig requestConfig = WsdlRequestConfig.Factory.newInstance();
        CompressedStringSupport.setString(requestConfig.addNewRequest(), content);
        config.setConfig(requestConfig);
        SettingsConfig settings = config.addNewSettings();
        SettingConfig iface = settings.addNewSetting();
        iface.setId(WsdlTestRequestStep.INTERFACE_SETTING);
        iface.setStringValue(ifaceName);
        SettingConfig op = settings.addNewSetting();
        op.setId(WsdlTestRequestStep.OPERATION_SETTING);
        op.setStringValue(operation);
        return config;
    }
}
