/*
 * A service package with an int id and name, label and description strings, tagged package_id,
 * package_name, package_label and package_desc; with getters only, the id is 0 and the strings
 * null on a new instance.
 */
package cn.velmeria.hospital.doctor.core.entity.doctor;

import cn.velmeria.doctorlibrary.util.json.JsonField;

import java.io.Serializable;

/**
 * A service package.
 */
public class PackageInfo implements Serializable {

    @JsonField("package_id")
    private int packageId;
    @JsonField("package_name")
    private String packageName;
    @JsonField("package_label")
    private String packageLabel;
    @JsonField("package_desc")
    private String packageDesc;

    public int getPackageId() {
        return packageId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageLabel() {
        return packageLabel;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    @Override
    public String toString() {
        // All three strings print quoted, so an unfilled description shows as packageDesc='null'.
        return "PackageInfo{" +
                "packageId=" + packageId +
                ", packageName='" + packageName + '\'' +
                ", packageLabel='" + packageLabel + '\'' +
                ", packageDesc='" + packageDesc + '\'' +
                '}';
    }
}
