/*
 * Delivers the saved files as one array of SavedFileInfoBean.
 */
package com.pelnefen.app.engine.interfaces;

import com.pelnefen.app.engine.bean.SavedFileInfoBean;

public interface SavedFileListCallback {
    void onFileList(SavedFileInfoBean[] fileList);
}
