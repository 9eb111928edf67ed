/*
 * Declares a file writer that can also write a list of conditional match models into one archive
 * at a given location and return the zip entries it created.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;

import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;

public interface ConditionalMatchBulkFileWriter extends ConditionalMatchFileWriter {
    List<ZipEntry> writeBulk(File location, List<ConditionalMatchModelConfig> conditionalMatchModelConfigs,
                             boolean autoConvertBooleansAndNumbers);
}
