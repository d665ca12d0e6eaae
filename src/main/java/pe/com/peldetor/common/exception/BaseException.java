package pe.com.peldetor.common.exception;

/**
 * Error de la aplicación con un código de error interno
 *
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    private String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
