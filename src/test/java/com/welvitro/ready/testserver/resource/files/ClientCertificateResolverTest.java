/*
 * Gives a resolver a test case whose client certificate path uses Windows separators, and checks
 * that only the bare file name is reported as unresolved. Resolving another name adds nothing.
 * Resolving the right name adds one file under the temp folder and execution id, points the test
 * case at it and empties the unresolved set. A repeat call adds nothing more.
 */
package com.welvitro.ready.testserver.resource.files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welvitro.ready.recipe.teststeps.TestCaseStruct;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ClientCertificateResolverTest {

    @Test
    void pointsTheTestCaseAtTheAttachedCertificateOnce() {
        TestCaseStruct testCase = new TestCaseStruct();
        testCase.clientCertFileName = "C:\\certs\\missing-client.p12";
        ClientCertificateResolver resolver = new ClientCertificateResolver(testCase);
        assertEquals(Set.of("missing-client.p12"), resolver.getUnresolvedFileNames());

        List<File> attachments = new ArrayList<>();
        resolver.resolveFile("exec-1", "other.p12", attachments);
        assertTrue(attachments.isEmpty());
        resolver.resolveFile("exec-1", "missing-client.p12", attachments);

        // The expected path is the temp directory, then the execution id, then the file name,
        // joined with the platform separator.
        String expected = System.getProperty("java.io.tmpdir") + File.separator + "exec-1" + File.separator
                + "missing-client.p12";
        assertEquals(List.of(new File(expected)), attachments);
        assertEquals(expected, testCase.clientCertFileName);
        assertTrue(resolver.getUnresolvedFileNames().isEmpty());
        resolver.resolveFile("exec-1", "missing-client.p12", attachments);
        assertEquals(1, attachments.size());
    }
}
