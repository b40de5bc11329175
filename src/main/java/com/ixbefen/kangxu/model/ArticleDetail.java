/*
 * Carries an article's text fields and its author as nested holders: the article points to a
 * Doctor, who points to a Hospital, so the hospital name is reached through
 * getDoctor().getHospital().getHname(). Each level has getters only and object fields default to
 * null, so every link in that chain must be checked before it is dereferenced.
 */
package com.ixbefen.kangxu.model;

/**
 * A health article or mission item, optionally written by a doctor.
 */
public class ArticleDetail {

    private String title;
    private String summary;
    private String content;
    private String ico_url;
    private String add_time;
    private Doctor doctor;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getIco_url() {
        return ico_url;
    }

    /**
     * add_time stays the raw string given; nothing here parses or formats it.
     */
    public String getAdd_time() {
        return add_time;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    /**
     * Author of the article.
     */
    public static class Doctor {

        private String truename;
        private String title;
        private Hospital hospital;

        public String getTruename() {
            return truename;
        }

        public String getTitle() {
            return title;
        }

        public Hospital getHospital() {
            return hospital;
        }
    }

    /**
     * Hospital the author works at.
     */
    public static class Hospital {

        private String hname;

        public String getHname() {
            return hname;
        }
    }
}
