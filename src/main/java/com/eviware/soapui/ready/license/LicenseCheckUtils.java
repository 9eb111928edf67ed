/*
 * Static license gates that report whether the user may use given modules. Each gate delegates to
 * LicenseManagerServiceFactory with a module constant. userHasAccessToMockResponse combines two
 * gates: a test-step mock response passes with the first module, and any mock response passes with
 * virtualization access. The trial helpers scan a list of license services for a trial that has
 * not expired.
 */
package com.eviware.soapui.ready.license;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestMockService;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.views.xml.UnlicensedEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.List;

import javax.annotation.Nullable;

public class LicenseCheckUtils {
    public static boolean userHasAccessToSoapUING() {
        return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.SoapUIPro);
    }

    public static boolean userHasAccessToServiceV() {
        // The module checked depends on the run mode. In VIRT_SERVER mode only the VirtServer
        // module counts, and in any other mode only the ServiceV module counts.
        return (RunMode.getActiveRunMode() == RunMode.VIRT_SERVER &&
                LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.VirtServer))
                || (RunMode.getActiveRunMode() != RunMode.VIRT_SERVER &&
                LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.ServiceV));
    }

    public static boolean isMockTestStepResponse(WsdlMockResponse wsdlMockResponse) {
        // A null mock operation gives false without calling getMockService; otherwise the result
        // is true only when the owning mock service is a WsdlTestMockService.
        return wsdlMockResponse.getMockOperation() != null &&
                wsdlMockResponse.getMockOperation().getMockService() instanceof WsdlTestMockService;
    }

    public static EditorView<?> createUnlicensedEditorView(String title, Editor editor) {
        // The editor must be an XmlEditor; any other kind throws ClassCastException.
        return new UnlicensedEditorView(title, (XmlEditor) editor);
    }

    public static boolean userHasAccessToMockResponse(WsdlMockResponse mockResponse) {
        // The ServiceV check runs only when the test-step branch is false, because ||
        // short-circuits.
        return (isMockTestStepResponse(mockResponse) && userHasAccessToSoapUING()) || userHasAccessToServiceV();
    }

    public static boolean userHasAccessToSecurePro() {
        return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(LicensedModule.Secure);
    }

    public static boolean hasAtLeastOneTrialLicense(List<LicenseManagerService> allLicenses) {
        return getFirstTrialLicenseInfo(allLicenses) != null;
    }

    @Nullable
    public static LicenseInfo getFirstTrialLicenseInfo(List<LicenseManagerService> allLicenses) {
        // Returns the first entry whose info is present, marked as a trial and not expired. An
        // empty list gives null, and a null list throws NullPointerException. getLicenseInfo is
        // called up to four times per entry, and the checks assume it returns the same info each
        // time.
        for(LicenseManagerService service : allLicenses) {
            if(service.getLicenseInfo() != null && service.getLicenseInfo().isTrial() && !service.getLicenseInfo().isExpired()) {
                return service.getLicenseInfo();
            }
        }
        return null;
    }
}
