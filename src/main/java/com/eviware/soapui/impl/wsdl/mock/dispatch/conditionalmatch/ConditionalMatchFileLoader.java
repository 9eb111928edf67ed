/*
 * Reads conditional-match request and response files into models, returning each model together
 * with a list of warnings instead of throwing. A request file has a first line that is ignored,
 * header lines up to a blank line, and then a JSON body. A response file may start with an HTTP
 * status line whose code is parsed, and the rest is its body. Files over the size limit, or that
 * fail to read, yield no model and a single warning.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.xml.XmlUtils;
import com.google.inject.Singleton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import org.apache.commons.io.FilenameUtils;

@Singleton
public class ConditionalMatchFileLoader {

    /**
     * Limit in bytes, compared with File.length before opening: 5,000,000 bytes, so a file of
     * exactly that size is still read.
     */
    private static final int MAX_FILE_SIZE = 5 * 1000 * 1000; // 5MB

    /**
     * Used when a response has no status line or its code cannot be parsed.
     */
    private static final int DEFAULT_STATUS_CODE = 200;
    /**
     * Stands for an absent request body; a body equal to it does not count as content.
     */
    private static final String EMPTY_BODY = "{}";

    /**
     * Load a request file from the given file.
     * 
     * @param file the file to load the request from.
     * @return a ValueWithMessage containing the loaded ConditionalMatchFileModel and any warnings that occurred during the loading process.
     *         If the file is too large, could not be read, or has neither headers nor a body, no model is returned.
     */
    public ValueWithMessage<ConditionalMatchFileModel> loadRequest(@Nonnull File file) {

        if (file.length() > MAX_FILE_SIZE) {
            return new ValueWithMessage<>(null, List.of("Conditional match file is too large"));
        }

        // Headers and body come from the same reader, so readHeaders must run first and leave it
        // positioned after the blank line.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {

            // The conditional match name comes from the file name
            String conditionalMatchName = FilenameUtils.removeExtension(file.getName());
            ValueWithMessage<Map<String, List<String>>> headerModel = readHeaders(bufferedReader);
            List<String> warnings = new ArrayList<>(headerModel.getMessage());
            // A header section that parsed to an empty map counts as absent.
            boolean headersPresent = headerModel.getValue().filter(headerMap -> !headerMap.isEmpty()).isPresent();
            ValueWithMessage<String> bodyModel = readBody(bufferedReader);
            warnings.addAll(bodyModel.getMessage());

            Map<String, List<String>> headers = headerModel.getValue().orElse(new HashMap<>());
            String body = bodyModel.getValue().orElse(EMPTY_BODY);
            // E.g. a file holding only a first line gives no headers and body '{}', so no model is
            // returned, though warnings still are; with headers present, a non-JSON body is kept
            // as '{}'.
            boolean bodyPresent = !body.isBlank() && !body.equals(EMPTY_BODY);

            return new ValueWithMessage<>(headersPresent || bodyPresent ? new ConditionalMatchFileModel(conditionalMatchName,
                    headers, body) : null, warnings);

        } catch (IOException e) {
            return new ValueWithMessage<>(null, List.of("Conditional match file could not be read"));
        }
    }

    /**
     * Load a response file from the given file.
     * 
     * @param file the file to load the response from.
     * @return a ValueWithMessage containing the loaded ResponseFileModel and any warnings that occurred during the loading process.
     *         If the file is too large or could not be read, no model is returned.
     */
    public ValueWithMessage<ResponseFileModel> loadResponse(@Nonnull File file) {

        if (file.length() > MAX_FILE_SIZE) {
            return new ValueWithMessage<>(null, List.of("Response file is too large"));
        }

        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {

            List<String> warnings = new ArrayList<>();
            List<String> fileContent = bufferedReader.lines().toList();
            int statusCode = DEFAULT_STATUS_CODE;
            String body = "";

            // A first line such as 'HTTP/1.1 404 Not Found' gives status 404; the line after it is
            // skipped as well, and the rest becomes the body.
            if (!fileContent.isEmpty() && isStatusLine(fileContent.get(0))) {
                ValueWithMessage<Integer> statusCodeModel = readStatusCode(fileContent.get(0));
                warnings.addAll(statusCodeModel.getMessage());
                statusCode = statusCodeModel.getValue().orElse(DEFAULT_STATUS_CODE);
                body = fileContent.stream().skip(2).collect(Collectors.joining("\n"));
            } else {
                // Without a status line the whole file is the body and the status stays 200; an
                // empty file gives an empty body.
                body = String.join("\n", fileContent);
            }

            // Chosen from the body alone: XML-looking text gives application/xml, and anything
            // else, including an empty body, gives application/json.
            String contentType = getContentType(body);
            String name = FilenameUtils.removeExtension(file.getName());

            return new ValueWithMessage<>(new ResponseFileModel(body, contentType, statusCode, name), warnings);

        } catch (IOException e) {
            return new ValueWithMessage<>(null, List.of("Response file could not be read"));
        }
    }

    private ValueWithMessage<Map<String, List<String>>> readHeaders(BufferedReader bufferedReader) throws IOException {

        Map<String, List<String>> headers = new HashMap<>();
        List<String> warnings = new ArrayList<>();
        String header;

        // The first line is discarded, so headers start on the second line.
        bufferedReader.readLine(); // Ignore the first line

        // Stops at the first blank line or at end of file, leaving the reader at the start of the
        // body.
        while ((header = bufferedReader.readLine()) != null && !header.isBlank()) {
            // Splits on the first colon only, so values may themselves contain colons; a line
            // without a colon is reported and skipped.
            String[] headerParts = header.split(":", 2);

            if (headerParts.length < 2) {
                warnings.add("Invalid header format: " + header);
                continue;
            }

            // The value after the colon is split on commas and trimmed, e.g. 'Accept: a, b' gives
            // key 'Accept' with values a and b; the key is kept untrimmed, and repeated header
            // lines append to the same list.
            String[] headerValues = Arrays.stream(headerParts).skip(1).collect(Collectors.joining()).split(",");
            headers.putIfAbsent(headerParts[0], new ArrayList<>());
            List<String> headerList = headers.get(headerParts[0]);

            for (String value : headerValues) {
                headerList.add(value.trim());
            }
        }

        return new ValueWithMessage<>(headers, warnings);
    }

    private ValueWithMessage<String> readBody(BufferedReader bufferedReader) {

        // Consumes the rest of the reader, joining lines with newlines.
        String body = bufferedReader.lines().collect(Collectors.joining("\n"));

        if (body.isBlank()) {
            return new ValueWithMessage<>(EMPTY_BODY, List.of());
        }

        // A non-JSON body is replaced with '{}' and a warning, so the request model keeps only its
        // headers.
        if (!JsonUtil.seemsToBeJson(body)) {
            return new ValueWithMessage<>(EMPTY_BODY, List.of("Body is not a valid JSON"));
        }

        return new ValueWithMessage<>(body, List.of());
    }

    /**
     * Only the prefix is checked, so any line starting with 'HTTP' counts as a status line.
     */
    private boolean isStatusLine(String line) {
        if (line == null) {
            return false;
        }
        return line.startsWith("HTTP");
    }

    private ValueWithMessage<Integer> readStatusCode(String line) {
        // The code is the second whitespace-separated token: 'HTTP/1.1' alone gives 200 with
        // 'Invalid status line', and 'HTTP/1.1 OK' gives 200 with 'Invalid status code'.
        String[] parts = line.split("\\s+");
        if (parts.length < 2) {
            return new ValueWithMessage<>(DEFAULT_STATUS_CODE, List.of("Invalid status line"));
        }
        try {
            return new ValueWithMessage<>(Integer.parseInt(parts[1]), List.of());
        } catch (NumberFormatException e) {
            return new ValueWithMessage<>(DEFAULT_STATUS_CODE, List.of("Invalid status code"));
        }
    }

    private String getContentType(String body) {
        return XmlUtils.seemsToBeXml(body) ? "application/xml" : "application/json";
    }
}
