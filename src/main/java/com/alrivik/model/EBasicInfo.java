/*
 * Holds an enterprise's profile: names, contact and web details, type, size, trade, location
 * fields, registration date, a set of chk fields with serCheck, and the eLevel and ifTeam codes.
 * Every field is private and reached only through its own getter and setter, with no validation or
 * derived values, so each may be null and fields can be filled in any order.
 */
package com.alrivik.model;

import java.io.Serializable;
import java.util.Date;

/**
 * t_base 实体类
 * 
 */
public class EBasicInfo implements Serializable {
    /**
     * Fixed stream id for Java serialization; keep it unchanged while stored or transmitted
     * instances must still deserialize.
     */
    private static final long serialVersionUID = 4164770580484590537L;
    /**
     * ERegid, EName, EType, ESize and EComment start with two capitals, so JavaBeans introspection
     * keeps their property names as they are: a property path must say ERegid, not eRegid.
     */
    private Long ERegid;
    private String EName;
    private String shortName;
    private String address;
    private String email;
    private String introduceSchool;
    private String EType;
    private String ESize;
    private String trade;
    private String province;

    private String city;
    private String area;
    private String website; 
    private String EComment;
    /**
     * A String here, while SResume keeps its serCheck as a Long, so values copied between the two
     * need conversion.
     */
    private String serCheck;
    private String postalcode;
    private String landmark;
    /**
     * getRegdate returns this Date object itself, not a copy, so a caller that mutates it changes
     * this record; chkdate behaves the same way.
     */
    private Date regdate;
    private String chkperson;
    private Date chkdate;
    private String chkdesc;

    private String desc;
    /**
     * Accessors geteLevel and seteLevel give the bean property eLevel; the setter accepts any
     * Integer or null, so nothing holds the value to the 0 to 6 codes listed.
     */
    private Integer eLevel; //四大职业介绍机构=0,事业单位=1, 国家机关=2,社会团体 =3 ，三资企业=4,国有企业=5，民营=6
    /**
     * No values for ifTeam are defined in this class, and the setter accepts any Integer or null.
     */
    private Integer ifTeam; 

    public Long getERegid() {
        return ERegid;
    }

    public void setERegid(Long eRegid) {
        ERegid = eRegid;
    }

    public String getEName() {
        return EName;
    }

    public void setEName(String name) {
        EName = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntroduceSchool() {
        return introduceSchool;
    }

    public void setIntroduceSchool(String introduceSchool) {
        this.introduceSchool = introduceSchool;
    }

    public String getEType() {
        return EType;
    }

    public void setEType(String eType) {
        EType = eType;
    }

    public String getESize() {
        return ESize;
    }

    public void setESize(String eSize) {
        ESize = eSize;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEComment() {
        return EComment;
    }

    public void setEComment(String eComment) {
        EComment = eComment;
    }

    public String getSerCheck() {
        return serCheck;
    }

    public void setSerCheck(String serCheck) {
        this.serCheck = serCheck;
    }

    public String getPostalcode() {
        return postalcode;
    }

    public void setPostalcode(String postalcode) {
        this.postalcode = postalcode;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public Date getRegdate() {
        return regdate;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    public String getChkperson() {
        return chkperson;
    }

    public void setChkperson(String chkperson) {
        this.chkperson = chkperson;
    }

    public Date getChkdate() {
        return chkdate;
    }

    public void setChkdate(Date chkdate) {
        this.chkdate = chkdate;
    }

    public String getChkdesc() {
        return chkdesc;
    }

    public void setChkdesc(String chkdesc) {
        this.chkdesc = chkdesc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getIfTeam() {
        return ifTeam;
    }

    public void setIfTeam(Integer ifTeam) {
        this.ifTeam = ifTeam;
    }

    public Integer geteLevel() {
        return eLevel;
    }

    public void seteLevel(Integer eLevel) {
        this.eLevel = eLevel;
    }

}
