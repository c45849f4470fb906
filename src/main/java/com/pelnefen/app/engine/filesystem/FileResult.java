package com.pelnefen.app.engine.filesystem;

/**
 * The outcome of a file call: code "ok" with its data, or the fail text as code.
 */
public class FileResult {
    public String code;
    public Object data;

    public FileResult(String code, Object data) {
        this.code = code;
        this.data = data;
    }
}
