/*
 * A multipart file part built from a stream, a file name and a media type, all supplied by the
 * caller, instead of from a File.
 */
package com.valmera.commons.rest.client.multipart;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;

public class InputStreamPart implements Part {
    private final String fileName;
    private final InputStream input;
    private final MediaType contentType;
    private final String name;

    public InputStreamPart(final String name, final String fileName, final InputStream input,
            final MediaType contentType) {
        this.name = name;
        this.fileName = fileName;
        this.input = input;
        this.contentType = contentType;
    }

    private String getContentDisposition() {
        // The file name given to the constructor is inserted as is after filename=.
        return String.format("form-data; name=\"%s\"; filename=\"%s\"", this.name, this.fileName);
    }

    @Override
    public Map<String, String> getContentHeaders() {
        // get all headers
        final Map<String, String> result = new HashMap<>();

        result.put(HttpHeaders.CONTENT_DISPOSITION, getContentDisposition());
        // contentType must not be null, since toString is called on it whenever the headers are
        // built.
        result.put(HttpHeaders.CONTENT_TYPE, getContentType().toString());

        return result;
    }

    @Override
    public InputStream getContentStream() {
        // The same stream object is returned on every call, so its content can be read only once,
        // and this class never closes it.
        return this.input;
    }

    private MediaType getContentType() {
        return this.contentType;
    }
}
