package com.valmera.commons.rest.client.model;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.commons.lang3.reflect.FieldUtils;

/**
 * Help to copy fields from an object to another one.
 *
 */
public class FieldUpdater {

    /**
     * This function will load each field from the fromObject into the toObject.
     *
     * @param <T> the class we use to update fields
     * @param fromObject the object to read fields from
     * @param toObject the object to write fields to
     * @throws IllegalAccessException if a field cannot be accessed
     */
    public static <T> void updateFields(final T fromObject, final T toObject) throws IllegalAccessException {
        // The fields come from fromObject's runtime class, including inherited ones; toObject must
        // have them all. The copy is shallow, so referenced objects are shared.
        for (final Field field : FieldUtils.getAllFieldsList(fromObject.getClass())) {
            final int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
                continue;
            }
            FieldUtils.writeField(field, toObject, FieldUtils.readField(field, fromObject, true), true);
        }
    }

    private FieldUpdater() {
        /* utility class : nothing to do */
    }

}
