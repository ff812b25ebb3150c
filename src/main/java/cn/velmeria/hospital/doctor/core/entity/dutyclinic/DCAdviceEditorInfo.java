package cn.velmeria.hospital.doctor.core.entity.dutyclinic;

import java.io.Serializable;

/**
 * Editor data of a duty clinic advice.
 */
public class DCAdviceEditorInfo implements Serializable {
}
