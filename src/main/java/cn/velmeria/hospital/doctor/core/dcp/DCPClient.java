/*
 * Wraps one PpcpInterface client behind a lazily created singleton. init opens the client with a
 * callback that forwards replies to a DcpListener, and it records whether the open succeeded.
 * execute sends a request's function name and JSON params through that client and returns the raw
 * reply string. init must succeed before any execute call, or execute throws
 * IllegalStateException.
 */
package cn.velmeria.hospital.doctor.core.dcp;

import cn.velmeria.doctorlibrary.util.log.Logger;
import cn.velmeria.hospital.doctor.core.AppApplication;
import cn.velmeria.hospital.doctor.core.manager.common.DcpListener;

import com.ppcp.manger.CallbackInterface;
import com.ppcp.manger.PpcpInterface;

public class DCPClient {

    private static final String TAG = DCPClient.class.getSimpleName();

    private boolean isOpen = false;

    private PpcpInterface ppcpInterface;

    private CallbackInterface callbackInterface;

    private DCPClient() {
        ppcpInterface = new PpcpInterface();
        callbackInterface = new CallbackInterface();
    }

    public void init( int serverGroup) {
        // The client's library path comes from the app's data directory: the parent of the files
        // directory with /lib/ appended.
        String path = AppApplication.getInstance().getFilesDir().getParent() + "/lib/";
        callbackInterface.setCallBackListener(new DcpListener());
        // isOpen keeps openClient's result, so a failed open leaves execute refusing every
        // request.
        isOpen = ppcpInterface.openClient(callbackInterface, path, serverGroup);
    }

    private static volatile DCPClient INSTANCE;

    public static DCPClient getInstance() {
        // Double-checked locking: the volatile INSTANCE makes the fully built object visible to
        // other threads.
        if (INSTANCE == null) {
            synchronized (DCPClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DCPClient();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * execute DcpRequester by funcName and params
     *
     */
    public String execute(BaseRequest dcpRequester) {
        if (!isOpen) {
            throw new IllegalStateException("u must call init first!");
        }
        Logger.D("tag_http", TAG + " execute " + dcpRequester.funcName() + "result is before params is " + dcpRequester.params());
        String result = ppcpInterface.Request(dcpRequester.funcName(), dcpRequester.params());
        Logger.D("tag_http", TAG + " execute " + dcpRequester.funcName() + "result is " + result + " params is " + dcpRequester.params());
        return result;
    }

}
