/*
 * String keys for cached entries, such as the sign-unit, ethnic group, relation and reply-template
 * lists.
 */
package cn.velmeria.hospital.doctor.core.manager.tw.cache;

public interface CacheKey {
    String SIGN_UNIT_LIST = "sign_unit_list";//意向签约单位列表
    String NATION_LIST = "nation_list";//民族列表
    String RELATION_LIST = "relation_list";//与患者关系列表
    String REPLY_TEMPLATE_LIST = "reply_template_list";//智能回复模板
    String REPLY_TEMPLATE_LAST_POS = "reply_template_last_pos";//上次修改过的智能回复模板位置
}
