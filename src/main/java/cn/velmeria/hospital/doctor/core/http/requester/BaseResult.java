package cn.velmeria.hospital.doctor.core.http.requester;

/**
 * Status of an answer to the requesters of this package; the same as
 * {@link cn.velmeria.hospital.doctor.core.requests.BaseResult}.
 */
public class BaseResult extends cn.velmeria.hospital.doctor.core.requests.BaseResult {
}
