/*
 * greenDAO entity for the MESSAGE table, where each row holds one pushed notification tagged with
 * the user it belongs to. JPushReceiver fills a record through the no-argument constructor and
 * setters and inserts it through the generated message DAO. MessageUtils reads url, msgType and
 * title to decide whether and how to open it.
 */
package com.hikvision.park.common.third.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 推送消息记录，按用户保存在本地数据库
 */
@Entity(nameInDb = "MESSAGE")
public class MessageRecord {

    /**
     * A null id on insert lets the database assign the next autoincrement value.
     */
    @Id(autoincrement = true)
    private Long id;
    /** 所属用户 */
    private Long userId;
    /** 消息类型，1001为系统消息 */
    private Integer msgType;
    private String title;
    private String content;
    /** 消息页面地址 */
    private String url;
    /** 消息时间（毫秒） */
    private Long msgTime;
    /** 0未读，1已读 */
    private Integer readState;

    /**
     * Sets every column at once, including id; pass null for id on a new row so autoincrement
     * applies.
     */
    public MessageRecord(Long id, Long userId, Integer msgType, String title, String content, String url,
            Long msgTime, Integer readState) {
        this.id = id;
        this.userId = userId;
        this.msgType = msgType;
        this.title = title;
        this.content = content;
        this.url = url;
        this.msgTime = msgTime;
        this.readState = readState;
    }

    /**
     * Used by JPushReceiver, which leaves id null and sets the other fields one by one.
     */
    public MessageRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getMsgType() {
        return this.msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getMsgTime() {
        return this.msgTime;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    public Integer getReadState() {
        return this.readState;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }
}
