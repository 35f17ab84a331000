package com.valmera.commons.rest.client.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Headers map one value to each name, so a header cannot be repeated.
 */
public interface Part {

    /**
     * @return a http header (name and value) in a map
     */
    public abstract Map<String, String> getContentHeaders();

    /**
     * @return the needed input stream to add in the multipart
     * @throws IOException if IO error
     */
    public abstract InputStream getContentStream() throws IOException;

}
