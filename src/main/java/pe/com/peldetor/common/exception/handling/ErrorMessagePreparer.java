package pe.com.peldetor.common.exception.handling;

import javax.servlet.http.HttpServletRequest;

import pe.com.peldetor.common.bean.Message;
import pe.com.peldetor.common.exception.BaseException;

/**
 * Centraliza el manejo de errores y la generación de mensajes más amigables al usuario
 *
 */
public interface ErrorMessagePreparer {

    /**
     * Request attribute name under which addErrorMessage stores the prepared Message.
     * ErrorMessageTag reads the attribute named by its key, so a page using that tag must pass
     * this same name, as the tag's example does.
     */
    public static final String ERROR_MESSAGE = "error_message";

    /**
     * Genera el mensaje de error a mostrar en la página a partir del código y un mensaje por defecto
     * @param request HttpServletRequest
     * @param code código de error interno
     * @param defaultMessage mensaje asociado al error interno
     * @return <code>Message</code> es el mensaje para mostrar al usuario
     */
    Message prepareErrorMessage(HttpServletRequest request, String code, String defaultMessage);

    /**
     * Crea y obtiene directamente un mensaje para mostrar al usuario
     * Extrae el código y el mensaje de la <code>exception</code> para crea el mensaje
     * @param request HttpServletRequest
     * @param exception error de tipo <code>Exception</code>
     * @return <code>Message</code> con los datos extraidos de la excepción
     */
    Message prepareErrorMessage(HttpServletRequest request, Exception exception);

    /**
     * Crea y obtiene directamente un mensaje para mostrar al usuario
     * @param request HttpServletRequest
     * @param exception Error de tipo <code>BaseException</code>
     * @return <code>Message</code> con los datos extraidos de la excepción
     */
    Message prepareErrorMessage(HttpServletRequest request, BaseException exception);

}
