package ixderen.read.lib_common.net;

/**
 * The server's envelope: code 0 is success, any other code comes with msg; data is the payload.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
