/*
 * Common parent of the data-source interfaces, making each one a lifecycle observer and supplying
 * default result factories.
 */
package cn.velmeria.hospital.doctor.data;

import androidx.lifecycle.LifecycleObserver;

import cn.velmeria.hospital.doctor.core.requests.BaseResult;

public interface BaseDataSource extends LifecycleObserver {
    // 默认成功（需java 1.8版本）
    default BaseResult successResult() {
        // Each call builds a new BaseResult; code 0 marks success and -1 marks failure.
        BaseResult result = new BaseResult();
        result.setCode(0);
        return result;
    }

    // 默认失败
    default BaseResult failResult() {
        BaseResult result = new BaseResult();
        result.setCode(-1);
        return result;
    }
}
