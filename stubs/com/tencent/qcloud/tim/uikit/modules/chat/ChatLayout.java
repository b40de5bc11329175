// Stand-in for Tencent's TUIKit (com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout): a
// conversation's messages above an input with a send button. The IM cloud is not rebuilt: sent
// messages are kept per logged-in user and conversation id while the app runs; the other party
// does not answer.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatLayout extends LinearLayout {
    /**
     * Unlike TUIKit, which sends and loads messages through the IM cloud, this stub keeps each
     * conversation's sent messages only in memory for the life of the process, keyed by login
     * user, a slash and the conversation id.
     */
    private static final Map<String, List<String>> CONVERSATIONS = new HashMap<>();
    private final ScrollView scroll;
    private final LinearLayout messageList;
    private List<String> messages = new ArrayList<>();

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroll = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(VERTICAL);
        scroll.addView(messageList);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout input = new LinearLayout(context);
        input.setBackgroundColor(0xFFFFFFFF);
        EditText text = new EditText(context);
        input.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String message = text.getText().toString().trim();
            if (!message.isEmpty()) {
                messages.add(message);
                show(message);
                text.setText("");
            }
        });
        input.addView(send);
        addView(input);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        messages = CONVERSATIONS.computeIfAbsent(TUIKit.getLoginUser() + "/" + chatInfo.getId(), id -> new ArrayList<>());
        messageList.removeAllViews();
        for (String message : messages) {
            show(message);
        }
    }

    /** One sent message, on the right as one's own. */
    private void show(String message) {
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        TextView bubble = new TextView(getContext());
        bubble.setText(message);
        bubble.setBackgroundColor(0xFFB7E3FF);
        bubble.setPadding(pad, pad, pad, pad);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END;
        params.setMargins(pad, pad, pad, 0);
        messageList.addView(bubble, params);
        scroll.post(() -> scroll.fullScroll(FOCUS_DOWN));
    }
}
