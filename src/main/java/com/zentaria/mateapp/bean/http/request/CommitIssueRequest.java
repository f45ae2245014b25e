/*
 * Holds the data of an issue submission: who sends it, its numeric class, its text, and a list of
 * attached views, each with its own numeric class and a link string. These are plain fields with
 * getters and setters, and nothing is validated.
 */
package com.zentaria.mateapp.bean.http.request;

import java.util.List;

public class CommitIssueRequest {
    private String userId;
    private int issueClass;
    private String issueContent;
    /**
     * Null until setIssueView is called; the setter stores the caller's list itself, so later
     * changes to that list show here.
     */
    private List<IssueViewBean> issueView;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIssueClass() {
        return issueClass;
    }

    public void setIssueClass(int issueClass) {
        this.issueClass = issueClass;
    }

    public String getIssueContent() {
        return issueContent;
    }

    public void setIssueContent(String issueContent) {
        this.issueContent = issueContent;
    }

    public List<IssueViewBean> getIssueView() {
        return issueView;
    }

    public void setIssueView(List<IssueViewBean> issueView) {
        this.issueView = issueView;
    }

    /**
     * Static nested, so views can be built without an outer request.
     */
    public static class IssueViewBean {
        private int viewClass;
        private String viewLink;

        public int getViewClass() {
            return viewClass;
        }

        public void setViewClass(int viewClass) {
            this.viewClass = viewClass;
        }

        public String getViewLink() {
            return viewLink;
        }

        public void setViewLink(String viewLink) {
            this.viewLink = viewLink;
        }
    }
}
