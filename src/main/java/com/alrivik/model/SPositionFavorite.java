/*
 * Records one favorite saved by a student user: favoriteType says whether it targets an enterprise
 * (ERegid) or a position (positionId), ifValid marks it valid or invalid, and the rest carries
 * display data for the target such as positionName, ename, workAddress and refreshDate. All values
 * sit in private fields with bare getters and setters, and the numeric ones are primitives that
 * can never be null.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生收藏企业 & 职位记录
 */
public class SPositionFavorite implements Serializable {

    /**
     * Fixed stream id for Java serialization of this class.
     */
    private static final long serialVersionUID = 4358039821611518268L;

    //收藏类型 1:收藏企业 2:收藏职位
    public static final int FAVORITE_TYPE_ENTERPRISE = 1;
    public static final int FAVORITE_TYPE_POSITION = 2;

    //无效
    public static final int IF_VALID_NO = 0;
    //有效
    public static final int IF_VALID_YES = 1;

    /**
     * A primitive long, so an unset id reads 0 and cannot be told apart from a stored 0.
     */
    private long noid;
    private long positionId;
    /**
     * Starts with two capitals, so its bean property name stays ERegid under JavaBeans rules.
     */
    private long ERegid;
    private long shRegid;
    private long userid;
    /**
     * Defaults to 0, which matches neither FAVORITE_TYPE_ENTERPRISE nor FAVORITE_TYPE_POSITION, so
     * a favorite must have its type set before it can be classified.
     */
    private int favoriteType;
    private Date favoriteDate;
    /**
     * Defaults to 0, equal to IF_VALID_NO, so a newly built favorite counts as invalid until it is
     * set to IF_VALID_YES.
     */
    private int ifValid;
    private String description;
    private String positionName;
    private Date refreshDate;
    private String workAddress;
    private String ename;
    private int existsApply;

    public long getNoid() {
        return noid;
    }

    public void setNoid(long noid) {
        this.noid = noid;
    }

    public long getPositionId() {
        return positionId;
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public long getERegid() {
        return ERegid;
    }

    public void setERegid(long eRegid) {
        ERegid = eRegid;
    }

    public long getShRegid() {
        return shRegid;
    }

    public void setShRegid(long shRegid) {
        this.shRegid = shRegid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getFavoriteType() {
        return favoriteType;
    }

    public void setFavoriteType(int favoriteType) {
        this.favoriteType = favoriteType;
    }

    public Date getFavoriteDate() {
        return favoriteDate;
    }

    public void setFavoriteDate(Date favoriteDate) {
        this.favoriteDate = favoriteDate;
    }

    public int getIfValid() {
        return ifValid;
    }

    public void setIfValid(int ifValid) {
        this.ifValid = ifValid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public Date getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(Date refreshDate) {
        this.refreshDate = refreshDate;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public String getEname() {
        return ename;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public int getExistsApply() {
        return existsApply;
    }

    public void setExistsApply(int existsApply) {
        this.existsApply = existsApply;
    }
}
