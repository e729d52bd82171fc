/*
 * Models a per-subject analysis report built from four sections: score rates by item, a capability
 * breakdown, a Get/Lose comparison and an MJTest object under ErrorTest. Each section is a nested
 * bean of plain getters and setters with no @JSONField mappings. The wrapper classes pair a
 * suggestion string with a list of detail rows.
 */
package com.drabevan.aat.mj.bean;

import java.util.List;

public class MJSubjectReport {

    private ScoreRateWrapper ScoreRate;
    /**
     * The Capacity field and its accessors are typed Capability; only the type name differs.
     */
    private Capability Capacity;
    private DiffWrapper Diff;
    private MJTest ErrorTest;

    public ScoreRateWrapper getScoreRate() {
        return ScoreRate;
    }

    public void setScoreRate(ScoreRateWrapper scoreRate) {
        ScoreRate = scoreRate;
    }

    public Capability getCapacity() {
        return Capacity;
    }

    public void setCapacity(Capability capacity) {
        Capacity = capacity;
    }

    public DiffWrapper getDiff() {
        return Diff;
    }

    public void setDiff(DiffWrapper diff) {
        Diff = diff;
    }

    public MJTest getErrorTest() {
        return ErrorTest;
    }

    public void setErrorTest(MJTest errorTest) {
        ErrorTest = errorTest;
    }

    /**
     * Unlike the other wrappers, its fields are lowercase suggest and list.
     */
    public static class ScoreRateWrapper {

        private String suggest;
        private List<ScoreRate> list;

        public String getSuggest() {
            return suggest;
        }

        public void setSuggest(String suggest) {
            this.suggest = suggest;
        }

        public List<ScoreRate> getList() {
            return list;
        }

        public void setList(List<ScoreRate> list) {
            this.list = list;
        }

        /**
         * TestNum and RightNum are ints while TotalScore, RightScore and ScoreRate are strings, so
         * a ratio such as RightNum/TestNum with 3 and 4 gives 0 in int division and 0.75 only in
         * float arithmetic.
         */
        public static class ScoreRate {

            private String Name;
            private int TestNum;
            private int RightNum;
            private String TotalScore;
            private String RightScore;
            /**
             * A field ScoreRate inside class ScoreRate compiles because field and type names live
             * in separate namespaces.
             */
            private String ScoreRate;

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public int getTestNum() {
                return TestNum;
            }

            public void setTestNum(int testNum) {
                TestNum = testNum;
            }

            public int getRightNum() {
                return RightNum;
            }

            public void setRightNum(int rightNum) {
                RightNum = rightNum;
            }

            public String getTotalScore() {
                return TotalScore;
            }

            public void setTotalScore(String totalScore) {
                TotalScore = totalScore;
            }

            public String getRightScore() {
                return RightScore;
            }

            public void setRightScore(String rightScore) {
                RightScore = rightScore;
            }

            public String getScoreRate() {
                return ScoreRate;
            }

            public void setScoreRate(String scoreRate) {
                ScoreRate = scoreRate;
            }
        }
    }

    public static class Capability {

        /**
         * Summary and Analysis are free text stored alongside the Data rows.
         */
        private String Summary;
        private String Analysis;
        /**
         * The field Data has type List<Data>; Java resolves Data as the nested type in the generic
         * argument and as the field in getData and setData.
         */
        private List<Data> Data;

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String summary) {
            Summary = summary;
        }

        public String getAnalysis() {
            return Analysis;
        }

        public void setAnalysis(String analysis) {
            Analysis = analysis;
        }

        public List<Data> getData() {
            return Data;
        }

        public void setData(List<Data> data) {
            Data = data;
        }

        public static class Data {

            private String CapacityName;
            /**
             * Rate is a float and the setter enforces no range.
             */
            private float Rate;

            public String getCapacityName() {
                return CapacityName;
            }

            public void setCapacityName(String capacityName) {
                CapacityName = capacityName;
            }

            public float getRate() {
                return Rate;
            }

            public void setRate(float rate) {
                Rate = rate;
            }
        }
    }

    public static class DiffWrapper {

        private String Suggest;
        /**
         * A field named List does not hide java.util.List in the declared types, because Java
         * looks up type names and variable names separately.
         */
        private List<Diff> List;

        public String getSuggest() {
            return Suggest;
        }

        public void setSuggest(String suggest) {
            Suggest = suggest;
        }

        public List<Diff> getList() {
            return List;
        }

        public void setList(List<Diff> list) {
            List = list;
        }

        /**
         * One named row with Get and Lose as floats; neither setter checks sign or range.
         */
        public static class Diff {

            private String Name;
            private float Get;
            private float Lose;

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }

            public float getGet() {
                return Get;
            }

            public void setGet(float get) {
                Get = get;
            }

            public float getLose() {
                return Lose;
            }

            /**
             * The setter takes a float like the field and getter, so a fractional Lose value is
             * kept.
             */
            public void setLose(float lose) {
                Lose = lose;
            }
        }
    }
}
