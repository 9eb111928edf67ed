/*
 * Turns conditional match models into JSON text through the injected mapper and writes that text
 * to a single file or, one entry per model, into a zip archive. readContent stores its result in
 * the content field, and writeToFile and writeToArchive both write whatever that field holds, so a
 * mapping call must come before each write. In writeBulk each model is mapped, optionally passed
 * through quote removal, saved to a scratch file and then added to the archive before the next
 * model is read. Mapping and I/O failures are logged rather than thrown.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.model.conditionalMatching.mappers.ConditionalMatchJsonModelMapper;
import com.eviware.soapui.support.StringUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.internal.Files;

import jakarta.validation.constraints.NotNull;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope means every caller obtained from the same injector shares one instance, and with
 * it one content field.
 */
@Singleton
public class ConditionalMatchJsonFileWriter implements ConditionalMatchBulkFileWriter {

    private static final Logger logger = LoggerFactory.getLogger(ConditionalMatchJsonFileWriter.class);

    private static final String JSON_MAPPING_FAILURE = "Failed to map conditional match to JSON";
    /**
     * The placeholders take a target kind and a path, so "archive" and /tmp/out.zip log "Failed to
     * save conditional match(es) to archive: /tmp/out.zip".
     */
    private static final String SAVE_TO_FILE_FAILURE = "Failed to save conditional match(es) to {}: {}";

    private static final String JSON_FILE_EXTENSION = ".json";

    private final ConditionalMatchJsonModelMapper jsonMapper;
    /**
     * Null until a mapping succeeds, and again after createJsonFile meets a failed mapping;
     * createJsonFile may replace it with the quote-removed text.
     */
    private String content;

    @Inject
    public ConditionalMatchJsonFileWriter(ConditionalMatchJsonModelMapper jsonMapper) {
        this.jsonMapper = jsonMapper;
    }

    /**
     * Returns the text left by the last mapping or by createJsonFile, empty if none has succeeded
     * yet.
     */
    public Optional<String> getContent() {
        return Optional.ofNullable(content);
    }

    @Override
    public Optional<String> readContent(@NotNull ConditionalMatchModelConfig conditionalMatchModel) {
        try {
            // Overwrites the shared content as a side effect; getContent, writeToFile and
            // writeToArchive read it later.
            content = jsonMapper.mapToJSON(conditionalMatchModel);
            return Optional.ofNullable(content);
        } catch (JsonProcessingException e) {
            logger.error(JSON_MAPPING_FAILURE);
            traceException(e);
            return Optional.empty();
        }
    }

    @Override
    public File writeToFile(@NotNull File file) {
        // FileOutputStream creates or truncates the file, so with no content the result is an
        // empty file.
        try (var outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
            var jsonContent = getContent();
            if (jsonContent.isPresent()) {
                outputStream.write(jsonContent.get().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            logger.error(SAVE_TO_FILE_FAILURE, "file", file.getAbsolutePath());
            traceException(e);
        }

        // The file is returned even after a logged failure, so the return value does not show
        // whether the write worked.
        return file;
    }

    @Override
    public List<ZipEntry> writeBulk(@NotNull File location,
                                    @NotNull List<ConditionalMatchModelConfig> conditionalMatchModelConfigs,
                                    boolean autoConvertBooleansAndNumbers) {
        try (var zipOutputStream = new ZipOutputStream(new FileOutputStream(location))) {
            // Unique scratch directory inside the system temp directory, removed afterwards
            var temporaryDirectory = new File(System.getProperty("java.io.tmpdir"), UUID.randomUUID().toString());
            temporaryDirectory.mkdirs();

            // The stream handles one element at a time, so each model's createJsonFile sets
            // content just before writeToArchive copies it; the archived bytes come from that
            // field, not from the scratch file.
            var zippedEntries = conditionalMatchModelConfigs.stream()
                    .map(config -> createJsonFile(temporaryDirectory, config, autoConvertBooleansAndNumbers))
                    .flatMap(file -> writeToArchive(zipOutputStream, file).stream())
                    .toList();

            // Runs only after toList has drained the stream, so every scratch file has been
            // written before the directory is removed.
            Files.deleteDir(temporaryDirectory.toPath());
            return zippedEntries;
        } catch (IOException e) {
            logger.error(SAVE_TO_FILE_FAILURE, "archive", location.getAbsolutePath());
            traceException(e);
        }

        // Reached only when opening or closing the archive fails; failures for single entries are
        // dropped in writeToArchive instead.
        return List.of();
    }

    private File createJsonFile(File temporaryDirectory, ConditionalMatchModelConfig conditionalMatchModelConfig, boolean autoConvertBooleansAndNumbers) {
        // A model named Login becomes Login.json, both here and as its zip entry name.
        var targetFile = new File(temporaryDirectory, conditionalMatchModelConfig.getName() + JSON_FILE_EXTENSION);
        // orElse(null) clears the content left by an earlier model when this mapping fails, giving
        // an empty file and an empty entry.
        this.content = readContent(conditionalMatchModelConfig).orElse(null);
        this.content = autoConvertBooleansAndNumbers && this.content != null ? StringUtils.removeQuotes(this.content, true, true) : this.content;
        return writeToFile(targetFile);
    }

    private Optional<ZipEntry> writeToArchive(ZipOutputStream zipOutputStream, File jsonFile) {
        try {
            var zipEntry = new ZipEntry(jsonFile.getName());
            // ZipOutputStream throws ZipException for a repeated entry name, so a second model
            // with the same name is logged and left out of the result.
            zipOutputStream.putNextEntry(zipEntry);
            if (content != null) {
                zipOutputStream.write(content.getBytes(StandardCharsets.UTF_8));
            }
            zipOutputStream.closeEntry();

            return Optional.of(zipEntry);
        } catch (IOException e) {
            logger.error(SAVE_TO_FILE_FAILURE, "archive", jsonFile.getAbsolutePath());
            traceException(e);
        }

        return Optional.empty();
    }

    /**
     * Logs each stack frame as its own trace line; the exception message itself is not logged.
     */
    private void traceException(Exception e) {
        Arrays.stream(e.getStackTrace())
                .map(StackTraceElement::toString)
                .forEach(logger::trace);
    }
}
