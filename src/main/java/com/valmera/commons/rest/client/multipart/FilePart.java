/*
 * A multipart part backed by a file. It sends the file name in Content-Disposition and a content
 * type detected from the file, and it opens the file only when the content is requested.
 */
package com.valmera.commons.rest.client.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

public class FilePart implements Part {
    private final File file;
    private final String name;

    public FilePart(final String name, final File file) {
        this.name = name;
        this.file = file;
    }

    private String getContentDisposition() {
        // Example: name doc with file /tmp/a.pdf gives form-data; name="doc"; filename="a.pdf", so
        // only the last path element is sent.
        return String.format("form-data; name=\"%s\"; filename=\"%s\"", this.name, this.file.getName());
    }

    @Override
    public Map<String, String> getContentHeaders() {
        // get all headers
        final Map<String, String> result = new HashMap<>();

        result.put(HttpHeaders.CONTENT_DISPOSITION, getContentDisposition());
        // The content type is detected again on every call to getContentHeaders.
        result.put(HttpHeaders.CONTENT_TYPE, getContentType().toString());

        return result;
    }

    @Override
    public InputStream getContentStream() throws FileNotFoundException {
        // A new stream is opened on every call and is never closed by this class; a missing file
        // fails here, not when the part is built.
        return new FileInputStream(this.file);
    }

    private MediaType getContentType() {
        String type = null;

        try {
            // The first attempt asks the installed file type detectors, which may return null or
            // throw an I/O error.
            type = Files.probeContentType(this.file.toPath());
        } catch (final IOException e) {
            // fall back on guessing from the file name
        }
        if (type == null) {
            // The second attempt guesses from the file name's extension alone.
            type = URLConnection.guessContentTypeFromName(this.file.getName());
        }
        if (type == null) {
            // When neither guess gives a type, the part is sent as generic binary.
            return MediaType.APPLICATION_OCTET_STREAM_TYPE;
        }
        // valueOf throws IllegalArgumentException if the detected string is not a valid media
        // type.
        return MediaType.valueOf(type);
    }

    public File getFile() {
        return this.file;
    }
}
