package com.valmera.iunit.rest.client.commons;

import java.lang.reflect.Type;

import javax.json.bind.serializer.DeserializationContext;
import javax.json.bind.serializer.JsonbDeserializer;
import javax.json.stream.JsonParser;

/**
 * Registering this deserializer makes every IUnitAPIResult decode to a default instance, whatever
 * the response body contains.
 */
public final class Test implements JsonbDeserializer<IUnitAPIResult> {


	/* (non-Javadoc)
	 * @see javax.json.bind.serializer.JsonbDeserializer#deserialize(javax.json.stream.JsonParser, javax.json.bind.serializer.DeserializationContext, java.lang.reflect.Type)
	 */
	@Override
	public IUnitAPIResult deserialize(JsonParser parser, DeserializationContext ctx, Type rtType) {
		// The parser is not read; an empty result is returned
		return new IUnitAPIResult();
	}
	
	
	
}
