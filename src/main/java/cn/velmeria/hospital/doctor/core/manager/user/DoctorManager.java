/*
 * Caches doctors, hospitals and departments in three id-keyed SparseArrays. Cache misses are
 * loaded through DoctorRepository and HospitalRepository. The three get…Info methods share one
 * shape: an early answer from the cache, or a repository request whose success refreshes the
 * entry. getDoctor chains them. It loads the doctor first, then starts the hospital and department
 * lookups from the doctor's ids without either waiting for the other.
 */
package cn.velmeria.hospital.doctor.core.manager.user;

import android.util.SparseArray;

import app.http.RequestCallback;
import app.http.ResponseStatus;

import cn.velmeria.hospital.doctor.core.entity.department.DepartmentInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.DoctorBaseInfo;
import cn.velmeria.hospital.doctor.core.entity.doctor.HospitalInfo;
import cn.velmeria.hospital.doctor.core.manager.BaseManager;
import cn.velmeria.hospital.doctor.data.repositories.DoctorRepository;
import cn.velmeria.hospital.doctor.data.repositories.HospitalRepository;

/**
 * 医生信息管理
 * <p>
 * Doctors, hospitals and departments by id, kept in memory once loaded. A lookup with
 * fromNet false answers from memory when it can; otherwise, and with fromNet true, it asks the
 * repository and keeps a successful answer. Listeners get the status code and the data (null
 * when the code is not 0).
 */
public class DoctorManager extends BaseManager {

    /**
     * Entries are only added or replaced here, never removed. A fetch with fromNet true overwrites
     * the cached entry.
     */
    private final SparseArray<DoctorBaseInfo> doctors = new SparseArray<>();
    private final SparseArray<HospitalInfo> hospitals = new SparseArray<>();
    private final SparseArray<DepartmentInfo> departments = new SparseArray<>();

    public interface GetDoctorInfoStateChangeListener {
        void onGetDoctorInfoStateChanged(int code, DoctorBaseInfo doctorBaseInfo);
    }

    public interface GetHospitalInfoStateChangeListener {
        void onGetHospitalInfoStateChanged(int result, HospitalInfo hospitalInfo);
    }

    public interface GetDepartmentInfoStateChangeListener {
        void onGetDepartmentInfoStateChanged(int result, DepartmentInfo departmentInfo);
    }

    /**
     * 医生及其医院、科室信息回调
     */
    public interface OnGetDoctorListener {
        void onGetDoctor(DoctorBaseInfo doctorBaseInfo);

        void onGetHospital(HospitalInfo hospitalInfo);

        void onGetDepartment(DepartmentInfo departmentInfo);
    }

    public void getDoctorInfo(final int doctorId, boolean fromNet, final GetDoctorInfoStateChangeListener listener) {
        DoctorBaseInfo cached = doctors.get(doctorId);
        // A cache hit answers synchronously with code 0 before the method returns. A network fetch
        // answers later from the callback.
        if (!fromNet && cached != null) {
            listener.onGetDoctorInfoStateChanged(0, cached);
            return;
        }
        DoctorRepository.getInstance().getDoctorBase(doctorId, new RequestCallback<DoctorBaseInfo>() {
            @Override
            public void onSuccess(DoctorBaseInfo data, ResponseStatus status) {
                // A null body does not replace an existing entry. The listener still receives the
                // response code and null.
                if (data != null) {
                    doctors.put(doctorId, data);
                }
                listener.onGetDoctorInfoStateChanged(status.getCode(), data);
            }

            @Override
            public void onError(ResponseStatus status) {
                // On error, a cached entry is neither offered as a fallback nor removed.
                listener.onGetDoctorInfoStateChanged(status.getCode(), null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Same shape as getDoctorInfo, backed by the hospitals cache and
     * HospitalRepository.getHospital.
     */
    public void getHospitalInfo(final int hospitalId, boolean fromNet, final GetHospitalInfoStateChangeListener listener) {
        HospitalInfo cached = hospitals.get(hospitalId);
        if (!fromNet && cached != null) {
            listener.onGetHospitalInfoStateChanged(0, cached);
            return;
        }
        HospitalRepository.getInstance().getHospital(hospitalId, new RequestCallback<HospitalInfo>() {
            @Override
            public void onSuccess(HospitalInfo data, ResponseStatus status) {
                if (data != null) {
                    hospitals.put(hospitalId, data);
                }
                listener.onGetHospitalInfoStateChanged(status.getCode(), data);
            }

            @Override
            public void onError(ResponseStatus status) {
                listener.onGetHospitalInfoStateChanged(status.getCode(), null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Same shape again. Departments are also fetched from HospitalRepository.
     */
    public void getDepartmentInfo(final int departmentId, boolean fromNet, final GetDepartmentInfoStateChangeListener listener) {
        DepartmentInfo cached = departments.get(departmentId);
        if (!fromNet && cached != null) {
            listener.onGetDepartmentInfoStateChanged(0, cached);
            return;
        }
        HospitalRepository.getInstance().getDepartment(departmentId, new RequestCallback<DepartmentInfo>() {
            @Override
            public void onSuccess(DepartmentInfo data, ResponseStatus status) {
                if (data != null) {
                    departments.put(departmentId, data);
                }
                listener.onGetDepartmentInfoStateChanged(status.getCode(), data);
            }

            @Override
            public void onError(ResponseStatus status) {
                listener.onGetDepartmentInfoStateChanged(status.getCode(), null);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A doctor, then the doctor's hospital and department; each part reaches the listener when it
     * has been loaded successfully.
     */
    public void getDoctor(int doctorId, final OnGetDoctorListener listener) {
        // fromNet is false, so a cached doctor answers at once.
        getDoctorInfo(doctorId, false, (code, doctorBaseInfo) -> {
            // Any failure ends the chain here: the listener gets no callback at all, not even for
            // the doctor.
            if (code != 0 || doctorBaseInfo == null) {
                return;
            }
            listener.onGetDoctor(doctorBaseInfo);
            // When both hospital and department are cached, onGetHospital fires before
            // onGetDepartment. When either comes from the network, the order is not fixed.
            getHospitalInfo(doctorBaseInfo.getHospitalId(), false, (result, hospitalInfo) -> {
                if (result == 0 && hospitalInfo != null) {
                    listener.onGetHospital(hospitalInfo);
                }
            });
            getDepartmentInfo(doctorBaseInfo.getDepartmentId(), false, (result, departmentInfo) -> {
                if (result == 0 && departmentInfo != null) {
                    listener.onGetDepartment(departmentInfo);
                }
            });
        });
    }
}
