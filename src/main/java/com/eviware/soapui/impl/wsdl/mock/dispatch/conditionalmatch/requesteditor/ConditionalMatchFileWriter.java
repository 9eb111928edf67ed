package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import java.io.File;
import java.util.Optional;

import com.eviware.soapui.config.ConditionalMatchModelConfig;

/**
 * Turns a conditional match into file content and writes the content read last to a file.
 */
public interface ConditionalMatchFileWriter
{
    Optional<String> readContent( ConditionalMatchModelConfig conditionalMatchModel );

    File writeToFile( File file );
}
