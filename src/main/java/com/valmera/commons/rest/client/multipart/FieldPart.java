/*
 * A multipart form field made from a name and a text value. It supplies a Content-Disposition
 * header and the value as UTF-8 bytes.
 */
package com.valmera.commons.rest.client.multipart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.HttpHeaders;

public class FieldPart implements Part {
    private final String name;
    private final String value;

    public FieldPart(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    private String getContentDisposition() {
        // Example: name title gives form-data; name="title", with the name inserted as is.
        return String.format("form-data; name=\"%s\"", this.name);
    }

    @Override
    public Map<String, String> getContentHeaders() {
        // get all headers
        final Map<String, String> result = new HashMap<>();

        // Only Content-Disposition is set; no Content-Type header is added for a text field.
        result.put(HttpHeaders.CONTENT_DISPOSITION, getContentDisposition());

        return result;
    }

    @Override
    public InputStream getContentStream() {
        // Each call returns a new stream over the same bytes, so the content can be read more than
        // once.
        return new ByteArrayInputStream(this.value.getBytes(StandardCharsets.UTF_8));
    }
}
