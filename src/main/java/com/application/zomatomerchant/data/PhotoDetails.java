/*
 * Describes a photo as a Serializable bean made of a thumb url, a local flag and a local path,
 * with Impl as the plain field-backed implementation.
 */
package com.application.zomatomerchant.data;

import java.io.Serializable;

/**
 * A photo that is either on the server (thumb url) or picked on the device and not yet uploaded
 * (local path).
 */
public interface PhotoDetails extends Serializable {

    String getThumbUrl();

    void setThumbUrl(String thumbUrl);

    boolean isLocal();

    void setLocal(boolean local);

    String getLocalPath();

    void setLocalPath(String localPath);

    /**
     * Each getter returns exactly what its setter stored; nothing ties the local flag to which of
     * the two strings is filled, so callers must keep them consistent.
     */
    class Impl implements PhotoDetails {
        /**
         * Starts as an empty string, so a fresh Impl returns "" rather than null until set; the
         * local flag starts false.
         */
        private String thumbUrl = "";
        private boolean local;
        private String localPath = "";

        @Override
        public String getThumbUrl() {
            return thumbUrl;
        }

        @Override
        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        @Override
        public boolean isLocal() {
            return local;
        }

        @Override
        public void setLocal(boolean local) {
            this.local = local;
        }

        @Override
        public String getLocalPath() {
            return localPath;
        }

        @Override
        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
