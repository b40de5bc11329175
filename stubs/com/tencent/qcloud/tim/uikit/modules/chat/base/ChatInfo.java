// Stand-in for Tencent's TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo): the
// conversation a chat screen shows.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    /**
     * Unlike TUIKit's ChatInfo, this stub has no getType() to read this back.
     */
    private int type;
    private String id;
    private String chatName;

    public void setType(int type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getId() {
        return id;
    }

    public String getChatName() {
        return chatName;
    }
}
