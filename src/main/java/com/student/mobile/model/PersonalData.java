/*
 * Holds a student's profile as a serializable bean: picture, school and college, contact details,
 * job-search state and resume id, each behind a plain get/set pair with no checks. Because it is
 * Serializable without a declared serialVersionUID, its stream id is computed from the class
 * shape. Adding, removing or retyping a field therefore breaks reading instances serialized before
 * the change. Numeric fields read 0 and strings null until set, so an unset id cannot be told from
 * a zero one.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * Equals and hashCode are inherited from Object, so two instances holding identical data still
 * compare unequal.
 */
public class PersonalData implements Serializable {
    /**
     * Stored only as a string; nothing in this class loads or decodes the picture.
     */
    private String PICTURE; // 头像
    private String COLLEGE_NAME; // 学校名称
    private String st_status; // 状态
    private long profession_id; // 所属专业
    private int work_year; // 工作年限
    /**
     * Held as int, unlike the long user, profession and college ids, so it cannot carry values
     * above 2,147,483,647.
     */
    private int sh_regid; // 所属学校No
    private long userid; // 用户ID
    private String st_name; // 学生名字
    /**
     * An int rather than a boolean; this class gives no meaning to its values and checks none.
     */
    private int comm_status; // 是否允许沟通
    /**
     * This date and brithday stay strings exactly as set; nothing parses them or checks their
     * format.
     */
    private String reg_date; // 注册日期
    private String mobileno; // 手机号码
    private String work_status; // 求职状态
    /**
     * Separate from COLLEGE_NAME; setting one does not update the other.
     */
    private long college_id;
    private String class_level;
    private String live_add; // 居住地址
    private String st_sex; // 性别
    private String sh_name; // 所属学校
    /**
     * Distinct from st_status; the two status strings are set and read independently.
     */
    private String sh_status; // 状态
    private String brithday;
    private String e_mail;
    private String grade;
    /**
     * A whole-number int; the setter enforces no unit or range.
     */
    private int salary;
    private String idno;
    private String qq;
    private String studentid;
    /**
     * The only link from this bean to a resume: it stores the id, not the resume itself.
     */
    private long resume_id;

    public String getPICTURE() {
        return PICTURE;
    }

    public void setPICTURE(String pICTURE) {
        PICTURE = pICTURE;
    }

    public String getCOLLEGE_NAME() {
        return COLLEGE_NAME;
    }

    public void setCOLLEGE_NAME(String cOLLEGE_NAME) {
        COLLEGE_NAME = cOLLEGE_NAME;
    }

    public String getSt_status() {
        return st_status;
    }

    public void setSt_status(String st_status) {
        this.st_status = st_status;
    }

    public long getProfession_id() {
        return profession_id;
    }

    public void setProfession_id(long profession_id) {
        this.profession_id = profession_id;
    }

    public int getWork_year() {
        return work_year;
    }

    public void setWork_year(int work_year) {
        this.work_year = work_year;
    }

    public int getSh_regid() {
        return sh_regid;
    }

    public void setSh_regid(int sh_regid) {
        this.sh_regid = sh_regid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getSt_name() {
        return st_name;
    }

    public void setSt_name(String st_name) {
        this.st_name = st_name;
    }

    public int getComm_status() {
        return comm_status;
    }

    public void setComm_status(int comm_status) {
        this.comm_status = comm_status;
    }

    public String getReg_date() {
        return reg_date;
    }

    public void setReg_date(String reg_date) {
        this.reg_date = reg_date;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getWork_status() {
        return work_status;
    }

    public void setWork_status(String work_status) {
        this.work_status = work_status;
    }

    public long getCollege_id() {
        return college_id;
    }

    public void setCollege_id(long college_id) {
        this.college_id = college_id;
    }

    public String getClass_level() {
        return class_level;
    }

    public void setClass_level(String class_level) {
        this.class_level = class_level;
    }

    public String getLive_add() {
        return live_add;
    }

    public void setLive_add(String live_add) {
        this.live_add = live_add;
    }

    public String getSt_sex() {
        return st_sex;
    }

    public void setSt_sex(String st_sex) {
        this.st_sex = st_sex;
    }

    public String getSh_name() {
        return sh_name;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public String getSh_status() {
        return sh_status;
    }

    public void setSh_status(String sh_status) {
        this.sh_status = sh_status;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }

    public String getE_mail() {
        return e_mail;
    }

    public void setE_mail(String e_mail) {
        this.e_mail = e_mail;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public String getIdno() {
        return idno;
    }

    public void setIdno(String idno) {
        this.idno = idno;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getStudentid() {
        return studentid;
    }

    public void setStudentid(String studentid) {
        this.studentid = studentid;
    }

    public long getResume_id() {
        return resume_id;
    }

    public void setResume_id(long resume_id) {
        this.resume_id = resume_id;
    }

    /**
     * Concatenates all 26 fields, with COLLEGE_NAME and PICTURE moved to the end. Null strings
     * print as "null", and the output includes contact and identity fields such as mobileno, idno
     * and e_mail.
     */
    @Override
    public String toString() {
        return "PersonalData [st_status=" + st_status + ", profession_id=" + profession_id + ", work_year="
                + work_year + ", sh_regid=" + sh_regid + ", userid=" + userid + ", st_name=" + st_name + ", comm_status="
                + comm_status + ", reg_date=" + reg_date + ", mobileno=" + mobileno + ", work_status=" + work_status
                + ", college_id=" + college_id + ", class_level=" + class_level + ", live_add=" + live_add + ", st_sex="
                + st_sex + ", sh_name=" + sh_name + ", sh_status=" + sh_status + ", brithday=" + brithday + ", e_mail="
                + e_mail + ", grade=" + grade + ", salary=" + salary + ", idno=" + idno + ", qq=" + qq + ", studentid="
                + studentid + ", resume_id=" + resume_id + ", COLLEGE_NAME=" + COLLEGE_NAME + ", PICTURE=" + PICTURE
                + "]";
    }

    
}
