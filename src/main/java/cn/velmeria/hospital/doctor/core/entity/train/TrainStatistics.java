/*
 * Combines three parts of one JSON object. The info key holds a full TrainDetails, the stat key a
 * StatBean of three counts, and the cmt key a CmtBean of three counts. The outer class and both
 * nested classes are plain holders with unchecked getters and setters. None of them is Parcelable
 * or Serializable, even though info itself is Parcelable.
 */
package cn.velmeria.hospital.doctor.core.entity.train;

import cn.velmeria.doctorlibrary.util.json.JsonField;

/*
 * 培训统计信息实体，包含基本信息 签到信息
 * */
public class TrainStatistics {

    @JsonField(value = "info")
    private TrainDetails info;
    @JsonField(value = "stat")
    private StatBean stat;
    @JsonField(value = "cmt")
    private CmtBean cmt;

    public TrainStatistics() {
    }

    public CmtBean getCmt() {
        return cmt;
    }

    public TrainDetails getInfo() {
        return info;
    }

    public StatBean getStat() {
        return stat;
    }

    public void setCmt(CmtBean cmt) {
        this.cmt = cmt;
    }

    public void setInfo(TrainDetails info) {
        this.info = info;
    }

    public void setStat(StatBean stat) {
        this.stat = stat;
    }

    @Override
    public String toString() {
        // info prints through TrainDetails.toString, which in turn prints its own nested objects.
        return "TrainStatistics{" +
                "info=" + info +
                ", stat=" + stat +
                ", cmt=" + cmt +
                '}';
    }

    /**
     * Static nested, so instances exist without any TrainStatistics. It holds three int counts
     * under total_cmt, wait_cmt and finish_cmt, and nothing here keeps the total equal to the
     * other two combined.
     */
    public static class CmtBean {
        @JsonField(value = "total_cmt")
        private int totalCmt;
        @JsonField(value = "wait_cmt")
        private int waitCmt;
        @JsonField(value = "finish_cmt")
        private int finishCmt;

        public CmtBean() {
        }

        public int getFinishCmt() {
            return finishCmt;
        }

        public int getTotalCmt() {
            return totalCmt;
        }

        public int getWaitCmt() {
            return waitCmt;
        }

        public void setFinishCmt(int finishCmt) {
            this.finishCmt = finishCmt;
        }

        public void setTotalCmt(int totalCmt) {
            this.totalCmt = totalCmt;
        }

        public void setWaitCmt(int waitCmt) {
            this.waitCmt = waitCmt;
        }

        @Override
        public String toString() {
            return "CmtBean{" +
                    "totalCmt=" + totalCmt +
                    ", waitCmt=" + waitCmt +
                    ", finishCmt=" + finishCmt +
                    '}';
        }
    }

    /**
     * Holds three int counts under total, pting and finish; like CmtBean it is static and checks
     * no relation between the counts.
     */
    public static class StatBean {
        @JsonField(value = "total")
        private int total;
        @JsonField(value = "pting")
        private int pting;
        @JsonField(value = "finish")
        private int finish;

        public StatBean() {
        }

        public int getFinish() {
            return finish;
        }

        public int getPting() {
            return pting;
        }

        public int getTotal() {
            return total;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setPting(int pting) {
            this.pting = pting;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            return "StatBean{" +
                    "total=" + total +
                    ", pting=" + pting +
                    ", finish=" + finish +
                    '}';
        }
    }
}
