/*
 * Flattens one MJSubjectReport ScoreRate into a SCORE_RATE list row. The constructor copies every
 * value once, so the entity keeps what the source returned at that moment. The scores and the rate
 * stay strings and are shown as given, with no arithmetic on them.
 */
package com.drabevan.aat.mj.report.adapter.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drabevan.aat.mj.bean.MJSubjectReport;

public class SubjectScoreRateEntity implements MultiItemEntity {
    private int itemType = SubjectReportItemType.SCORE_RATE;
    private String name;
    // 考号数
    private int testNum;
    // 正确数
    private int rightNum;
    // 总分值
    private String totalScore;
    // 我的得分
    private String myScore;
    // 得分率
    private String scoreRate;

    /**
     * A null scoreRate throws here.
     */
    public SubjectScoreRateEntity(MJSubjectReport.ScoreRateWrapper.ScoreRate scoreRate) {
        this.name = scoreRate.getName();
        this.testNum = scoreRate.getTestNum();
        this.rightNum = scoreRate.getRightNum();
        this.totalScore = scoreRate.getTotalScore();
        // The row's "my score" comes from the source's right-score value.
        this.myScore = scoreRate.getRightScore();
        this.scoreRate = scoreRate.getScoreRate();
    }


    public String getName() {
        return name;
    }

    public int getTestNum() {
        return testNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getMyScore() {
        return myScore;
    }

    public String getScoreRate() {
        return scoreRate;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
