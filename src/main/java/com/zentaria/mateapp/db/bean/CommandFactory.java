/*
 * Builds and serializes the command messages exchanged for calls, motion control and battery
 * status. create maps a command name to one of the nested bean classes. Callers fill that bean
 * through its setters, and classToJson turns it into a JSON string through GsonUtil. Every bean
 * except SportControlActionData is an inner class, so each instance belongs to a CommandFactory,
 * usually the shared one from instance(). The string constants are the names create matches on,
 * and the integer constants are type codes stored through setType.
 */
package com.zentaria.mateapp.db.bean;

import com.zentaria.mateapp.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class CommandFactory {

    // command type
	public static final String CMD_INVITE = "invite";       // anychat-呼叫请求
	/**
	 * create maps invite, cancel and finish to a CommandRequestBean, and accept and refuse to a
	 * CommandReplyBean.
	 */
	public static final String CMD_ACCEPT = "accept";       // anychat-同意请求
	public static final String CMD_REFUSE = "refuse";       // anychat-拒绝请求
	public static final String CMD_CANCEL = "cancel";       // anychat-取消请求
	public static final String CMD_FINISH = "finish";       // anychat-结束请求
	public static final String CMD_BUSY = "busy";           // anychat-对方忙绿
	public static final String CMD_CONTROL = "control";     // mqtt-运动指令
	public static final String CMD_REQUEST_CAMERA = "camera";   // mqtt-运动指令时需要相机权限
	public static final String CMD_EMOTION = "emotion";     // mqtt-情绪指令
	public static final String CMD_OPEN = "open";           // 对话框打开命令
	public static final String CMD_CLOSE = "close";         // 对话框关闭命令
	public static final String CMD_UNBIND = "unbind";       // 设备间解绑命令
    public static final String CMD_BATTERY_LEVEL = "level";       // 手机电量信息
    public static final String CMD_BATTERY_CHARGE = "charge";       // 手机充电状态信息
    public static final String CMD_GUIDING = "guiding";

	// command category
	public static final int CMD_TYPE_ANYCHAT = 0;
	/**
	 * Category codes; CommandEmotionBean stores CMD_TYPE_ANYCHAT (0) as its type in its
	 * constructor.
	 */
	public static final int CMD_TYPE_TENCENT = 1;

	// command type
	public static final int TYPE_SPORT_CONTROL = 1;
	/**
	 * Type codes for setType. TYPE_EMOTION shares the value 0 with CMD_TYPE_ANYCHAT. The base
	 * default of -1 matches none of these codes.
	 */
	public static final int TYPE_VIDEO_CALL = 2;
	public static final int TYPE_REMOTE_CONTROL = 3;
	public static final int TYPE_UNBIND = 4;
	public static final int TYPE_MEI_TUAN = 5;
    public static final int TYPE_BATTERY_LEVEL = 6;
	public static final int TYPE_BATTERY_CHARGE = 7;
	public static final int TYPE_GUIDING = 8;
	public static final int TYPE_EMOTION = 0;

	/**
	 * Shared instance, created on the first call to instance().
	 */
	private static CommandFactory mFactory;

	/**
	 * The null check is repeated inside the lock so that two threads passing the outer check
	 * together still assign mFactory only once.
	 */
	public static CommandFactory instance() {
		if (mFactory == null) {
			synchronized (CommandFactory.class) {
				if (mFactory == null)
					mFactory = new CommandFactory();
			}
		}
		return mFactory;
	}

	/**
	 * Public, so code can also make its own factories; inner beans built through such a factory
	 * belong to it rather than to the shared one.
	 */
	public CommandFactory() {

	}

	/** 根据CMD_命令来创建CommandBaseBean的子类对象，未知命令返回CommandBaseBean
	 *
	 * @param cmd     CMD_命令
	 * @return        对应的命令对象
	 */
	public CommandBaseBean create(String cmd) {
		CommandBaseBean bean = null;
		// Matching uses String equality, so a null cmd throws NullPointerException and case
		// matters. For example, "Busy" misses CMD_BUSY and falls to the default branch.
		switch (cmd) {
			case CMD_INVITE:			// anychat-呼叫请求
				bean = new CommandRequestBean();
				break;
			case CMD_ACCEPT:			// anychat-同意请求
				bean = new CommandReplyBean();
				break;
            case CMD_REFUSE:			// anychat-拒绝请求
                bean = new CommandReplyBean();
                break;
			case CMD_CANCEL:			// anychat-取消请求
				bean = new CommandRequestBean();
				break;
			case CMD_FINISH:			// anychat-结束请求
				bean = new CommandRequestBean();
				break;
			case CMD_BUSY:				// anychat-对方忙绿
				bean = new CommandBusyBean();
				break;
			case CMD_CONTROL:			// mqtt-运动命令
				bean = new CommandControlBean();
				break;
			case CMD_REQUEST_CAMERA:	// mqtt-运动命令，申请摄像头权限
				bean = new CommandRequestCameraBean();
				break;
			case CMD_EMOTION:			// mqtt-情绪命令
				bean = new CommandEmotionBean();
				break;
			// The close command produces a CommandEmotionBean, whose type is preset to
			// CMD_TYPE_ANYCHAT.
			case CMD_CLOSE:				// anychat-关闭
				bean = new CommandEmotionBean();
				break;
            // Both battery commands share CommandBatteryBean, which has no field recording which
            // of the two it was made for.
            case CMD_BATTERY_LEVEL:		// anychat-手机电量信息
				bean = new CommandBatteryBean();
				break;
            case CMD_BATTERY_CHARGE:		// anychat-手机充电状态信息
                bean = new CommandBatteryBean();
                break;
            // Unknown names, including open, unbind and guiding, which have no case here, get a
            // base bean with type -1. Its classToJson returns an empty string.
            default:                    // 错误CMD_命令
				bean = new CommandBaseBean();
				break;
		}
		return bean;
	}

	/**
	 * Common parent of the command beans. It holds only the type code, which starts at -1 and is
	 * inherited by each subclass.
	 */
	public class CommandBaseBean {
		private int type;

		public CommandBaseBean() {
			type = -1;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**bean to json
		 *
		 * @return        返回JSON字符串
		 */
		public String classToJson() {
			// The base version yields an empty string; each of the seven subclasses overrides it
			// to serialize itself.
			return "";
		}
	}

    /**对话框打开/关闭命令,包括异常断开的挂断请求
     *
     */
    public class CommandEmotionBean extends CommandBaseBean {
        /**
         * Flat payload of one anychat id, a string body, an animation number and a timestamp, all
         * starting at zero or empty.
         */
        private int anychatid;
        private String data;
        private int animation;
        private long timestamp;

        /**
         * Package-private, so code outside this package gets one through create with emotion or
         * close. Apart from CommandBusyBean, it is the only bean that sets its own type here.
         */
        CommandEmotionBean() {
            anychatid = 0;
            data = "";
            animation = 0;
            timestamp = 0;

            setType(CMD_TYPE_ANYCHAT);
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getAnychatId() {
            return anychatid;
        }

        public void setAnychatId(int anychatid) {
            this.anychatid = anychatid;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getAnimation() {
            return animation;
        }

        public void setAnimation(int animation) {
            this.animation = animation;
        }

        /**bean to json
         *
         * @return        返回JSON字符串
         */
        public String classToJson() {
            return GsonUtil.toJson(this);
        }
    }


    /**视频电话打开/关闭命令,包括异常断开的挂断请求
     *
     */
    public class CommandRequestBean extends CommandBaseBean {
        /**
         * The call details are nested under data, so the setters below write into the ActionData.
         * Timestamp and animation stay at the top level.
         */
        private ActionData data;
        private int animation;
        private long timestamp;

        /**
         * The type is not set here and stays -1 unless the caller calls setType.
         */
        public CommandRequestBean() {
            data = new ActionData();
            animation = 0;
            timestamp = 0;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setAction(String action) {
            data.setAction(action);
        }

        public void setNickName(String nickName) {
            data.setNickName(nickName);
        }

        public void setMacAddress(String macAddress) {
            data.setMacAddress(macAddress);
        }


        public void setRoomId(String roomId) {
            data.setRoomId(roomId);
        }

        public void setPrivateMapKey(String privateMapKey) {
            data.setPrivateMapKey(privateMapKey);
        }

        public void setUserIcon(String userIcon) {
            data.setUserIcon(userIcon);
        }

        public void setUserId(String userId) {
            data.setUserId(userId);
        }

        /**
         * Returns the live ActionData, so changing it changes this bean.
         */
        public ActionData getData() {
            return data;
        }

        /**
         * Passes the caller's list reference straight into ActionData, so later edits to that list
         * also change this bean.
         */
        public void setAnychatIds(List<Integer> anychatids) {
            data.setAnychatIds(anychatids);
        }

        public int getAnimation() {
            return animation;
        }

        public void setAnimation(int animation) {
            this.animation = animation;
        }

        /**bean to json
         *
         * @return        返回JSON字符串
         */
        public String classToJson() {

            return GsonUtil.toJson(this);
        }
    }


    /**AnyChat sdk data内容参照
     *
     */
    public class ActionData {
        /**
         * action is the only field the constructor leaves null; every other string starts empty
         * and the id list starts as an empty list.
         */
        private String action;
        private List<Integer> anychatids;
        private String roomid;
        private String privateMapKey;
        private String nickname;
        private String macaddress;
        private String userIcon;
        private String userid;

        public ActionData() {
            anychatids = new ArrayList<Integer>();
            nickname = "";
            macaddress = "";
            roomid = "";
            privateMapKey = "";
            userIcon = "";
            userid = "";
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public List<Integer> getAnychatIds() {
            return anychatids;
        }

        public void setAnychatIds(List<Integer> anychatids) {
            this.anychatids = anychatids;
        }

        public String getNickName() {
            return nickname;
        }

        public void setNickName(String nickName) {
            this.nickname = nickName;
        }

        public String getMacAddress() {
            return macaddress;
        }

        public void setMacAddress(String macAddress) {
            this.macaddress = macAddress;
        }

        public String getRoomId() {
            return roomid;
        }

        public void setRoomId(String roomId) {
            this.roomid = roomId;
        }

        public String getPrivateMapKey() {
            return privateMapKey;
        }

        public void setPrivateMapKey(String privateMapKey) {
            this.privateMapKey = privateMapKey;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserId() {
            return userid;
        }

        public void setUserId(String userid) { this.userid = userid; }

    }

    /**运动控制命令
     *
     */
    public class CommandControlBean extends CommandBaseBean {
        /**
         * Motion command: data is a list of direction and time steps, sent with a single anychat
         * id.
         */
        private int animation;
        private int anychatid;
        private List<SportControlActionData> data;
        private long timestamp;

        public CommandControlBean() {
            animation = 0;
            anychatid = 0;
            data = new ArrayList<>();
            timestamp = 0;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Replaces the list reference, discarding the empty default list.
         */
        public void setData(List<SportControlActionData> data) {
            this.data = data;
        }

        public List<SportControlActionData> getData() {
            return data;
        }

        public int getAnimation() {
            return animation;
        }

        public void setAnimation(int animation) {
            this.animation = animation;
        }

        public int getAnychatId() {
            return anychatid;
        }

        public void setAnychatId(int anychatid) {
            this.anychatid = anychatid;
        }


        /**bean to json
         *
         * @return        返回JSON字符串
         */
        public String classToJson() {

            return GsonUtil.toJson(this);
        }
    }

    /**运动控制动作数据
     *
     */
    public static class SportControlActionData {
        /**
         * This class is static, unlike the other nested beans, so it can be created without a
         * factory instance. direction starts null, and time starts as the text "0".
         */
        private String direction;
        private String time;

        public SportControlActionData() {
            time = "0";
        }

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }


    /**申请摄像头权限命令
     *
     */
    public class CommandRequestCameraBean extends CommandBaseBean {
        /**
         * Unlike CommandRequestBean, the room id and privateMapKey sit at the top level next to a
         * single anychat id, and data is a plain string.
         */
        private String roomid;
        private int anychatid;
        private int animation;
        private String data;
        private String privateMapKey;
        private long timestamp;

        public CommandRequestCameraBean() {
            roomid = "";
            anychatid = 0;
            animation = 0;
            data = "";
            privateMapKey = "";
            timestamp = 0;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public String getPrivateMapKey() {
            return privateMapKey;
        }

        public void setPrivateMapKey(String privateMapKey) {
            this.privateMapKey = privateMapKey;
        }


        public String getRoomId() {
            return roomid;
        }

        public void setRoomId(String roomId) {
            this.roomid = roomId;
        }

        public int getAnychatId() {
            return anychatid;
        }

        public void setAnychatId(int anychatid) {
            this.anychatid = anychatid;
        }

        public int getAnimation() {
            return animation;
        }

        public void setAnimation(int animation) {
            this.animation = animation;
        }
        public String getData() {
            return data;
        }
        public void setData(String data) {
            this.data = data;
        }


        /**bean to json
         *
         * @return        返回JSON字符串
         */
        public String classToJson() {
            return GsonUtil.toJson(this);
        }
    }

    /**呼叫应答命令（同意/拒绝）
     *
     */
    public class CommandReplyBean extends CommandBaseBean {
        /**
         * The reply payload lives in ActionReplyData. Here animation is stored inside data,
         * whereas CommandRequestBean keeps animation at the top level.
         */
        private ActionReplyData data;
        private long timestamp;

        /**
         * create builds this same class for both accept and refuse and never fills action, so
         * setAction is what tells the two apart.
         */
        public CommandReplyBean() {
            data = new ActionReplyData();
            timestamp = 0;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public ActionReplyData getData() {
            return data;
        }

        public void setAction(String action) {
            data.setAction(action);
        }

        public void setNickName(String nickName) {
            data.setNickName(nickName);
        }

        public void setAnimation(int animation) {
            data.setAnimation(animation);
        }

        public void setAnychatIds(List<Integer> anychatids) {
            data.setAnychatIds(anychatids);
        }

        /**bean to json
         *
         * @return        返回JSON字符串
         */
        public String classToJson() {
            return GsonUtil.toJson(this);
        }
    }

    /**
     * action starts null, while nickname starts empty, the id list starts empty and animation
     * starts at 0.
     */
    public class ActionReplyData {
        private String action;
        private String nickname;
        private List<Integer> anychatids;
        private int animation;

        public ActionReplyData() {
            nickname = "";
            anychatids = new ArrayList<Integer>();
            animation = 0;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public List<Integer> getAnychatIds() {            return anychatids;
        }

        public void setAnychatIds(List<Integer> anychatids) {
            this.anychatids = anychatids;
        }

        public String getNickName() {
            return nickname;
        }

        public void setNickName(String nickName) {
            this.nickname = nickName;
        }

        public int getAnimation() {
            return animation;
        }

        public void setAnimation(int animation) {
            this.animation = animation;
        }
    }

    /**对方忙碌命令
     *
     */
    public class CommandBusyBean extends CommandBaseBean {
        private ActionBusyData data;
        private int anychatid;
        private int animation;
        private long timestamp;

        /**
         * The fields are zeroed first and then partly overwritten. The timestamp becomes the
         * construction time, the type becomes TYPE_VIDEO_CALL (2) and data.action becomes "busy";
         * anychatid stays 0 until it is set.
         */
        CommandBusyBean() {
            data = new ActionBusyData();
            anychatid = 0;
            animation = 0;
            timestamp = 0;

            // The timestamp is the wall-clock milliseconds when the bean is built, not when it is
            // serialized.
            setTimestamp(System.currentTimeMillis());
            setType(TYPE_VIDEO_CALL);
            setAnimation(0);
            data.setAction(CommandFactory.CMD_BUSY);
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setAction(String action) {
            data.setAction(action);
        }

        public int getAnychatId() {
            return anychatid;
        }

        public void setAnychatId(int anychatid) {
            this.anychatid = anychatid;
        }

        public int getAnimation() {
            return animation;
        }

        public void setAnimation(int animation) {
            this.animation = animation;
        }

        /**bean to json
         *
         * @return        返回JSON字符串
         */
        public String classToJson() {
            return GsonUtil.toJson(this);
        }
    }

    /**
     * Holds only the action name. It has no constructor of its own, so action is null until
     * something sets it, as the busy bean's constructor does.
     */
    public class ActionBusyData {
        private String action;

        public String getAction() { return action; }

        public void setAction(String action) { this.action = action; }
    }

    /**手机电量信息命令
     *
     */
    public class CommandBatteryBean extends CommandBaseBean {
        /**
         * data carries the value as text, and dwUserId defaults to 0. other has no getter or
         * setter, so nothing in this class changes it from the empty string.
         */
        private String data;
        private int dwUserId;
        private String other;

        public CommandBatteryBean() {
            data = "";
            dwUserId = 0;
            other = "";
        }

        public String getData() {
            return data;
        }
        public void setData(String data) {
            this.data = data;
        }

        public int getDwUserId() {
            return dwUserId;
        }
        public void setDwUserId(int dwUserId) { this.dwUserId = dwUserId; }

        /**bean to json
         *
         * @return        返回JSON字符串
         */
        public String classToJson() {
            return GsonUtil.toJson(this);
        }
    }
}
