package pe.com.peldetor.common.exception.handling.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import pe.com.peldetor.common.bean.Message;
import pe.com.peldetor.common.exception.BaseException;
import pe.com.peldetor.common.exception.handling.ErrorMessagePreparer;

/**
 * Centraliza el manejo de errores y la generación de mensajes más amigables al usuario
 *
 */
public class ErrorMessagePreparerImpl implements ErrorMessagePreparer {

    /**
     * Fallback codes that apply only until the setters replace them. The factory always replaces
     * both.
     */
    private static final String DEFAULT_ERROR_CODE = "P0XXX00";
    private static final String GENERIC_ERROR_CODE = "P0XXX01";

    public String defaultErrorCode = DEFAULT_ERROR_CODE;
    public String genericErrorCode = GENERIC_ERROR_CODE;

    private String bundleName;

    /**
     * These lists stay empty until setInfoCodes or setWarningCodes is called. Any code in neither
     * list is treated as ERROR.
     */
    private List infoCodes = new ArrayList();
    private List warningCodes = new ArrayList();

    /**
     * Genera el mensaje de error a mostrar en la página a partir del código y un mensajes por defecto
     * @param request HttpServletRequest
     * @param code código de error interno
     * @param defaultMessage mensaje asociado al error interno
     * @return Message es el mensaje para mostrar al usuario
     */
    public Message prepareErrorMessage(HttpServletRequest request, String code, String defaultMessage) {
        String message = null;

        // This call throws if no bundle name was set, even when code is null, so setBundleName
        // must run first. getBundle throws instead of returning null when no bundle matches.
        ResourceBundle bundle = getResourceBundle(request.getLocale());
        // If code is null, the lookup is skipped and the Message is built with a null text.
        if (bundle != null && code != null) {
            try {
                message = bundle.getString(code);

            } catch (MissingResourceException ex) {
                // Lookup order is the code itself, then the defaultErrorCode entry, then the
                // caller's defaultMessage. So defaultMessage is shown only when the bundle lacks
                // both keys. The Message still keeps the original code.
                try {
                    message = bundle.getString(defaultErrorCode);
                } catch (MissingResourceException ex1) {
                    message = defaultMessage;
                }
            }
        }

        // The type depends only on the original code, never on which fallback supplied the text.
        Message.Type type = getErrorType(code);

        return new Message(type, code, message);
    }

    Message.Type getErrorType(String code) {
        if (infoCodes.contains(code)) {
            return Message.Type.INFO;
        }

        if (warningCodes.contains(code)) {
            return Message.Type.WARNING;
        }

        return Message.Type.ERROR;
    }

    /**
     * Crea y obtiene directamente un mensaje para mostrar al usuario
     * Extrae el código y el mensaje de la <code>exception</code> para crea el mensaje
     * @param request HttpServletRequest
     * @param exception error de tipo <code>Exception</code>
     * @return Message con los datos extraidos de la excepción
     */
    public Message prepareErrorMessage(HttpServletRequest request, Exception exception) {
        // Any other exception, including null, becomes a generic-code exception. Its own message
        // and cause are not passed on.
        if (!(exception instanceof BaseException)) {
            exception = new BaseException(genericErrorCode, "Se produjo un error.");
        }

        return prepareErrorMessage(request, (BaseException) exception);
    }

    /**
     * Crea y obtiene directamente un mensaje para mostrar al usuario
     * @param request HttpServletRequest
     * @param exception Error de tipo <code>BaseException</code>
     * @return Message con los datos extraidos de la excepción
     */
    public Message prepareErrorMessage(HttpServletRequest request, BaseException exception) {
        return prepareErrorMessage(request, exception.getCode(), exception.getMessage());
    }

    /**
     * Crea y obtiene directamente un mensaje y lo asigna al <code>request</code> para mostrar al usuario
     * Asocia el mensaje crado con el <code>request</code> como un atributo del mismo
     * @param request HttpServletRequest
     * @param code código del error a mostrar en el mensaje
     * @param defaultMessage mensaje por defecto a mostrar de no encontrarse en el bundle de mensajes
     */
    public void addErrorMessage(HttpServletRequest request, String code, String defaultMessage) {
        // This overwrites any message already stored under that attribute, so each request holds
        // at most one message.
        request.setAttribute(ErrorMessagePreparer.ERROR_MESSAGE,
                prepareErrorMessage(request, code, defaultMessage));
    }

    /**
     * Crea y obtiene directamente un mensaje y lo asigna al <code>request</code> para mostrar al usuario
     * Extrae el código y el mensaje de la <code>exception</code> para crea el mensaje
     * Asocia el mensaje con el <code>request</code> como un atributo del mismo
     * @param request HttpServletRequest
     * @param exception error de tipo <code>Exception</code>
     */
    public void addErrorMessage(HttpServletRequest request, Exception exception) {
        request.setAttribute(ErrorMessagePreparer.ERROR_MESSAGE, prepareErrorMessage(request, exception));
    }

    private ResourceBundle getResourceBundle(Locale locale) {
        if (bundleName == null) {
            throw new RuntimeException("No bundle defined for error messages");
        }
        return ResourceBundle.getBundle(bundleName, locale);
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setDefaultErrorCode(String defaultErrorCode) {
        this.defaultErrorCode = defaultErrorCode;
    }

    public void setGenericErrorCode(String genericErrorCode) {
        this.genericErrorCode = genericErrorCode;
    }

    /**
     * The text is split on commas only and nothing is trimmed, so "A, B" stores " B", which never
     * matches "B". A null argument throws NullPointerException.
     */
    public void setInfoCodes(String infoCodesCSV) {
        this.infoCodes = Arrays.asList(infoCodesCSV.split(","));
    }

    public void setWarningCodes(String warningCodesCSV) {
        this.warningCodes = Arrays.asList(warningCodesCSV.split(","));
    }

}
