/*
 * Bundles search input and filter choices into one serializable object: a typed name and number, a
 * key type, and id/name pairs for education, enterprise, work type and function, plus trade, city
 * and industry strings. The fields are public as well as having get/set pairs, so callers may
 * write them directly and bypass the setters.
 */
package com.student.mobile.model;

import java.io.Serializable;

public class SearchList implements Serializable {
    /**
     * Fixed, so serialized copies can still be read after compatible field additions; change it
     * only when old streams must be rejected.
     */
    private static final long serialVersionUID = -8449046272681415410L;
    public String searchName;
    public String searchNumber;
    /**
     * This class defines no values for it and accepts any int.
     */
    public int keyType;
    /**
     * Held independently of the education name. The same holds for enterpriseId and
     * enterpriseName, functionId and function, and typeWorkId and typeWork, so updating one side
     * never updates the other.
     */
    public long educationId;
    public long enterpriseId;
    public String practiceName;
    /**
     * A String here, whereas educationId and enterpriseId are long.
     */
    public String functionId;
    public String typeWorkId;
    public String typeWork;
    public String trade;
    public String education;
    public String enterpriseType;
    public String enterpriseName;
    public String function;
    public String city;
    public String industrie;
    
    
    /**
     * Leaves every field at its default: 0 for numbers and null for strings.
     */
    public SearchList() {
        
    }
    
    /**
     * Sets only the name and number; keyType and the long ids stay 0, and every other string stays
     * null.
     */
    public SearchList(String searchName, String searchNumber){
        this.searchName = searchName;
        this.searchNumber = searchNumber;
    }
    
    public String getTypeWork() {
		return typeWork;
	}

	public void setTypeWork(String typeWork) {
		this.typeWork = typeWork;
	}
	
    public String getTypeWorkId() {
        return typeWorkId;
    }

    public void setTypeWorkId(String typeWorkId) {
        this.typeWorkId = typeWorkId;
    }

    public long getEducationId() {
        return educationId;
    }

    public void setEducationId(long educationId) {
        this.educationId = educationId;
    }

    public String getFunctionId() {
        return functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchNumber() {
        return searchNumber;
    }

    public void setSearchNumber(String searchNumber) {
        this.searchNumber = searchNumber;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public long getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(long enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getPracticeName() {
        return practiceName;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIndustrie() {
        return industrie;
    }

    public void setIndustrie(String industrie) {
        this.industrie = industrie;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    

}
