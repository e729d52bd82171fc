/*
 * Source-only marker for int fields and parameters holding one of three codes: correct rate 1,
 * question count 2, section name 3.
 */
package com.drabevan.aat.tf.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface ReportItemType {
	int CORRECT_RATE = 1;
	int QUESTION_NUM = 2;
	int SECTION_NAME = 3;
}
