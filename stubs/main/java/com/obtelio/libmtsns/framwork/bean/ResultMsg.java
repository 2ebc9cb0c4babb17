// Stand-in for the maker's share-platform result: code (0 = done) and a message.
package com.obtelio.libmtsns.framwork.bean;

public class ResultMsg {
    public final int code;
    public final String message;

    public ResultMsg(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
