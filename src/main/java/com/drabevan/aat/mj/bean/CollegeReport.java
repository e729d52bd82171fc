/*
 * Holds a college admission report parsed by fastjson: university and batch names, a summary,
 * suggested colleges with admission percentages, and yearly score rows. @JSONField on each
 * accessor pair maps short or snake_case JSON keys onto m-prefixed fields. The two nested beans
 * carry no annotations and use snake_case field and accessor names instead.
 */
package com.drabevan.aat.mj.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CollegeReport {

    private String mUniversityName;
    private String mBatchName;
    private List<YourCollege> mYourColleges;

    private List<ScoreBean> mScores;

    private String mSummary;

    /**
     * Unannotated, so it binds under the property name derived from getSummary rather than a
     * custom key.
     */
    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String mSummary) {
        this.mSummary = mSummary;
    }

    @JSONField(name = "batch_name")
    public String getBatchName() {
        return mBatchName;
    }

    @JSONField(name = "batch_name")
    public void setBatchName(String mBatchName) {
        this.mBatchName = mBatchName;
    }

    @JSONField(name = "university_name")
    public String getUniversityName() {
        return mUniversityName;
    }

    @JSONField(name = "university_name")
    public void setUniversityName(String mUniversityName) {
        this.mUniversityName = mUniversityName;
    }

    /**
     * The JSON key top holds the list of YourCollege entries.
     */
    @JSONField(name = "top")
    public List<YourCollege> getYourColleges() {
        return mYourColleges;
    }

    @JSONField(name = "top")
    public void setYourColleges(List<YourCollege> mYourColleges) {
        this.mYourColleges = mYourColleges;
    }

    /**
     * The JSON key map holds a list of ScoreBean rows, not a Java Map.
     */
    @JSONField(name = "map")
    public List<ScoreBean> getScores() {
        return mScores;
    }

    @JSONField(name = "map")
    public void setScores(List<ScoreBean> mScores) {
        this.mScores = mScores;
    }

    /**
     * One year's row: minimum score and batch line as floats, plus the year and batch name.
     */
    public static class ScoreBean {
        private float min_score;
        private float batch_line;
        private int year;
        private String batch_name;

        public float getMin_score() {
            return min_score;
        }

        public void setMin_score(float min_score) {
            this.min_score = min_score;
        }

        public float getBatch_line() {
            return batch_line;
        }

        public void setBatch_line(float batch_line) {
            this.batch_line = batch_line;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public String getBatch_name() {
            return batch_name;
        }

        public void setBatch_name(String batch_name) {
            this.batch_name = batch_name;
        }
    }

    public static class YourCollege {

        private String university_name;
        /**
         * Kept as a String, so any percentage formatting comes straight from the JSON value.
         */
        private String matriculate_percent;
        private String batch_name;

        public String getUniversity_name() {
            return university_name;
        }

        public void setUniversity_name(String university_name) {
            this.university_name = university_name;
        }

        public String getMatriculate_percent() {
            return matriculate_percent;
        }

        public void setMatriculate_percent(String matriculate_percent) {
            this.matriculate_percent = matriculate_percent;
        }

        public String getBatch_name() {
            return batch_name;
        }

        public void setBatch_name(String batch_name) {
            this.batch_name = batch_name;
        }
    }
}
