/*
 * Holds a single reply to a review, its text and creation time, as plain strings carried in
 * ReviewListEntity's reply list.
 */
package com.quadevo.net.mine.entity;

public class ReviewReplyListEntity {
    /*回复内容*/
    private String ReplyContent;
    /**
     * Kept as an unparsed string and null until set.
     */
    private String CreateDate;

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        ReplyContent = replyContent;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
