package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.util.Optional;

/**
 * A conditional match read from a file, with the response file of the same name when there is one.
 */
public class ConditionalMatchRequestFileModel
{
    private final ConditionalMatchFileModel requestModel;
    private final ResponseFileModel responseModel;

    public ConditionalMatchRequestFileModel( ConditionalMatchFileModel requestModel, ResponseFileModel responseModel )
    {
        this.requestModel = requestModel;
        this.responseModel = responseModel;
    }

    public ConditionalMatchFileModel getRequestModel()
    {
        return requestModel;
    }

    public Optional<ResponseFileModel> getResponseModel()
    {
        return Optional.ofNullable( responseModel );
    }
}
