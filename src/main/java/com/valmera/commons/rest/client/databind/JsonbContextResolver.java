/*
 * Supplies a JSON-B instance built through Yasson, so JSON dates are read and written with one
 * fixed pattern.
 */
package com.valmera.commons.rest.client.databind;

import javax.json.bind.Jsonb;
import javax.json.bind.JsonbBuilder;
import javax.ws.rs.ext.ContextResolver;

import org.eclipse.yasson.YassonConfig;

public class JsonbContextResolver implements ContextResolver<Jsonb> {

    @Override
    public Jsonb getContext(final Class<?> type) {
        // A new configuration and Jsonb are built on each call, whatever type is asked for.
        final YassonConfig jsonbConfig = new YassonConfig();
        jsonbConfig.withZeroTimeParseDefaulting(true);
        jsonbConfig.withDateFormat("yyyy-MM-dd'T'HH:mm:ss,SSSS'Z'", null);
        return JsonbBuilder.create(jsonbConfig);
    }

}
