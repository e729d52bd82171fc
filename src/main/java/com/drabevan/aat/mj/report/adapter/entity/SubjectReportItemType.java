/*
 * Integer codes, 1 to 9, that tell the report rows apart for a multi-type list adapter. The
 * annotation is kept only in source, so it helps static checks on fields and parameters but does
 * not exist at runtime.
 */
package com.drabevan.aat.mj.report.adapter.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface SubjectReportItemType {
    // 标题
    int TITLE = 1;
    // 各得分率
    int SCORE_RATE = 2;
    // 知识点
    int KNOWLEDGE_POINT = 3;
    // 分数分布
    int SCORE_DISTRIBUTION = 4;
    // 得分率总结
    int SCORE_RATE_SUMMARY = 5;
    // 查看错题
    int SEE_WRONG_QUESTION = 6;
    // 分割线
    int DIVIDER = 7;
    // 能力
    int CAPABILITY = 8;

    int LINE_DIVIDER = 9;
}
