/*
 * Tests how ErrorMessagePreparerImpl turns a code or an exception into a Message, using the test
 * bundle messages/TestMessages. It checks text lookup in the request's locale, fallback first to
 * the default code's entry and then to the caller's text, the type chosen from the info and
 * warning lists, codes taken from exceptions, and storing the result on the request. Each test
 * starts from setUp's configured preparer and a request that prefers Spanish; the last test covers
 * the factory's shared instance.
 */
package pe.com.peldetor.common.exception.handling.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import pe.com.peldetor.common.bean.Message;
import pe.com.peldetor.common.exception.BaseException;
import pe.com.peldetor.common.exception.handling.ErrorMessagePreparer;

public class ErrorMessagePreparerImplTest {

    private ErrorMessagePreparerImpl preparer;
    private MockHttpServletRequest request;

    @Before
    public void setUp() {
        preparer = new ErrorMessagePreparerImpl();
        preparer.setBundleName("messages/TestMessages");
        // DEF names the bundle entry used as fallback text when a code has no entry, and GEN is
        // the code given to exceptions that are not BaseException.
        preparer.setDefaultErrorCode("DEF");
        preparer.setGenericErrorCode("GEN");
        request = new MockHttpServletRequest();
        request.addPreferredLocale(new Locale("es"));
    }

    @Test
    public void textComesFromTheBundleInTheRequestLocale() {
        // The third argument is only a fallback text, so it is ignored when the bundle has the
        // code.
        Message message = preparer.prepareErrorMessage(request, "E100", "ignorado");
        assertEquals("Texto en castellano", message.getMessage());
        assertEquals("E100", message.getCode());
        assertEquals(Message.Type.ERROR, message.getType());

        // addPreferredLocale puts the new locale first, so English becomes the request's locale
        // and the lookup must follow it.
        request.addPreferredLocale(Locale.ENGLISH);
        assertEquals("English text", preparer.prepareErrorMessage(request, "E100", null).getMessage());
    }

    @Test
    public void missingCodeFallsBackToDefaultEntryThenToDefaultMessage() {
        Message message = preparer.prepareErrorMessage(request, "E999", "Por defecto");
        assertEquals("Texto por defecto", message.getMessage());
        assertEquals("E999", message.getCode());

        // NONE has no entry in the test bundle, so neither the code nor the default code resolves
        // and the caller's text is returned.
        preparer.setDefaultErrorCode("NONE");
        assertEquals("Por defecto", preparer.prepareErrorMessage(request, "E999", "Por defecto").getMessage());
    }

    @Test
    public void nullCodeSkipsTheLookup() {
        // A null code gives null text even though a default text is passed, so the default text
        // only applies after a lookup has been made.
        Message message = preparer.prepareErrorMessage(request, null, "Por defecto");
        assertNull(message.getMessage());
        assertNull(message.getCode());
        assertEquals(Message.Type.ERROR, message.getType());
    }

    @Test
    public void typeFollowsTheInfoAndWarningLists() {
        // Codes are given as one comma-separated string per list, and any code in neither list
        // stays an ERROR.
        preparer.setInfoCodes("I1,I2");
        preparer.setWarningCodes("W1, W2");
        assertEquals(Message.Type.INFO, preparer.prepareErrorMessage(request, "I2", null).getType());
        assertEquals(Message.Type.WARNING, preparer.prepareErrorMessage(request, "W1", null).getType());
        // The lists are split on commas only, so " W2" is stored and "W2" stays an error.
        assertEquals(Message.Type.ERROR, preparer.prepareErrorMessage(request, "W2", null).getType());
    }

    @Test(expected = RuntimeException.class)
    public void failsWithoutBundleName() {
        // With no bundle name set the preparer has no bundle to read, and it is expected to fail
        // with a RuntimeException.
        new ErrorMessagePreparerImpl().prepareErrorMessage(request, "E100", null);
    }

    @Test
    public void exceptionsGiveTheirCodeOrTheGenericOne() {
        // With NONE as default code, the texts below come from the exception itself or from the
        // GEN entry rather than from a fallback; a plain exception's own message is not shown.
        preparer.setDefaultErrorCode("NONE");
        Message message = preparer.prepareErrorMessage(request, new BaseException("E500", "Texto propio"));
        assertEquals("E500", message.getCode());
        assertEquals("Texto propio", message.getMessage());

        message = preparer.prepareErrorMessage(request, new IllegalStateException("oculto"));
        assertEquals("GEN", message.getCode());
        assertEquals("Error general", message.getMessage());
    }

    @Test
    public void addErrorMessageStoresTheMessageOnTheRequest() {
        preparer.addErrorMessage(request, "E100", null);
        Message message = (Message) request.getAttribute(ErrorMessagePreparer.ERROR_MESSAGE);
        assertEquals("Texto en castellano", message.getMessage());

        // A second call replaces the attribute set by the first.
        preparer.addErrorMessage(request, new IllegalStateException());
        message = (Message) request.getAttribute(ErrorMessagePreparer.ERROR_MESSAGE);
        assertEquals("GEN", message.getCode());
    }

    @Test
    public void factoryPreparerUsesTheShippedBundle() {
        ErrorMessagePreparer shared = ErrorMessagePreparerFactory.getInstance();
        assertSame(shared, ErrorMessagePreparerFactory.getInstance());

        // An unknown code keeps its own code but gets the same text as ERR000.
        Message message = shared.prepareErrorMessage(request, "ERR000", null);
        assertEquals("Se produjo un error.", message.getMessage());
        message = shared.prepareErrorMessage(request, "NO_EXISTE", null);
        assertEquals("Se produjo un error.", message.getMessage());
        assertEquals("NO_EXISTE", message.getCode());
    }

}
