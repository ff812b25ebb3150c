package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import java.io.Serializable;

/**
 * Detail of a duty clinic suggestion.
 */
public class DCSuggestionDetailInfo implements Serializable {
}
