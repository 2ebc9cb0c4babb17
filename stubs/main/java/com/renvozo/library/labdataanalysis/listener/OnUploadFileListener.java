// Stand-in for the maker's lab data collection SDK: result of a commit.
package com.renvozo.library.labdataanalysis.listener;

public interface OnUploadFileListener {
    /** Asked when not on Wi-Fi: true lets the commit go on. */
    boolean onUploadInNoWifi();

    void onUploadSuccess(String funcName);

    void onUploadFail(String funcName, String message);
}
