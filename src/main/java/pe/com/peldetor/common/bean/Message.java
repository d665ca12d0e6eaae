package pe.com.peldetor.common.bean;

/**
 * Mensaje para mostrar al usuario: su tipo, el código de error y el texto
 *
 */
public class Message {

    public enum Type {
        INFO, WARNING, ERROR
    }

    private Type type;
    private String code;
    private String message;

    public Message(Type type, String code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

}
