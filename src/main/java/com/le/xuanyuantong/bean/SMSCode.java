/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.le.xuanyuantong.bean;

public class SMSCode {
}
