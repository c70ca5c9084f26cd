/*
 * Holds one publish request for PublishUtils: its integer code, the controller that sends it,
 * files to upload first, and the request parameters, which upload results are later appended to.
 */
package com.renvivo.primarybaby.utils;

import com.renvivo.primarybaby.controller.BaseController;

import java.util.List;

public class PublishData {

    /**
     * Key under which PublishUtils tracks this request and finds its listener.
     */
    protected final int mCode;

    protected Object[] mParams;
    protected List<Object> updateFile;
    protected BaseController mBaseController;
    /**
     * Set by PublishUtils once the files are uploaded, just before the request is sent.
     */
    public boolean isUpdateFileFinish = false;

    public PublishData(int code, BaseController baseController,List<Object> updateFile, Object... params) {
        this.mCode = code;
        this.mParams = params;
        this.updateFile = updateFile;
        this.mBaseController = baseController;
    }
    public int getmCode() {
        return mCode;
    }

    public Object[] getmParams() {
        return mParams;
    }

    /**
     * Null or empty input changes nothing. Otherwise a new array holds the old items and then the
     * new ones. Example: [a, b] plus [c] gives [a, b, c]. With no existing array, the given array
     * is used as it is.
     */
    public void addParams(Object... params) {
        if (params == null || params.length == 0)
            return;
        if (this.mParams != null) {
            Object[] newParams = new Object[this.mParams.length + params.length];
            System.arraycopy(this.mParams, 0, newParams, 0, this.mParams.length);
            System.arraycopy(params, 0, newParams, this.mParams.length, params.length);
            this.mParams = newParams;
        } else {
            this.mParams = params;
        }
    }
    public BaseController getmBaseController() {
        return mBaseController;
    }
    public void setmBaseController(BaseController mBaseController) {
        this.mBaseController = mBaseController;
    }
    public List<Object> getUpdateFile() {
        return updateFile;
    }
    public void setUpdateFile(List<Object> updateFile) {
        this.updateFile = updateFile;
    }

}
