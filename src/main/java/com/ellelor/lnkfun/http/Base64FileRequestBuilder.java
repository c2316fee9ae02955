package com.ellelor.lnkfun.http;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;

/**
 * Builds a form-urlencoded body (MoQuHttpClient.FILE_BASE64) that carries the file content as
 * Base64 text under fileKey, next to the post params. A file that cannot be read is sent as "".
 */
public class Base64FileRequestBuilder {
    private byte[] fileData;
    private File file;
    private final String fileKey;
    private List<NameValuePair> postParams;

    public Base64FileRequestBuilder(byte[] fileData, String fileKey) {
        this.fileData = fileData;
        this.fileKey = fileKey;
    }

    public Base64FileRequestBuilder(File file, String fileKey) {
        this.file = file;
        this.fileKey = fileKey;
    }

    public Base64FileRequestBuilder setPostParams(List<NameValuePair> postParams) {
        this.postParams = postParams;
        return this;
    }

    public RequestBody build() {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (postParams != null) {
            for (NameValuePair valuePair : postParams) {
                // Pairs with a null name or value are left out rather than sent.
                if (valuePair.getName() != null && valuePair.getValue() != null) {
                    formBuilder.add(valuePair.getName(), valuePair.getValue());
                }
            }
        }
        // Bytes passed directly take precedence; the file is read only when no byte array was
        // given.
        byte[] data = fileData != null ? fileData : readFile(file);
        // The file field is always added, with an empty value when there is no data. NO_WRAP keeps
        // the Base64 on one line; for example, 10 bytes encode to 16 characters.
        formBuilder.add(fileKey, data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP));
        return formBuilder.build();
    }

    private static byte[] readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        // The buffer is sized from the file length at this moment.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int offset = 0;
            int read;
            // read may return fewer bytes than asked, so loop until the buffer is full or the
            // stream ends.
            while (offset < data.length && (read = in.read(data, offset, data.length - offset)) != -1) {
                offset += read;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
