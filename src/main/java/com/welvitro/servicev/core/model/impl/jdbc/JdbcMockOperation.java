/*
 * A query of a JDBC virt whose responses are rebuilt from its saved config when it is constructed.
 * One JdbcMockResponse is made per response config, through the buildCustomResponse hook.
 */
package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.model.mock.GenericMockRequest;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockOperation;

/**
 * A query of a JDBC virt; its responses are the result sets it answers with.
 */
public class JdbcMockOperation extends CustomMockOperation<GenericMockRequest, JdbcMockResponse> {

    public JdbcMockOperation(CustomOperationConfig config, GenericMockService mockService) {
        super(config, mockService, "/jdbc_query.png");
        // Responses are added in the order they are stored, so their indices match the config
        // list.
        for (CustomResponseConfig responseConfig : config.getCustomResponseList()) {
            addMockResponse(buildCustomResponse(responseConfig));
        }
    }

    @Override
    protected JdbcMockResponse buildCustomResponse(CustomResponseConfig config) {
        return new JdbcMockResponse(config, this);
    }
}
