package com.drabevan.aat.mj.bean.ans;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only marker for the adapter view types below. Each value must stay unique because it is
 * returned as the item type.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface EnterAnsItemType {
    int TITLE = 1;//第一级别标题

    int SUB_TITLE = 2;//第2级别标题

    int CHOOSE_TITLE = 3;//选择题标题

    int SECTION_DIVIDER = 4;//块分隔线


    // Up to 4 options selects the plain layout, and 5 or more selects the _2 layout.
    int SINGLE_CHOICE = 5;//单选 选项小于等于4个
    int SINGLE_CHOICE_2 = 6;//单选 选项大于4个

    int MULTI_CHOICE = 7;//多选 选项小于等于4个
    int MULTI_CHOICE_2 = 8;//多选 选项大于4个

    int SCORE_SPINNER = 9;//分数选择器
}
