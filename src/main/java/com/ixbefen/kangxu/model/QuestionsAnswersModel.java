/*
 * Links a question's text and time to its asker through Custom and to a list of
 * ReplyinquiryqaModel replies, each naming a DoctorModel. Every one of these types is
 * Serializable, so the whole thread serializes as one object.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;
import java.util.List;

/**
 * A customer's question and the doctors' replies.
 */
public class QuestionsAnswersModel implements Serializable {

    private String question;
    private String create_time;
    private Custom custom;
    private List<ReplyinquiryqaModel> replyinquiryqa;

    public String getQuestion() {
        return question;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Custom getCustom() {
        return custom;
    }

    public List<ReplyinquiryqaModel> getReplyinquiryqa() {
        return replyinquiryqa;
    }

    /**
     * The customer who asked.
     */
    public static class Custom implements Serializable {

        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
