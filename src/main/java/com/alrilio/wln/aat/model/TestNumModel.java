/*
 * Holds one question number as text with answered and correctness flags, and sorts by that number
 * read as a double.
 */
package com.alrilio.wln.aat.model;

public class TestNumModel implements Comparable<TestNumModel> {
    private String num;//题号
    private boolean isAnswer;//当前的题是否被作答
    private String if_right;//答题是否正确 1是0否

    public TestNumModel() {
    }

    public TestNumModel(String num) {
        this.num = num;
        isAnswer = false;
    }

    public TestNumModel(String num, boolean isAnswer) {
        this.num = num;
        this.isAnswer = isAnswer;
    }

    /**
     * isAnswer keeps its default false here.
     */
    public TestNumModel(String num, String if_right) {
        this.num = num;
        this.if_right = if_right;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    public String getIf_right() {
        return if_right;
    }

    public void setIf_right(String if_right) {
        this.if_right = if_right;
    }

    @Override
    public int compareTo(TestNumModel o) {
        // Parsing makes "10" sort after "9", which plain text comparison would reverse. A num that
        // is null or not numeric makes compareTo throw.
        double num1 = Double.parseDouble(this.num);
        double num2 = Double.parseDouble(o.num);
        return num1 > num2 ? 1 : (num1 < num2 ? -1 : 0);
    }
}
