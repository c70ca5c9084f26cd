/*
 * Marker type for publish callbacks. PublishUtils checks which sub-interface a registered listener
 * implements before calling it.
 */
package com.renvivo.primarybaby.utils;

import java.util.List;

public interface PublishListener {

    public static interface PublishStartListener extends PublishListener {

        /**
         * Called on the main thread before any upload or request for the code.
         */
        void onPublishStart(int code, Object[] params, List<Object> updateFile);
    }

    public static interface PublishEndListener extends PublishListener {
        /**
         * 发布动作结束回调（包含失败）
         */
        void onPublishEnd(PublishUtils.Result result);

    }
}
