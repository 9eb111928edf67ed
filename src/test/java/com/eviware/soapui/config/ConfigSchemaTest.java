/*
 * Checks that the generated XMLBeans config classes for SoapUI projects, SoapUI settings and
 * loadUI projects survive a parse, edit, write and reparse, and that each generated type belongs
 * to its expected schema type system. The three round-trip tests share one path: parse a literal
 * document, change it through the typed accessors, serialize it to the temp directory or to
 * `xmlText()`, parse it again, schema-validate it with `assertValid` and read the values back. The
 * last test reads no documents. It only compares type system names through `assertIn` and
 * `assertHolds`. The tests share nothing but the per-test temp directory.
 */
package com.eviware.soapui.config;

import static org.junit.jupiter.api.Assertions.*;

import com.eviware.loadui.config.LoaduiProjectDocumentConfig;
import com.eviware.loadui.config.ProjectItemConfig;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigSchemaTest {
    /**
     * One suite and one case with three steps, at index 0, 1 and 2, whose `con:config` elements
     * are untyped in the document. The datasource config starts with `shared="true"`, a Grid data
     * source and one property `a`. The sink and kafka configs start empty, so the test fills them.
     */
    private static final String PROJECT = "<con:soapui-project xmlns:con=\"http://eviware.com/soapui/config\" name=\"P\" id=\"p1\">"
        + "<con:testSuite name=\"Suite\" id=\"s1\"><con:testCase name=\"Case\" id=\"c1\">"
        + "<con:testStep type=\"datasource\" name=\"DS\" id=\"t1\"><con:config shared=\"true\"><con:dataSource type=\"Grid\"/>"
        + "<con:property>a</con:property></con:config></con:testStep>"
        + "<con:testStep type=\"datasink\" name=\"Sink\" id=\"t2\"><con:config/></con:testStep>"
        + "<con:testStep type=\"kafka\" name=\"Kafka\" id=\"t3\"><con:config/></con:testStep>"
        + "</con:testCase></con:testSuite></con:soapui-project>";

    /**
     * JUnit injects a fresh directory for each test, so files saved by one test are never read by
     * another.
     */
    @TempDir
    Path dir;

    @Test
    void projectDocumentRoundTrips() throws Exception {
        // parsed the way the project loader does (SoapuiProjectDocumentConfig.Factory.parse), steps retyped as the step classes do
        SoapuiProjectDocumentConfig doc = SoapuiProjectDocumentConfig.Factory.parse(PROJECT);
        // Index 0 at both levels is the only suite and the only case in `PROJECT`.
        TestCaseConfig tc = doc.getSoapuiProject().getTestSuiteArray(0).getTestCaseArray(0);
        // `changeType` retypes the generic config element to the step's own schema type, which is
        // what makes typed getters such as `getDataSource` usable. The cast relies on it returning
        // an instance of the requested type.
        DataSourceStepConfig ds = (DataSourceStepConfig) tc.getTestStepArray(0).getConfig().changeType(DataSourceStepConfig.type);
        assertEquals("Grid", ds.getDataSource().getType());
        // The new property is appended after `a`, which is why the reparsed array is expected as
        // `{"a", "b"}`.
        ds.addProperty("b");
        DataSinkStepConfig sink = (DataSinkStepConfig) tc.getTestStepArray(1).getConfig().changeType(DataSinkStepConfig.type);
        sink.addNewProperties().addNewProperty().setName("out");
        // The third step's config becomes a multi-configuration holding a kafka publish step.
        // Connection properties and parameters are created empty, and only the message gets text.
        MultiConfigurationStepConfig mc = (MultiConfigurationStepConfig) tc.getTestStepArray(2).getConfig().changeType(MultiConfigurationStepConfig.type);
        mc.setActiveStep("publish");
        KafkaPublishStepConfig pub = mc.addNewKafkaPublishStep();
        pub.setOperationId("op1");
        pub.setEndpoint("localhost:9092");
        pub.addNewConnectionProperties();
        pub.addNewMessage().setStringValue("{}");
        pub.addNewParameters();
        // The step is renamed after its config was retyped, so the reparse shows that edits at the
        // step level and at the config level land in the same document.
        tc.getTestStepArray(0).setName("Renamed");
        File file = dir.resolve("p-project.xml").toFile();
        // Pretty printing adds whitespace between elements, yet the checks below still expect
        // exact text values such as `{}` for the message.
        doc.save(file, new XmlOptions().setSavePrettyPrint());
        // Reparsing from the file, not from the in-memory document, means every check sees only
        // what was actually serialized.
        SoapuiProjectDocumentConfig back = SoapuiProjectDocumentConfig.Factory.parse(file);
        assertValid(back);
        ProjectConfig p = back.getSoapuiProject();
        assertEquals(1, p.sizeOfTestSuiteArray());
        TestCaseConfig tc2 = p.getTestSuiteArray(0).getTestCaseArray(0);
        assertEquals("Case", tc2.getName());
        assertEquals(3, tc2.sizeOfTestStepArray());
        assertEquals("Renamed", tc2.getTestStepArray(0).getName());
        // The reparsed document again holds generic config elements, so each step config is
        // retyped a second time before it is read.
        DataSourceStepConfig ds2 = (DataSourceStepConfig) tc2.getTestStepArray(0).getConfig().changeType(DataSourceStepConfig.type);
        assertArrayEquals(new String[] {"a", "b"}, ds2.getPropertyArray());
        // `shared` comes only from the literal and is never touched by the test, so this checks
        // that untouched attributes are kept.
        assertTrue(ds2.getShared());
        DataSinkStepConfig sink2 = (DataSinkStepConfig) tc2.getTestStepArray(1).getConfig().changeType(DataSinkStepConfig.type);
        assertEquals("out", sink2.getProperties().getPropertyArray(0).getName());
        MultiConfigurationStepConfig mc2 = (MultiConfigurationStepConfig) tc2.getTestStepArray(2).getConfig().changeType(MultiConfigurationStepConfig.type);
        assertEquals("op1", mc2.getKafkaPublishStep().getOperationId());
        assertEquals("localhost:9092", mc2.getKafkaPublishStep().getEndpoint());
        assertEquals("{}", mc2.getKafkaPublishStep().getMessage().getStringValue());
    }

    @Test
    void settingsDocumentRoundTrips() throws Exception {
        // A settings document with a single setting, whose id is a string of the form
        // `Group@name`.
        SoapuiSettingsDocumentConfig doc = SoapuiSettingsDocumentConfig.Factory.parse(
            "<con:soapui-settings xmlns:con=\"http://eviware.com/soapui/config\">"
                + "<con:setting id=\"HttpSettings@user-agent\">agent</con:setting></con:soapui-settings>");
        // Only the text changes, and the id is expected unchanged after reparsing.
        doc.getSoapuiSettings().getSettingArray(0).setStringValue("changed");
        // `addNewSetting` appends, so the new setting is read back at index 1 and the original
        // stays at index 0.
        SettingConfig added = doc.getSoapuiSettings().addNewSetting();
        added.setId("ProxySettings@host");
        added.setStringValue("localhost");
        File file = dir.resolve("settings.xml").toFile();
        doc.save(file);
        SoapuiSettingsDocumentConfig back = SoapuiSettingsDocumentConfig.Factory.parse(file);
        assertValid(back);
        // Two settings are expected: the edited original plus the one added.
        assertEquals(2, back.getSoapuiSettings().sizeOfSettingArray());
        assertEquals("HttpSettings@user-agent", back.getSoapuiSettings().getSettingArray(0).getId());
        assertEquals("changed", back.getSoapuiSettings().getSettingArray(0).getStringValue());
        assertEquals("localhost", back.getSoapuiSettings().getSettingArray(1).getStringValue());
    }

    @Test
    void loaduiProjectDocumentRoundTrips() throws Exception {
        // A loadUI project labelled `LP` with one keyed property and one empty scene.
        LoaduiProjectDocumentConfig doc = LoaduiProjectDocumentConfig.Factory.parse(
            "<lu:loadui-project xmlns:lu=\"http://eviware.com/loadui/config\" label=\"LP\">"
                + "<lu:property key=\"a\">1</lu:property><lu:scene label=\"S1\"/></lu:loadui-project>");
        doc.getLoaduiProject().setLabel("LP2");
        doc.getLoaduiProject().getPropertyArray(0).setStringValue("2");
        // The component is added inside scene 0, so the reparse checks nesting two levels below
        // the root.
        doc.getLoaduiProject().getSceneArray(0).addNewComponent().setLabel("C1");
        // This round trip stays in memory through `xmlText()` instead of using a file.
        LoaduiProjectDocumentConfig back = LoaduiProjectDocumentConfig.Factory.parse(doc.xmlText());
        assertValid(back);
        ProjectItemConfig p = back.getLoaduiProject();
        assertEquals("LP2", p.getLabel());
        // The key is never edited, while the value went from 1 to 2.
        assertEquals("a", p.getPropertyArray(0).getKey());
        assertEquals("2", p.getPropertyArray(0).getStringValue());
        assertEquals(1, p.sizeOfSceneArray());
        assertEquals("C1", p.getSceneArray(0).getComponentArray(0).getLabel());
    }

    @Test
    void eachTypeSystemResolvesItsTypes() {
        // one config type per type system of xsd/systems.txt, each resolving its schema type through a handle
        assertIn("sC97AAC2C8BD920C0BAFFCDEE06B0FE93", SoapuiProjectDocumentConfig.type);
        // Each generated type's static `type` handle must be non-null and name its system. The ids
        // are compared as given, without any meaning attached.
        assertIn("sBFAA5EB94BD42EF608645DE7D2C85D1A", VirtServerConfig.type);
        assertIn("s9514FF5D76D4E0DC9E6F62A7CE40BBB8", RESTMockResponseConfig.type);
        assertIn("s406B0DA033C25876239C9562D0A8E989", TestOnDemandTestSuiteConfig.type);
        assertIn("s9451714A310184A643C454B09CF8B4AD", TestOnDemandProjectPasswordConfig.type);
        assertIn("s6510D0D608C0ADF5487B56F0C27819BA", SoapuiListenersDocumentConfig.type);
        assertIn("s55708794EEA7F11B2F1BFDCE646A6557", SoapUIListenersConfig.type);
        assertIn("sC63717C79A3386722791B7B7D0A77E42", KafkaPublishStepConfig.type);
        assertIn("sF21774AF0427FB703FB4D4D7862094A5", MessageDrivenParametersConfig.type);
        assertIn("sFCBBFD89C29810B59535503ABA622484", LoaduiProjectDocumentConfig.type);
        // These types live outside the config package: the junit property document, the xmldsig
        // transforms document and the coverage type, whose system id `scoverage` is a plain word.
        assertIn("s0C237ADD46F2E890699CF181E1792A06", com.eviware.soapui.junit.PropertyDocument.type);
        assertIn("s246EA6BB9CBFE4FFD5868C8D2E520D61", org.w3.x2000.x09.xmldsig.TransformsDocument.type);
        assertIn("scoverage", com.eviware.soapui.coverage.CoverageType.type);
        // systems that only a TypeSystemHolder names: the holder loads its binaries and resolves a handle
        assertHolds("s6764549464B9D6F1382934C9BB09C500", schemaorg_apache_xmlbeans.system.s6764549464B9D6F1382934C9BB09C500.TypeSystemHolder.typeSystem);
        assertHolds("s4374BD05E648EF3184B0F19FD4875E0B", schemaorg_apache_xmlbeans.system.s4374BD05E648EF3184B0F19FD4875E0B.TypeSystemHolder.typeSystem);
        assertHolds("s59F85B099936AEF0EA5D782DE5F4D442", schemaorg_apache_xmlbeans.system.s59F85B099936AEF0EA5D782DE5F4D442.TypeSystemHolder.typeSystem);
        assertHolds("s7887D031D1E88414C367110E7673F332", schemaorg_apache_xmlbeans.system.s7887D031D1E88414C367110E7673F332.TypeSystemHolder.typeSystem);
        assertHolds("sC2F98CD2D2FEFB071B0FDA2D607AFFFA", schemaorg_apache_xmlbeans.system.sC2F98CD2D2FEFB071B0FDA2D607AFFFA.TypeSystemHolder.typeSystem);
    }

    /**
     * `validate` reports only a boolean, so the error listener collects each validation error into
     * the list. The list's `toString` becomes the failure message, which shows every error when
     * validation fails.
     */
    private static void assertValid(XmlObject doc) {
        List<Object> errors = new ArrayList<>();
        assertTrue(doc.validate(new XmlOptions().setErrorListener(errors)), errors.toString());
    }

    /**
     * A null handle fails first, with a message naming the system. Otherwise the type's system
     * name must be the fixed package prefix plus the id, so `scoverage` must give
     * `schemaorg_apache_xmlbeans.system.scoverage`.
     */
    private static void assertIn(String system, SchemaType type) {
        assertNotNull(type, "handle of " + system + " resolves");
        assertEquals("schemaorg_apache_xmlbeans.system." + system, type.getTypeSystem().getName());
    }

    /**
     * Besides the name, every holder system passed here must resolve the handle
     * `testondemandlocationbodya01dtype` to a type whose local name is `TestOnDemandLocationBody`.
     * A null result fails with a NullPointerException at `getName`, and a non-type component fails
     * at the cast.
     */
    private static void assertHolds(String system, SchemaTypeSystem ts) {
        assertEquals("schemaorg_apache_xmlbeans.system." + system, ts.getName());
        SchemaType body = (SchemaType) ts.resolveHandle("testondemandlocationbodya01dtype");
        assertEquals("TestOnDemandLocationBody", body.getName().getLocalPart());
    }
}
