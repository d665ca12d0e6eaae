/*
 * Builds a reflection-based string of an object's fields for debug output.
 */
package pe.com.peldetor.commons.debug.util;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DebugUtils {

    public static String debugObject(Object object) {
        return ToStringBuilder.reflectionToString(object);
    }
}
