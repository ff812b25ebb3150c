/*
 * Orders chat sessions and chat messages in place, and finds the message in a list that matches a
 * received one. sortMsgSession ranks sessions by the last message's sender, then by the cost flag,
 * then by time. sortMsgInfo takes messages whose msgId is 0 out of the list and puts them back at
 * chosen positions. replaceMsgInfo matches messages on the "rpid" payload key.
 */
package cn.velmeria.hospital.doctor.util;

import cn.velmeria.hospital.doctor.core.entity.tw.MsgInfo;
import cn.velmeria.hospital.doctor.core.entity.tw.MsgSessionInfo;
import cn.velmeria.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述	： 图文聊天会话相关排序工具类
 */
public class SortUtil {
    /**
     * 描述 ： 图文聊天会话排序
     *
     * @param msgSessionInfoList
     */
    public static void sortMsgSession(List<MsgSessionInfo> msgSessionInfoList) {
        // An empty list returns at once; a null list would throw here.
        if (msgSessionInfoList.isEmpty()) return;
        Collections.sort(msgSessionInfoList, (o1, o2) -> {
            MsgInfo t1LastMsgInfo = o1.getLastMsgInfo();
            MsgInfo t2LastMsgInfo = o2.getLastMsgInfo();
            // Sessions with no last message sort before all others, and two such sessions compare
            // equal.
            if (t1LastMsgInfo == null) {
                return t2LastMsgInfo == null ? 0 : -1;
            }
            if (t2LastMsgInfo == null) {
                return 1;
            }
            // The comparator returns -1 when o1's value is larger, so sessions whose last sender
            // is not 10099887 (value 1) come before those whose sender is (value 0).
            int t1IsSystem = (t1LastMsgInfo.getSenderId() == 10099887) ? 0 : 1;//非系统号在前，系统号在后
            int t2IsSystem = (t2LastMsgInfo.getSenderId() == 10099887) ? 0 : 1;

            boolean t1IsInCare = o1.getCost();
            boolean t2IsInCare = o2.getCost();

            long t1DateTime = o1.getLastMsgReceiveDt();
            long t2DateTime = o2.getLastMsgReceiveDt();

            if (t1IsSystem > t2IsSystem) {
                return -1;
            } else if (t1IsSystem < t2IsSystem) {
                return 1;
            } else {
                // Within the 10099887 group only time counts, newest first; the cost flag is
                // ignored there.
                if (t1IsSystem == 0 && t2IsSystem == 0) {
                    return Long.compare(t2DateTime, t1DateTime);
                } else {
                    //付费会话在前，其余按最后消息时间降序
                    int t1Ic = t1IsInCare ? 1 : 0;
                    int t2Ic = t2IsInCare ? 1 : 0;
                    // Example: both senders differ from 10099887, o1's cost is true and o2's is
                    // false, so t1Ic 1 > t2Ic 0 returns -1 and o1 comes first even if it is older;
                    // equal flags fall back to newest first.
                    if (t1Ic > t2Ic) {
                        return -1;
                    } else if (t1Ic < t2Ic) {
                        return 1;
                    } else {
                        return Long.compare(t2DateTime, t1DateTime);
                    }
                }
            }
        });
    }

    /**
     * 描述 ： 图文聊天消息排序：msgID=0   图片类型在前，其他类型按发送时间排序，排在msgID !=0 的消息列表最后
     *
     * @param msgInfos
     */
    public static void sortMsgInfo(List<MsgInfo> msgInfos) {
        // Messages with msgId 0 are split by type: type 101 goes to imageMsgInfos, every other
        // type to removeMsgInfos. Both groups are removed before being put back.
        List<MsgInfo> imageMsgInfos = new ArrayList<>();
        List<MsgInfo> removeMsgInfos = new ArrayList<>();
        for (MsgInfo msgInfo : msgInfos) {
            if (msgInfo.getMsgId() == 0) {
                if (msgInfo.getMsgType() == 101) {
                    imageMsgInfos.add(msgInfo);
                } else {
                    removeMsgInfos.add(msgInfo);
                }
            }
        }
        msgInfos.removeAll(removeMsgInfos);
        msgInfos.removeAll(imageMsgInfos);
        // Each type-101 message goes in front of the first remaining message with a larger
        // localId, or at the end if none is larger. Example: localIds 3, 5, 9 and an image with
        // localId 6 gives 3, 5, 6, 9.
        for (MsgInfo imageInfo : imageMsgInfos) {
            boolean isWriteInfo = false;
            for (int index = 0; index < msgInfos.size(); index++) {
                if (msgInfos.get(index).getLocalId() > imageInfo.getLocalId()) {
                    msgInfos.add(index, imageInfo);
                    isWriteInfo = true;
                    break;
                }
            }
            if (!isWriteInfo) {
                msgInfos.add(imageInfo);
            }
        }

        // The other msgId-0 messages are ordered by insertDt, oldest first, and appended after
        // everything else.
        Collections.sort(removeMsgInfos, (o1, o2) -> {
            long t1 = o1.getInsertDt();
            long t2 = o2.getInsertDt();
            return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
        });
        msgInfos.addAll(removeMsgInfos);
    }


    /**
     * 描述 ：替换接收到的消息
     *
     * @param msgInfos
     * @param newMsgInfo
     */
    public static MsgInfo replaceMsgInfo(List<MsgInfo> msgInfos, MsgInfo newMsgInfo) {
        // Returns the first element whose payload "rpid" equals newMsgInfo's, compared with
        // StringUtils.contentEquals; it gives null when the list is empty or nothing matches, and
        // the list itself is left unchanged.
        MsgInfo msgInfo = null;
        for (MsgInfo mInfo : msgInfos) {
            String localID = mInfo.getMsgPayload().getString("rpid");
            String newID = newMsgInfo.getMsgPayload().getString("rpid");
            if (StringUtils.contentEquals(localID, newID)) {
                msgInfo = mInfo;
                break;
            }
        }
        return msgInfo;
    }
}
