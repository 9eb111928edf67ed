package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.BaseMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A virt whose operations are custom ones (JMS routes, JDBC queries, ...) rather than SOAP or REST.
 * The project schema has no place for custom operations yet, so their configs are kept here.
 */
public abstract class CustomMockService<MO extends CustomMockOperation<?, ?>> extends AbstractMockService<MO, BaseMockServiceConfig> {

    private final List<CustomOperationConfig> operationConfigs = new ArrayList<>();
    private MockRunner mockRunner;

    protected CustomMockService(WsdlProject project, BaseMockServiceConfig config, String icon) {
        super(config, project, icon);
    }

    protected CustomOperationConfig addNewOperationConfig() {
        CustomOperationConfig config = CustomOperationConfig.Factory.newInstance();
        operationConfigs.add(config);
        return config;
    }

    protected void removeMockOperationFromConfig(int index) {
        operationConfigs.remove(index);
    }

    /**
     * Starts serving the virt's operations; the runner is kept until it is stopped.
     */
    public synchronized MockRunner start() throws Exception {
        if (mockRunner == null || !mockRunner.isRunning()) {
            mockRunner = createMockRunner();
        }
        return mockRunner;
    }

    protected abstract MockRunner createMockRunner() throws Exception;

    public MockRunner getMockRunner() {
        return mockRunner;
    }

    public void release() {
        if (mockRunner != null) {
            mockRunner.stop();
        }
        super.release();
    }
}
