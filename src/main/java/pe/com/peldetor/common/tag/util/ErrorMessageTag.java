/*
 * Renders the Message stored as a request attribute under key into the page. With useDialog off,
 * it writes the text HTML-escaped inside a span with styleClass. With useDialog true, it first
 * writes a hidden Dojo dialog and a showAlert function, then, if a message exists, a script that
 * calls showAlert with it once the page loads. getMessage builds the shown text from the message
 * type, text and code, and the tag body is always skipped.
 */
package pe.com.peldetor.common.tag.util;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

import pe.com.peldetor.common.bean.Message;

/**
 *
 * ErrorMessageTag (Tag of errors messages)
 * Ejemplo :
 *    <code>
 *       &lt;e:errorMessage key="error_message" /&gt;
 *    </code>
 */
public class ErrorMessageTag extends TagSupport {

    private static final long serialVersionUID = 1L;

    /**
     * Stands in for a null text or code, so a message without text still shows its prefix followed
     * by a dash.
     */
    private static final String DEFAULT_VALUE = "-";
    private static final String ACCEPT_BUTTON = "Aceptar";
    private static final String TITLE = "Advertencia";
    private static final String DIALOG_ID = "errorMessageDialog";
    private static final String DIALOG_TEXT_ID = "errorMessageDialogText";

    private static Logger logger = Logger.getLogger(ErrorMessageTag.class);

    private String styleClass;
    private String key;

    /**
     * Read through BooleanUtils.toBoolean, so values such as "true", "yes" or "on" turn the dialog
     * on, while null or any other text gives the plain span.
     */
    private String useDialog;

    private String title;

    private String buttonLabel;

    @Override
    public int doStartTag() throws JspException {

        try {
            HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
            HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();

            // An attribute that is not a Message ends in a ClassCastException, which is wrapped in
            // a JspException below; a missing attribute produces no message output.
            Message message = (Message) request.getAttribute(key);

            StringBuffer output = new StringBuffer();

            // The dialog and showAlert are written before the message check, so they appear on the
            // page even when there is nothing to show.
            if (BooleanUtils.toBoolean(getUseDialog())) {
            	output.append(getDivDialog(response) + "\n");
            	
            	output.append(getAlertJavascript(response) + "\n");
            }

            if (message != null) {

                logger.debug("Message to show: '" + message.getCode() + "' '" +
                        message.getMessage() + "'");

                if (BooleanUtils.toBoolean(getUseDialog())) {

                    output.append("<script type=\"text/javascript\">\n");
                    // Defers the showAlert call until the page has loaded, after the dialog markup
                    // written above is already in the page.
                    output.append("dojo.addOnLoad(function(){\n");
                    // escapeJavaScript keeps quotes and line breaks in the text from ending the
                    // single-quoted literal.
                    output.append("showAlert('" + StringEscapeUtils.escapeJavaScript(getMessage(message)) + "');" + "\n");
                    output.append("});\n");
                    output.append("</script>");

                } else {
                    output.append("<span class=\"" + styleClass + "\">");
                    // escapeHtml makes the text appear literally instead of being read as markup.
                    output.append(StringEscapeUtils.escapeHtml(getMessage(message)));
                    output.append("</span>");
                }
            }

            JspWriter out = pageContext.getOut();
            out.write(output.toString());
        } catch (ClassCastException e) {
            throw new JspException(e);
        } catch (IOException e) {
            throw new JspException(e);
        }

        return TagSupport.SKIP_BODY;
    }

    private String getDivDialog(HttpServletResponse response) {
        // Declared in the markup: Dojo's parser builds the dijit.Dialog on load and keeps it hidden.
        return "<div id=\"" + DIALOG_ID + "\" dojoType=\"dijit.Dialog\" title=\""
                + StringEscapeUtils.escapeHtml(getTitle()) + "\" style=\"display: none\">\n"
                + "<p id=\"" + DIALOG_TEXT_ID + "\"></p>\n"
                + "<button type=\"button\" onclick=\"dijit.byId('" + DIALOG_ID + "').hide();\">"
                + StringEscapeUtils.escapeHtml(getButtonLabel()) + "</button>\n"
                + "</div>";
    }

    private String getAlertJavascript(HttpServletResponse response) {
        // showAlert puts the message into the dialog as plain text and shows it.
        return "<script type=\"text/javascript\">\n"
                + "dojo.require(\"dijit.Dialog\");\n"
                + "function showAlert(message) {\n"
                + "dojo.byId(\"" + DIALOG_TEXT_ID + "\").textContent = message;\n"
                + "dijit.byId(\"" + DIALOG_ID + "\").show();\n"
                + "}\n"
                + "</script>";
    }

    /**
     * A WARNING gets "(!) " and an INFO gets "(i) " before the upper-cased text. Any other type,
     * null included, is treated as an error and gets the code appended: text "saldo insuficiente"
     * with code "ERR000" becomes "(X) SALDO INSUFICIENTE (ERR000)".
     */
    private String getMessage(Message message) {

        if (message.getType() == Message.Type.WARNING) {
            return "(!) " + toUpperCase(message.getMessage());

        } else if (message.getType() == Message.Type.INFO) {
            return "(i) " + toUpperCase(message.getMessage());

        } else {
            return "(X) " + toUpperCase(message.getMessage()) + " (" +
                    defaultString(message.getCode()) + ")";
        }
    }

    private String toUpperCase(String text) {
        // Upper-cases with the JVM default locale, not the request locale.
        return defaultString(text).toUpperCase();
    }

    private String defaultString(String text) {
        return text == null ? DEFAULT_VALUE : text;
    }

    public ErrorMessageTag() {
        super();
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUseDialog() {
        return useDialog;
    }

    public void setUseDialog(String useDialog) {
        this.useDialog = useDialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Falls back to "Aceptar" when no label attribute was set.
     */
    public String getButtonLabel() {
        return buttonLabel == null ? ACCEPT_BUTTON : buttonLabel;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    private String getTitle() {
        return title == null ? TITLE : title;
    }

}
