package pe.com.peldetor.common.exception.handling.impl;

import pe.com.peldetor.common.exception.handling.ErrorMessagePreparer;

/**
 * Crea una instancia de un <code>ErrorMessagePreparer</code> por defecto
 *
 */
public class ErrorMessagePreparerFactory {

    private static ErrorMessagePreparer errorMessagePreparer;

    /**
     * Obtiene la instancia del preparador de mensajes
     * @return <code>ErrorMessagePreparer</code> varía en función de la implementación de la librería
     */
    public static synchronized ErrorMessagePreparer getInstance() {
        // The instance is built and configured on the first call and shared after that. Both codes
        // are set to the same key, so unknown codes and non-BaseException errors resolve to one
        // bundle entry.
        if (errorMessagePreparer == null) {
            errorMessagePreparer = new ErrorMessagePreparerImpl();
            ((ErrorMessagePreparerImpl) errorMessagePreparer)
                    .setBundleName("igrupobbva/pe/sistemasdoweb/resources/ApplicationResources");
            ((ErrorMessagePreparerImpl) errorMessagePreparer).setDefaultErrorCode("ERR000");
            ((ErrorMessagePreparerImpl) errorMessagePreparer).setGenericErrorCode("ERR000");
        }
        return errorMessagePreparer;
    }

}
