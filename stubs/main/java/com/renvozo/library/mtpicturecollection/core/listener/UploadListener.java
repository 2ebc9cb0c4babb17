// Stand-in for the maker's picture collection SDK: result of an upload.
package com.renvozo.library.mtpicturecollection.core.listener;

public interface UploadListener {
    void onSuccess();

    void onFailure(int code, String message);

    void onRecordReceived(String recordId);
}
