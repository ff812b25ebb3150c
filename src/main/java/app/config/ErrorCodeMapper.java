/*
 * Translates an integer return code into an Android string resource id for a user-facing message
 * through one static lookup that keeps no state. The cases fall into families by leading digits:
 * 101xxxx codes map to resources named for communication, memory, database, shared-memory, socket
 * and verification-code failures, 1020000 maps to an empty-data message, 103xxxx to account and
 * user messages, and 104xxxx to room messages. Any code without a case, 0 included, yields the
 * unknown-errors resource, so callers get a usable id for every input. Callers turn the returned
 * id into text with a Context, for example through getString.
 */
package app.config;

import cn.velmeria.hospital.doctor.R;

/**
 * Holds only a static method and no fields, so it needs no instance; callers use
 * ErrorCodeMapper.getErrorMessageRes directly.
 */
public class ErrorCodeMapper {

    /**
     * Returns the R.string id for returnCode by matching it against the cases below; each case
     * group assigns messageRes and breaks, so exactly one branch sets the result. Example:
     * getErrorMessageRes(1010029) returns R.string.ret_server_busy, while
     * getErrorMessageRes(1010099) has no case and returns R.string.ret_unknown_errors. The result
     * is a resource id rather than text, so the wording follows whatever locale is active when it
     * is resolved.
     */
    public static int getErrorMessageRes(int returnCode) {
        // Left unassigned here; Java's definite-assignment check passes because every path through
        // the switch, default included, sets it before the return.
        int messageRes;
        // A switch on an int matches by value, so the order of the cases does not affect the
        // result. Java rejects duplicate case labels at compile time, which keeps each code mapped
        // to one resource; a new code must use a value not already listed.
        switch (returnCode) {
            // Two codes, -1000000 and -1, share one label group and both map to the time-out
            // message; these negative values sit outside the positive families below.
            case -1000000:
            case -1:
                messageRes = R.string.ret_time_out;
                // Every break matters: without it control would fall through into the next case
                // and overwrite messageRes, so -1 would end up with the communication-overtime
                // message instead.
                break;
            // The 1010xxx family starts here, and 1010000 gets the communication-overtime message,
            // a separate resource from the time-out message used for -1 and -1000000.
            case 1010000:
                messageRes = R.string.ret_communication_overtime;
                break;
            case 1010001:
                messageRes = R.string.ret_not_enough_memory;
                break;
            case 1010002:
                messageRes = R.string.ret_parameter_error;
                break;
            case 1010003:
                messageRes = R.string.ret_pack_failed;
                break;
            case 1010004:
                messageRes = R.string.ret_pack_send_failed;
                break;
            case 1010005:
                messageRes = R.string.ret_db_error;
                break;
            case 1010006:
                messageRes = R.string.ret_db_get_connect_failed;
                break;
            case 1010007:
                messageRes = R.string.ret_system_error;
                break;
            // 1020000 sits between 1010007 and 1010008 in the source, but because the switch
            // matches by value its position changes nothing; it is the only 102xxxx code handled.
            case 1020000:
                messageRes = R.string.ret_db_data_empty;
                break;
            // The 1010xxx sequence resumes here and runs without gaps from 1010008 to 1010032.
            case 1010008:
                messageRes = R.string.ret_unpack_fault;
                break;
            case 1010009:
                messageRes = R.string.ret_parameter_illegal;
                break;
            case 1010010:
                messageRes = R.string.ret_create_share_mem_failed;
                break;
            case 1010011:
                messageRes = R.string.ret_enoent;
                break;
            case 1010012:
                messageRes = R.string.ret_eexist;
                break;
            case 1010013:
                messageRes = R.string.ret_enfile;
                break;
            case 1010014:
                messageRes = R.string.ret_eacces;
                break;
            case 1010015:
                messageRes = R.string.ret_enospc;
                break;
            case 1010016:
                messageRes = R.string.ret_eperm;
                break;
            case 1010017:
                messageRes = R.string.ret_dt_sharemem_error;
                break;
            case 1010018:
                messageRes = R.string.ret_del_sharemem_error;
                break;
            case 1010019:
                messageRes = R.string.ret_get_sharemem_at_error;
                break;
            case 1010020:
                messageRes = R.string.ret_not_enough_socket;
                break;
            case 1010021:
                messageRes = R.string.ret_udp_recv_net_error;
                break;
            case 1010022:
                messageRes = R.string.ret_udp_recv_socket_error;
                break;
            case 1010023:
                messageRes = R.string.ret_udp_recv_unpack_error;
                break;
            case 1010024:
                messageRes = R.string.ret_udp_recv_buffer_too_small;
                break;
            case 1010025:
                messageRes = R.string.ret_udp_recv_data_empty;
                break;
            case 1010026:
                messageRes = R.string.ret_udp_recv_pack_too_short;
                break;
            case 1010027:
                messageRes = R.string.ret_udp_recv_pack_other_err;
                break;
            case 1010028:
                messageRes = R.string.ret_not_find_pes;
                break;
            case 1010029:
                messageRes = R.string.ret_server_busy;
                break;
            case 1010030:
                messageRes = R.string.ret_verify_code_err;
                break;
            case 1010031:
                messageRes = R.string.ret_verify_code_timeout;
                break;
            case 1010032:
                messageRes = R.string.ret_verify_code_time_short;
                break;
            // Codes 1030000 through 1030049 form a contiguous block mapped to resources whose
            // names start with ret_account_, ret_user_ or ret_login_.
            case 1030000:
                messageRes = R.string.ret_account_not_exists;
                break;
            case 1030001:
                messageRes = R.string.ret_account_already_exists;
                break;
            case 1030002:
                messageRes = R.string.ret_account_password_incorrect;
                break;
            case 1030003:
                messageRes = R.string.ret_user_not_exist;
                break;
            case 1030004:
                messageRes = R.string.ret_login_authkey_error;
                break;
            // 1030005 and 1030006 share one case group, so both return
            // R.string.ret_user_list_error_data; giving 1030006 its own message means splitting it
            // into a separate case with its own break.
            case 1030005:
            case 1030006:
                messageRes = R.string.ret_user_list_error_data;
                break;
            case 1030007:
                messageRes = R.string.ret_user_register_failed;
                break;
            case 1030008:
                messageRes = R.string.ret_user_client_version_too_lower;
                break;
            case 1030009:
                messageRes = R.string.ret_user_property_is_lastest;
                break;
            case 1030010:
                messageRes = R.string.ret_fetch_currency_token_incorrect;
                break;
            case 1030011:
                messageRes = R.string.ret_user_black_list_device_token;
                break;
            case 1030012:
                messageRes = R.string.ret_user_coin_reach_top_limit;
                break;
            case 1030013:
                messageRes = R.string.ret_user_coin_reach_award_top_limit;
                break;
            case 1030014:
                messageRes = R.string.ret_user_no_enough_coin;
                break;
            case 1030015:
                messageRes = R.string.ret_user_grade_reach_top_limit;
                break;
            case 1030016:
                messageRes = R.string.ret_user_no_enough_grade;
                break;
            case 1030017:
                messageRes = R.string.ret_user_had_fetch_daily_award_coin;
                break;
            case 1030018:
                messageRes = R.string.ret_user_random_coin_not_found;
                break;
            case 1030019:
                messageRes = R.string.ret_user_iap_receipt_already_exists;
                break;
            case 1030020:
                messageRes = R.string.ret_user_not_multiple_value;
                break;
            case 1030021:
                messageRes = R.string.ret_user_fetch_times_top_limit;
                break;
            case 1030022:
                messageRes = R.string.ret_user_alipay_receipt_already_exists;
                break;
            case 1030023:
                messageRes = R.string.ret_user_yqq_info_no_exists;
                break;
            case 1030024:
                messageRes = R.string.ret_user_yqq_order_no_exists;
                break;
            case 1030025:
                messageRes = R.string.ret_user_yqq_not_buy;
                break;
            case 1030026:
                messageRes = R.string.ret_user_grade_points_already_added;
                break;
            case 1030027:
                messageRes = R.string.ret_login_forbidden_error;
                break;
            case 1030028:
                messageRes = R.string.ret_user_no_enough_wealth;
                break;
            case 1030029:
                messageRes = R.string.ret_user_no_enough_charm;
                break;
            case 1030030:
                messageRes = R.string.ret_user_order_number_wrong;
                break;
            case 1030031:
                messageRes = R.string.ret_user_fans_empty;
                break;
            case 1030032:
                messageRes = R.string.ret_user_order_repeat;
                break;
            case 1030033:
                messageRes = R.string.ret_user_fetch_gold_error;
                break;
            case 1030034:
                messageRes = R.string.ret_user_game_over_done;
                break;
            case 1030035:
                messageRes = R.string.ret_user_game_id_invalid;
                break;
            case 1030036:
                messageRes = R.string.ret_user_game_cancel_done;
                break;
            case 1030037:
                messageRes = R.string.ret_user_game_create_done;
                break;
            case 1030038:
                messageRes = R.string.ret_user_game_refuse_done;
                break;
            case 1030039:
                messageRes = R.string.ret_user_game_timeout_done;
                break;
            case 1030040:
                messageRes = R.string.ret_user_vip_info_can_not_found;
                break;
            case 1030041:
                messageRes = R.string.ret_user_vip_is_not_active;
                break;
            case 1030042:
                messageRes = R.string.ret_user_vip_is_overdue;
                break;
            case 1030043:
                messageRes = R.string.ret_user_vip_is_not_vip;
                break;
            case 1030044:
                messageRes = R.string.ret_user_vip_quest_num_not_enough;
                break;
            case 1030045:
                messageRes = R.string.ret_user_vip_password_is_invalid;
                break;
            case 1030046:
                messageRes = R.string.ret_user_vip_password_is_failuer;
                break;
            case 1030047:
                messageRes = R.string.ret_user_doctor_ask_reply_no_exists;
                break;

            // The last two codes of the 103xxxx block map to account-state resources; any 103xxxx
            // value above 1030049 falls to the default.
            case 1030048:
                messageRes = R.string.ret_account_not_active_state;
                break;
            case 1030049:
                messageRes = R.string.ret_account_not_is_doctor;
                break;
            // The 104xxxx block covers 1040000 through 1040008, each mapped to a resource whose
            // name starts with ret_room_; 1040009 and above have no case.
            case 1040000:
                messageRes = R.string.ret_room_user_no_power;
                break;
            case 1040001:
                messageRes = R.string.ret_room_time_invalid;
                break;
            case 1040002:
                messageRes = R.string.ret_room_no_pvs_alive;
                break;
            case 1040003:
                messageRes = R.string.ret_room_server_data_incalid;
                break;
            case 1040004:
                messageRes = R.string.ret_room_user_have_joined;
                break;
            case 1040005:
                messageRes = R.string.ret_room_pvs_ret_error;
                break;
            case 1040006:
                messageRes = R.string.ret_room_room_not_exist;
                break;
            case 1040007:
                messageRes = R.string.ret_room_member_not_exist;
                break;
            case 1040008:
                messageRes = R.string.ret_room_reserve_not_exist;
                break;
            // Catches every unlisted value, including 0 and any code without a matching case here,
            // so no input leaves messageRes unset; for example, 1040009 yields
            // R.string.ret_unknown_errors.
            default:
                messageRes = R.string.ret_unknown_errors;
                break;
        }
        // The method cannot throw for any int input, since every value reaches an assignment
        // before this return.
        return messageRes;
    }
}
