/*
 * Streams a collection of parts as one multipart body. isWriteable accepts only a Collection
 * declared with a type argument that is a class implementing Part, and only for a media type
 * compatible with multipart/form-data. writeTo then picks a random boundary, announces it in the
 * Content-Type header, and writes each part in turn: the delimiter, its headers, a blank line, its
 * content and a CRLF. The closing delimiter comes last.
 */
package com.valmera.commons.rest.client.multipart;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

/**
 * Writes a collection of {@link Part} as a multipart/form-data body.
 */
public class MultiPartMessageBodyWriter implements MessageBodyWriter<Collection<? extends Part>> {

    @Override
    public boolean isWriteable(final Class<?> type, final Type genericType, final Annotation[] annotations,
            final MediaType mediaType) {
        // A raw Collection has no ParameterizedType and is refused; a List whose type argument is
        // Part itself passes.
        return Collection.class.isAssignableFrom(type) && genericType instanceof ParameterizedType parameterized
                && parameterized.getActualTypeArguments()[0] instanceof Class<?> element
                && Part.class.isAssignableFrom(element)
                && MediaType.MULTIPART_FORM_DATA_TYPE.isCompatible(mediaType);
    }

    @Override
    public void writeTo(final Collection<? extends Part> parts, final Class<?> type, final Type genericType,
            final Annotation[] annotations, final MediaType mediaType, final MultivaluedMap<String, Object> httpHeaders,
            final OutputStream entityStream) throws IOException {
        // A random UUID makes it unlikely that the boundary also occurs inside a part's content.
        final String boundary = UUID.randomUUID().toString();
        // This is set before any body byte is written, since header changes made after writing
        // starts may not be sent.
        httpHeaders.putSingle(HttpHeaders.CONTENT_TYPE, new MediaType(mediaType.getType(), mediaType.getSubtype(),
                Collections.singletonMap("boundary", boundary))); //$NON-NLS-1$
        for (final Part part : parts) {
            write(entityStream, "--" + boundary + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
            for (final Map.Entry<String, String> header : part.getContentHeaders().entrySet()) {
                write(entityStream, header.getKey() + ": " + header.getValue() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // The empty line ends the part's headers; the content follows directly.
            write(entityStream, "\r\n"); //$NON-NLS-1$
            // Try-with-resources closes each part's stream after the copy, even when the copy
            // fails.
            try (InputStream content = part.getContentStream()) {
                content.transferTo(entityStream);
            }
            write(entityStream, "\r\n"); //$NON-NLS-1$
        }
        // The trailing "--" marks the end of the body; with an empty collection the body is only
        // this line.
        write(entityStream, "--" + boundary + "--\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private static void write(final OutputStream out, final String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
