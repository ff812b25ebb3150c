/*
 * Holds a group of quick-reply templates, a group id, a group name and a list of TemplateInfo, as
 * a bean that is filled from @JsonField keys and can be passed through an Android Parcel. Writing
 * goes through writeToParcel and reading through the protected Parcel constructors that the
 * CREATOR fields call. Both classes write and read their fields in the same fixed order, and each
 * template in the list is parceled through TemplateInfo's own writeToParcel and CREATOR.
 * TemplateInfo adds a shownLines value that has no @JsonField key but still travels in the Parcel.
 */
package cn.velmeria.hospital.doctor.core.entity.tw;

import android.os.Parcel;
import android.os.Parcelable;

import cn.velmeria.doctorlibrary.util.json.JsonField;
import cn.velmeria.doctorlibrary.util.json.JsonTransparent;

import java.util.List;

public class FastReplayTemplateInfo implements Parcelable {

    @JsonField(value = "group_id")
    private String groupId;

    @JsonField(value = "group_name")
    private String groupName;

    @JsonField(value = "sub_list")
    private List<TemplateInfo> templateInfoList;

    public FastReplayTemplateInfo() {
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TemplateInfo> getTemplateInfoList() {
        return templateInfoList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTemplateInfoList(List<TemplateInfo> templateInfoList) {
        this.templateInfoList = templateInfoList;
    }

    @Override
    public String toString() {
        return "FastReplayTemplateInfo{" +
                "groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", templateInfoList=" + templateInfoList +
                '}';
    }

    /**
     * 0 means the parceled data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes groupId, groupName and then the template list; the Parcel constructor must read them
     * back in this same order, or the strings and list will be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        // writeTypedList writes a -1 length for a null list, and createTypedArrayList turns that
        // back into null, so a null list stays null after parceling.
        dest.writeTypedList(this.templateInfoList);
    }

    /**
     * Mirrors writeToParcel step for step; adding a field means adding it at the same position in
     * both methods.
     */
    protected FastReplayTemplateInfo(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.templateInfoList = in.createTypedArrayList(TemplateInfo.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<FastReplayTemplateInfo> CREATOR = new Creator<FastReplayTemplateInfo>() {
        @Override
        public FastReplayTemplateInfo createFromParcel(Parcel source) {
            return new FastReplayTemplateInfo(source);
        }

        @Override
        public FastReplayTemplateInfo[] newArray(int size) {
            return new FastReplayTemplateInfo[size];
        }
    };

    /**
     * One template entry inside a group; it is parceled on its own, so the outer list can be
     * written and read with the typed-list calls.
     */
    public static class TemplateInfo implements Parcelable {
        @JsonField(value = "template_content")
        private String templateContent;

        @JsonField(value = "template_id")
        private String templateId;

        @JsonTransparent
        private int shownLines = -1;

        /**
         * int with no range check; an unset value reads as 0.
         */
        @JsonField(value = "weights")
        private int weights;

        public TemplateInfo() {
        }

        public int getShownLines() {
            return shownLines;
        }

        public String getTemplateContent() {
            return templateContent;
        }

        public String getTemplateId() {
            return templateId;
        }

        public int getWeights() {
            return weights;
        }

        public void setShownLines(int shownLines) {
            this.shownLines = shownLines;
        }

        public void setTemplateContent(String templateContent) {
            this.templateContent = templateContent;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setWeights(int weights) {
            this.weights = weights;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public String toString() {
            return "TemplateInfo{" +
                    "templateContent='" + templateContent + '\'' +
                    ", templateId='" + templateId + '\'' +
                    ", weights=" + weights +
                    ", shownLines=" + shownLines +
                    '}';
        }

        /**
         * Order is content, id, weights and then shownLines; the Parcel constructor below reads
         * the same four values in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.templateContent);
            dest.writeString(this.templateId);
            dest.writeInt(this.weights);
            dest.writeInt(this.shownLines);
        }

        /**
         * Reads the two Strings and then the two ints; changing the order here without changing
         * writeToParcel would swap weights and shownLines.
         */
        protected TemplateInfo(Parcel in) {
            this.templateContent = in.readString();
            this.templateId = in.readString();
            this.weights = in.readInt();
            this.shownLines = in.readInt();
        }

        /**
         * Used by createTypedArrayList in the outer class to rebuild each TemplateInfo in the
         * list.
         */
        public static final Creator<TemplateInfo> CREATOR = new Creator<TemplateInfo>() {
            @Override
            public TemplateInfo createFromParcel(Parcel source) {
                return new TemplateInfo(source);
            }

            @Override
            public TemplateInfo[] newArray(int size) {
                return new TemplateInfo[size];
            }
        };
    }
}
