package cn.nortevex.ldlogic.BusinessLogicLayer.Bean;

/**
 * 系统消息
 * 
 */
public class Msg {
	
	/** 删除设备 */	
	public static final String MSG_DELETE_DEVICE = "msg_delete_device";
	/** 添加设备 */	
	public static final String MSG_ADD_DEVICE = "msg_add_device";
	/** 设置默认设备 */	
	public static final String MSG_SET_DEVICE_DEFAULT = "msg_set_device_default";
	/** 查询设备固件版本 */
	public static final String MSG_SET_DEVICE_VERSION = "msg_set_device_version";
	/** 更新固件版本 */
	public static final String MSG_SET_DEVICE_UPLOAD = "msg_set_device_upload";
	/** 修改设备名称 */
	public static final String MSG_SET_DEVICE_NAME = "msg_set_device_name";
}
