/*
 * Pairs a numeric id with a display name for one filter option. It is serializable with a fixed
 * serialVersionUID.
 */
package com.student.mobile.model;

import java.io.Serializable;

/**
 * 筛选框对象
 * 
 */
public class ScreenObject implements Serializable{
    
    private static final long serialVersionUID = 1L;

    private long noid;
    
    private String name;
    
    /**
     * Leaves noid at 0 and name null until the setters run.
     */
    public ScreenObject(){
        
    }
    
    public ScreenObject(long noid, String name){
        this.noid = noid;
        this.name = name;
    }

    public long getNoid() {
        return noid;
    }

    public void setNoid(long noid) {
        this.noid = noid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
