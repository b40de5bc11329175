package com.ixbefen.kangxu.activity.inquiry;

import android.os.Bundle;

import com.ixbefen.kangxu.R;
import com.ixbefen.kangxu.base.BaseActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * One conversation, handed over as the "chatInfo" extra (a TUIKit ChatInfo) by whoever opened it;
 * the title shows its chat name, the kit's ChatLayout its messages and an input to send more.
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        setLeft(0, R.mipmap.authenticate_return);
        setStatusBarColor();
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        if (chatInfo != null) {
            setTitleText(chatInfo.getChatName());
            ((ChatLayout) findViewById(R.id.chat_layout)).setChatInfo(chatInfo);
        }
    }
}
