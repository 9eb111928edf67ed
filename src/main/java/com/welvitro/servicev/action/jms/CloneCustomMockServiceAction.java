/*
 * Clones custom mock services, either into another project or within the same one, and marks the
 * action as needing a ServiceV license. Both paths import the source through
 * WsdlProjectPro.importCustomMockService with the flag true. A cross-project clone first carries
 * over the source project's Hermes config if the target has none. The license hooks check access
 * through LicenseCheckUtils and offer the injected start-trial action, with parameters naming the
 * ServiceV module.
 */
package com.welvitro.servicev.action.jms;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.mockservice.AbstractCloneMockServiceAction;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.license.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.settings.ProjectSettings;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.license.BasicModuleLicenseInfo;
import com.welvitro.ready.license.ModuleLicenseInfo;
import com.welvitro.ready.license.action.StartTrialAction;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Arrays;

@ActionConfiguration(targetType = CustomMockService.class)
public class CloneCustomMockServiceAction extends AbstractCloneMockServiceAction<CustomMockService> {
    /**
     * Set by Guice field injection and returned by getStartTrialAction.
     */
    @Inject
    StartTrialAction startTrialAction;

    @Override
    public CustomMockService cloneToAnotherProject(CustomMockService source, String targetName, WsdlProject targetProject, String basePath) {
        // The Hermes config is copied only when the target has none and the source has one, so an
        // existing target setting is never overwritten.
        if(targetProject.getSettings().getString(ProjectSettings.HERMES_CONFIG, null) == null 
        		&& source.getProject().getSettings().getString(ProjectSettings.HERMES_CONFIG, null) != null) {
        	targetProject.setHermesConfig(source.getProject().getHermesConfig());
        }
        // The target is cast to WsdlProjectPro, so a plain WsdlProject here throws
        // ClassCastException.
        return ((WsdlProjectPro)targetProject).importCustomMockService(source, targetName, true, basePath);
    }

    @Override
    public CustomMockService cloneMockServiceWithinProject(CustomMockService source, String targetName, WsdlProject targetProject, String basePath) {
        return ((WsdlProjectPro) targetProject).importCustomMockService(source, targetName, true, basePath);

    }

    public boolean isLicenseValid() {
        return LicenseCheckUtils.userHasAccessToServiceV();
    }

    public boolean isLicenseDependent() {
        return true;
    }

    public AbstractSoapUIAction getStartTrialAction() {
        return (AbstractSoapUIAction) startTrialAction;
    }

    public Object getStartTrialActionParameters() {
        // The trial parameters hold a one-element list naming only the ServiceV module.
        return new StartTrialAction.Parameters(Arrays.asList((ModuleLicenseInfo) new BasicModuleLicenseInfo(LicensedModule.ServiceV)));
    }

}
