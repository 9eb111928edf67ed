/*
 * A response of a JDBC query: a CustomMockResponse tied to its JdbcMockOperation and shown with
 * its own icon.
 */
package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.ready.virt.mock.CustomMockResponse;

/**
 * A response of a JDBC virt query.
 */
public class JdbcMockResponse extends CustomMockResponse {

    public JdbcMockResponse(CustomResponseConfig config, JdbcMockOperation mockOperation) {
        super(config, mockOperation, "/jdbc_response.png");
    }
}
