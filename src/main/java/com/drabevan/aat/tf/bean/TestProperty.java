/*
 * Holds a test set read from JSON by fastjson: a type label, a time value, a stored total and a
 * list of top-level questions, each with its own sub-questions. TestBean and SubTestBean keep the
 * payload's raw integer flags and expose them as booleans. if_choose selects the question kind,
 * if_answer marks whether a question is answered, and is_collect marks whether it is collected.
 * getTestCount is computed from the list, separately from the stored totalCount.
 */
package com.drabevan.aat.tf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TestProperty {
    private String typeName;
    private int useTime;
    private List<TestBean> test;
    private int totalCount;

    /**
     * Both the getter and the setter carry the name "style", so reading and writing use the same
     * JSON key for typeName.
     */
    @JSONField(name = "style")
    public String getTypeName() {
        return typeName;
    }

    @JSONField(name = "style")
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * The JSON key "time" maps to useTime in both directions.
     */
    @JSONField(name = "time")
    public int getUseTime() {
        return useTime;
    }

    @JSONField(name = "time")
    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public List<TestBean> getTest() {
        return test;
    }

    public void setTest(List<TestBean> test) {
        this.test = test;
    }

    /**
     * Counts the questions actually present and gives 0 for a null list; a list of 5 returns 5
     * whatever totalCount holds.
     */
    public int getTestCount() {
        return test != null ? test.size() : 0;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * One top-level question with its sub-questions; number holds the count of its sub-questions,
     * as the field comment says.
     */
    public static class TestBean {

        private String doc_id;
        private int number;//该大题下所有小题数量
        /**
         * Read by isSingleType (3), isMultiType (2), isNotChoice (0) and isMixType (1); any other
         * value matches none of them.
         */
        private int if_choose;
        private int if_answer;
        private int is_collect;
        private int index;
        private List<SubTestBean> sub;

        private String test_id;

        public List<SubTestBean> getSub() {
            return sub;
        }

        public void setSub(List<SubTestBean> sub) {
            this.sub = sub;
        }

        public String getTest_id() {
            return test_id;
        }

        public void setTest_id(String test_id) {
            this.test_id = test_id;
        }

        public void setIf_choose(int if_choose) {
            this.if_choose = if_choose;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        /**
         * Any nonzero value reads as collected, while setCollect writes only 1 or 0, so a payload
         * value of 2 reads true and becomes 1 after setCollect(true).
         */
        public boolean isCollect() {
            return is_collect != 0;
        }

        public void setCollect(boolean collect) {
            if (collect) {
                is_collect = 1;
            } else {
                is_collect = 0;
            }
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public boolean isSingleType() {
            return if_choose == 3;
        }

        /**
         * 需要判读是否选他选项
         */
        public boolean isMultiType() {
            return if_choose == 2;
        }

        /**
         * 是否未选
         */
        public boolean isNotChoice() {
            return if_choose == 0;
        }

        /**
         * 混合选(单选+多选)
         */
        public boolean isMixType() {
            return if_choose == 1;
        }

        /**
         * Answered means any nonzero if_answer.
         */
        public boolean isDone() {
            return if_answer != 0;
        }

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setIf_answer(int if_answer) {
            this.if_answer = if_answer;
        }

        /**
         * Carries the same choose and answer flags as TestBean, but has no mixed-type check and no
         * collect flag.
         */
        public static class SubTestBean {
            private int if_answer;
            private int if_choose;
            private int bigTestNum;
            private int index;//题目序号

            public int getIndex() {
                return index;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public int getBigTestNum() {
                return bigTestNum;
            }

            public void setBigTestNum(int bigTestNum) {
                this.bigTestNum = bigTestNum;
            }

            public void setIf_choose(int if_choose) {
                this.if_choose = if_choose;
            }

            public boolean isSingleType() {
                return if_choose == 3;
            }

            /**
             * 需要判读是否选他选项
             */
            public boolean isMultiType() {
                return if_choose == 2;
            }

            /**
             * 是否未选
             */
            public boolean isNotChoice() {
                return if_choose == 0;
            }

            public boolean isDone() {
                return if_answer != 0;
            }


            public void setIf_answer(int if_answer) {
                this.if_answer = if_answer;
            }
        }
    }
}
