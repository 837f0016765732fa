/*
 * Wraps an int result code in a public rc field and renders it through toString as the lower-case
 * name of the matching Code constant.
 */
package jalterix;

public class ReturnCode {
    /**
     * Public and mutable; toString reads the current value on every call.
     */
    public int rc;
    /**
     * Leaves rc at the int default of 0.
     */
    public ReturnCode(){}

    public ReturnCode(int rc){
        this.rc = rc;
    }

    public String toString(){
        String rs="";
        // Each case returns the constant's own name, so a code added to Code needs a matching case
        // here before it prints. Values with no case give an empty string rather than the number.
        switch(rc){
            case Code.locked:
                rs = "locked";
                break;
            case Code.password_mismatch:
                rs = "password_mismatch";
                break;
            case Code.not_authenticated:
                rs = "not_authenticated";
                break;
            case Code.unsupported_protocol_version:
                rs = "unsupported_protocol_version";
                break;
            case Code.invalid_command:
                rs = "invalid_command";
                break;
            case Code.invalid_device_id:
                rs = "invalid_device_id";
                break;
            case Code.ok:
                rs = "ok";
                break;
            case Code.bad_header:
                rs = "bad_header";
                break;
            case Code.invalid_client:
                rs = "invalid_client";
                break;
            case Code.not_logged_in:
                rs = "not_logged_in";
                break;
            case Code.agent_init:
                rs = "agent_init";
                break;
            case Code.agent_busy:
                rs = "agent_busy";
                break;
            case Code.invalid_data:
                rs = "invalid_data";
                break;
            case Code.file_not_exist:
                rs = "file_not_exist";
                break;
            case Code.cannot_create_file:
                rs = "cannot_create_file";
                break;
            case Code.not_locked:
                rs = "not_locked";
                break;
            case Code.not_lock_holder:
                rs = "not_lock_holder";
                break;
            case Code.agent_not_in_active_mode:
                rs = "agent_not_in_active_mode";
                break;
            case Code.redundant_npc:
                rs = "redundant_npc";
                break;
            case Code.event_operation_disabled:
                rs = "event_operation_disabled";
                break;
            case Code.guest_not_permit:
                rs = "guest_not_permit";
                break;
            case Code.agent_not_authenticated:
                rs = "agent_not_authenticated";
                break;
        }
        return rs;
    }
}
