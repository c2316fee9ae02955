package com.ellelor.lnkfun.http;

import java.net.URI;
import java.util.List;

import okhttp3.Headers;

import org.apache.http.NameValuePair;

/**
 * One request for MoQuHttpClient.callRequest: uri, method (BaseNetworkApi.HTTP_GET/HTTP_POST),
 * media type (MoQuHttpClient.VALUE_NAME/FILE/...), form fields (postParams), query fields
 * (nameValuePairs), extra headers and an optional file part. Built with NetRequest.Builder.
 */
public class NetRequest {
    private URI uri;
    private String method;
    private String mediaType;
    private List<NameValuePair> postParams;
    private List<NameValuePair> nameValuePairs;
    private Headers headers;
    private String postBody;
    private String filePath;
    private String fileKey;
    private byte[] fileData;
    private ProgressRequestBody.UploadProgressListener uploadProgressListener;

    /**
     * Takes the builder's references as they are. A list passed in stays shared, so changing it
     * later changes this request.
     */
    private NetRequest(Builder builder) {
        uri = builder.uri;
        method = builder.method;
        mediaType = builder.mediaType;
        postParams = builder.postParams;
        nameValuePairs = builder.nameValuePairs;
        headers = builder.headers;
        filePath = builder.filePath;
        fileKey = builder.fileKey;
    }

    public URI getUri() {
        return uri;
    }

    public String getMethod() {
        return method;
    }

    public String getMediaType() {
        return mediaType;
    }

    public List<NameValuePair> getPostParams() {
        return postParams;
    }

    public List<NameValuePair> getNameValuePairs() {
        return nameValuePairs;
    }

    public Headers getHeaders() {
        return headers;
    }

    public String getPostBody() {
        return postBody;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileKey() {
        return fileKey;
    }

    public byte[] getFileData() {
        return fileData;
    }

    public ProgressRequestBody.UploadProgressListener getUploadProgressListener() {
        return uploadProgressListener;
    }

    /**
     * Each call overwrites the previous value and returns this builder. Anything not set stays
     * null.
     */
    public static class Builder {
        private URI uri;
        private String method;
        private String mediaType;
        private List<NameValuePair> postParams;
        private List<NameValuePair> nameValuePairs;
        private Headers headers;
        private String filePath;
        private String fileKey;

        public Builder uri(URI uri) {
            this.uri = uri;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder postParams(List<NameValuePair> postParams) {
            this.postParams = postParams;
            return this;
        }

        public Builder nameValuePairs(List<NameValuePair> nameValuePairs) {
            this.nameValuePairs = nameValuePairs;
            return this;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        /**
         * The file path is paired with fileKey, which names the field the file is sent under.
         */
        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setFileKey(String fileKey) {
            this.fileKey = fileKey;
            return this;
        }

        /**
         * No validation happens here; a request without uri or method still builds.
         */
        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
