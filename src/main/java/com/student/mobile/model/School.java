/*
 * Declares an empty class with no fields and no methods.
 */
package com.student.mobile.model;

public class School {

}
