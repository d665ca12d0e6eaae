/*
 * Checks that DebugUtils.debugObject lists each field of a Message as name=value, printing the
 * enum type by its constant name.
 */
package pe.com.peldetor.commons.debug.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import pe.com.peldetor.common.bean.Message;

public class DebugUtilsTest {

    @Test
    public void listsTheFieldsAndTheirValues() {
        String text = DebugUtils.debugObject(new Message(Message.Type.WARNING, "E100", "Texto"));
        assertTrue(text, text.contains("type=WARNING"));
        assertTrue(text, text.contains("code=E100"));
        assertTrue(text, text.contains("message=Texto"));
    }

}
