/*
 * Describes one file part for HttpUploader: its field name, filename, content type, an optional
 * UploadInfo and the payload. The payload is either an InputStream opened from a File at
 * construction or a byte array. HttpUploader uses the stream when present and otherwise sends
 * getData.
 */
package com.cynemex.base.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

public class UploadFile implements Serializable {
    private static final long serialVersionUID = 2720829343057833312L;
    private int size;
    private String filename;
    private String fieldName;
    private String contentType = "application/octet-stream";
    private File file;
    private byte[] data;
    /**
     * Transient, so a deserialized instance has no stream and falls back to the byte array.
     */
    private transient InputStream stream;
    private UploadInfo info;

    public UploadFile() {

    }

    /**
     * @param filename     文件名
     * @param file         文件
     * @param fieldName    参数名
     * @param contentType  文件类型
     * @param info 参数名-参数值-是否商品图片
     */
    public UploadFile(String filename, File file, String fieldName,
                      String contentType, UploadInfo info) {
        // Opening the stream here means it can be read once. If the file cannot be opened the
        // error is only printed, stream stays null, and the upload sends the empty data array
        // instead.
        this.filename = filename;
        this.fieldName = fieldName;
        this.file = file;
        if (null != file) {
            this.size = (int) file.length();
            try {
                this.stream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // A null contentType keeps the default application/octet-stream.
        if (null != contentType) {
            this.contentType = contentType;
        }
        if (info != null) {
            this.info = info;
        }
    }

    public int getSize() {
        return size;
    }


    public File getFile() {
        return this.file;
    }

    public InputStream getStream() {
        return stream;
    }

    public byte[] getData() {
        // Replaces a missing array with an empty one on first access, so callers never receive
        // null.
        if (this.data == null) {
            this.data = new byte[0];
        }
        return this.data;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public UploadInfo getInfo() {
        return info;
    }

    public void setInfo(UploadInfo info) {
        this.info = info;
    }

}
