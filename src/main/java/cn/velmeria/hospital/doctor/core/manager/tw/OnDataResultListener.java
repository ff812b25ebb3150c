/*
 * Generic callback delivering a result code with typed data.
 */
package cn.velmeria.hospital.doctor.core.manager.tw;

public interface OnDataResultListener<Data> {
    void onDataResult(int code, Data data);
}
