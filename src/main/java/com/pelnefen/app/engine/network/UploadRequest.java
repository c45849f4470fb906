/*
 * RequestInfo for a single-file multipart upload. It adds the local file path, the form field name
 * for the file part, and formData, a JSON object string whose entries become extra text fields.
 */
package com.pelnefen.app.engine.network;

public class UploadRequest extends RequestInfo {
    private String filePath;
    private String name;
    private String formData;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFormData(String formData) {
        this.formData = formData;
    }

    public String getFormData() {
        return formData;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
