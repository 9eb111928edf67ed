package com.welvitro.ready.testserver.resource.files;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Points a project or test case at attachments stored in a temp folder for the files it could
 * not find.
 */
public interface FileResolver
{
    void resolveFile( String folderName, String fileName, List<File> attachements );

    Set<String> getUnresolvedFileNames();
}
