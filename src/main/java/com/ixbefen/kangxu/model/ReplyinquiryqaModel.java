/*
 * Pairs an answer's text and time with the replying doctor as a DoctorModel; being Serializable
 * lets it sit inside QuestionsAnswersModel's serialized reply list.
 */
package com.ixbefen.kangxu.model;

import java.io.Serializable;

/**
 * A doctor's reply to a question.
 */
public class ReplyinquiryqaModel implements Serializable {

    private String answer;
    private String create_time;
    private DoctorModel replyinquirydoctor;

    public String getAnswer() {
        return answer;
    }

    public String getCreate_time() {
        return create_time;
    }

    public DoctorModel getReplyinquirydoctor() {
        return replyinquirydoctor;
    }
}
