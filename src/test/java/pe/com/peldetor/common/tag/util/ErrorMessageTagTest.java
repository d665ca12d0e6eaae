/*
 * Tests ErrorMessageTag, which reads a Message from the request attribute named by key and writes
 * it into the page. It writes either an inline span with the style class or, when useDialog is
 * set, a dojo dialog with a showAlert script. Each render uses a fresh MockPageContext and
 * requires doStartTag to skip the body.
 */
package pe.com.peldetor.common.tag.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.servlet.jsp.tagext.TagSupport;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import pe.com.peldetor.common.bean.Message;

public class ErrorMessageTagTest {

    private ErrorMessageTag tag;

    @Before
    public void setUp() {
        tag = new ErrorMessageTag();
        tag.setKey("error_message");
        tag.setStyleClass("error");
    }

    private String render(Message message) throws Exception {
        MockPageContext pageContext = new MockPageContext();
        pageContext.getRequest().setAttribute("error_message", message);
        tag.setPageContext(pageContext);
        assertEquals(TagSupport.SKIP_BODY, tag.doStartTag());
        return ((MockHttpServletResponse) pageContext.getResponse()).getContentAsString();
    }

    @Test
    public void inlineSpanShowsEachType() throws Exception {
        // Text is upper-cased and HTML-escaped behind a marker for the type; only errors append
        // the code, and a null text or code prints as a dash.
        assertEquals("<span class=\"error\">(X) FALLO &lt;B&gt; (E1)</span>",
                render(new Message(Message.Type.ERROR, "E1", "Fallo <b>")));
        assertEquals("<span class=\"error\">(!) CUIDADO</span>",
                render(new Message(Message.Type.WARNING, "W1", "Cuidado")));
        assertEquals("<span class=\"error\">(i) LISTO</span>",
                render(new Message(Message.Type.INFO, "I1", "Listo")));
        assertEquals("<span class=\"error\">(X) - (-)</span>", render(new Message(Message.Type.ERROR, null, null)));
    }

    @Test
    public void inlineWritesNothingWithoutMessage() throws Exception {
        assertEquals("", render(null));
    }

    @Test
    public void dialogShowsTheMessageThroughShowAlert() throws Exception {
        // Both "yes" and "on" turn the dialog on, and the title and button default to Advertencia
        // and Aceptar.
        tag.setUseDialog("yes");
        String output = render(new Message(Message.Type.ERROR, "E1", "It's"));
        assertTrue(output, output.contains("dojoType=\"dijit.Dialog\" title=\"Advertencia\""));
        assertTrue(output, output.contains(">Aceptar</button>"));
        assertTrue(output, output.contains("dojo.require(\"dijit.Dialog\");\nfunction showAlert(message) {"));
        // The text is escaped for a single-quoted JavaScript string, so the apostrophe gets a
        // backslash, and showAlert runs on page load.
        assertTrue(output, output.contains("dojo.addOnLoad(function(){\nshowAlert('(X) IT\\'S (E1)');"));
        assertFalse(output, output.contains("<span"));
    }

    @Test
    public void dialogWithoutMessageHasNoCall() throws Exception {
        tag.setUseDialog("on");
        // The title is HTML-escaped inside the attribute; without a message the dialog and
        // function are still written, but no call.
        tag.setTitle("Aviso & nota");
        tag.setButtonLabel("Cerrar");
        String output = render(null);
        assertTrue(output, output.contains("title=\"Aviso &amp; nota\""));
        assertTrue(output, output.contains(">Cerrar</button>"));
        assertTrue(output, output.contains("function showAlert(message)"));
        assertFalse(output, output.contains("showAlert('"));
    }

}
