/*
 * A PpcpListener that only logs each reply it receives, with its result code, function name and
 * JSON body, under the tag_http tag.
 */
package cn.velmeria.hospital.doctor.core.dcp;

import cn.velmeria.doctorlibrary.util.log.Logger;

import com.ppcp.manger.PpcpListener;

public class DCPSimpleListener implements PpcpListener {

    private final String TAG = this.getClass().getSimpleName();

    @Override
    public void onRecvData(int result, String funcName, String json) {
        Logger.D("tag_http", TAG + " funcName: " + funcName + ",result is: " + result + ",json is: " + json);
    }
}
