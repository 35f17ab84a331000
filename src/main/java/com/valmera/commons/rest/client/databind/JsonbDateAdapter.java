/*
 * Converts between java.util.Date and epoch milliseconds, so a date travels in JSON as a plain
 * number.
 */
package com.valmera.commons.rest.client.databind;

import java.util.Date;

import javax.json.bind.adapter.JsonbAdapter;

public class JsonbDateAdapter implements JsonbAdapter<Date, Long> {

    @Override
    public Date adaptFromJson(final Long myDate) throws Exception {
        return new Date(myDate.longValue());
    }

    @Override
    public Long adaptToJson(final Date myDate) throws Exception {
        return myDate.getTime();
    }

}
