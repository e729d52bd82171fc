/*
 * Models a test paper that fastjson parses from JSON and that Android passes between components as
 * a Parcelable. It holds a question count, a paper name, the question ids and one TestBean record
 * per question. The annotated accessors map the JSON keys TestNum and TestIDArr onto TotalNum and
 * TestIDs. writeToParcel and the Parcel constructor must use the same field order: int, string,
 * string list, then the TestBean list. TestBean repeats that pattern for its eight fields.
 */
package com.drabevan.aat.mj.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class MJTest implements Parcelable {

    private int TotalNum;
    private String TopicPaperName;
    private List<String> TestIDs;
    private List<TestBean> TestList;

    /**
     * The JSON key "TestNum" fills TotalNum. Getter and setter both carry the mapping, so writing
     * and parsing use the same key.
     */
    @JSONField(name = "TestNum")
    public int getTotalNum() {
        return TotalNum;
    }

    @JSONField(name = "TestNum")
    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public String getTopicPaperName() {
        return TopicPaperName;
    }

    public void setTopicPaperName(String topicPaperName) {
        TopicPaperName = topicPaperName;
    }

    @JSONField(name = "TestIDArr")
    public List<String> getTestIDs() {
        return TestIDs;
    }

    @JSONField(name = "TestIDArr")
    public void setTestIDs(List<String> testIDs) {
        TestIDs = testIDs;
    }

    public List<TestBean> getTestList() {
        return TestList;
    }

    public void setTestList(List<TestBean> testList) {
        TestList = testList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in MJTest(Parcel). Moving one line shifts
        // every value read after it.
        dest.writeInt(this.TotalNum);
        dest.writeString(this.TopicPaperName);
        dest.writeStringList(this.TestIDs);
        // writeList stores each TestBean through its Parcelable support, so TestBean has to stay
        // Parcelable.
        dest.writeList(this.TestList);
    }

    public MJTest() {
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them.
     */
    protected MJTest(Parcel in) {
        this.TotalNum = in.readInt();
        this.TopicPaperName = in.readString();
        this.TestIDs = in.createStringArrayList();
        // readList fills an existing list, so the list is created first. TestBean's class loader
        // lets the Parcel resolve TestBean.CREATOR.
        this.TestList = new ArrayList<>();
        in.readList(this.TestList, TestBean.class.getClassLoader());
    }

    /**
     * Static field that Android uses to rebuild an MJTest from a Parcel and to allocate typed
     * arrays of it.
     */
    public static final Parcelable.Creator<MJTest> CREATOR = new Parcelable.Creator<MJTest>() {
        @Override
        public MJTest createFromParcel(Parcel source) {
            return new MJTest(source);
        }

        @Override
        public MJTest[] newArray(int size) {
            return new MJTest[size];
        }
    };


    /**
     * One question record of the paper. It is parsed from the JSON keys OrderID, TestNumID,
     * Level1, Level2 and IsBKD, plus keys that share the field names, and it is parcelled field by
     * field.
     */
    public static class TestBean implements Parcelable {

        private String RecordID;
        private String TestID;
        private int Order;
        private String TestNum;
        private String KP;
        private String SubKP;
        private String Diff;
        private int BKD;//0 表示普通， 1表示重点题

        public String getRecordID() {
            return this.RecordID;
        }

        public void setRecordID(String RecordID) {
            this.RecordID = RecordID;
        }

        public String getTestID() {
            return this.TestID;
        }

        public void setTestID(String TestID) {
            this.TestID = TestID;
        }

        /**
         * Order keeps the value exactly as received under OrderID, and this getter subtracts one.
         * An OrderID of 1 therefore comes out as position 0.
         */
        @JSONField(name = "OrderID")
        public int getOrder() {
            return Order - 1;
        }

        @JSONField(name = "OrderID")
        public void setOrder(int Order) {
            this.Order = Order;
        }

        @JSONField(name = "TestNumID")
        public String getTestNum() {
            return this.TestNum;
        }

        @JSONField(name = "TestNumID")
        public void setTestNum(String TestNum) {
            this.TestNum = TestNum;
        }

        @JSONField(name = "Level1")
        public String getKP() {
            return this.KP;
        }

        @JSONField(name = "Level1")
        public void setKP(String KP) {
            this.KP = KP;
        }

        @JSONField(name = "Level2")
        public String getSubKP() {
            return this.SubKP;
        }

        @JSONField(name = "Level2")
        public void setSubKP(String SubKP) {
            this.SubKP = SubKP;
        }

        public String getDiff() {
            return this.Diff;
        }

        public void setDiff(String Diff) {
            this.Diff = Diff;
        }

        /**
         * Only the exact value 1 gives true. Any other number, including an unset 0, reads as
         * false.
         */
        public boolean isBKD() {
            return BKD == 1;
        }

        /**
         * Only the setter carries the mapping, so JSON key IsBKD is read into the int flag here.
         */
        @JSONField(name = "IsBKD")
        public void setBKD(int BKD) {
            this.BKD = BKD;
        }

        public TestBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.RecordID);
            dest.writeString(this.TestID);
            // The raw Order is parcelled, not getOrder(), so the one-based value survives the
            // round trip unchanged.
            dest.writeInt(this.Order);
            dest.writeString(this.TestNum);
            dest.writeString(this.KP);
            dest.writeString(this.SubKP);
            dest.writeString(this.Diff);
            dest.writeInt(this.BKD);
        }

        /**
         * Package-private constructor used by CREATOR. It reads in the same order writeToParcel
         * writes.
         */
        TestBean(Parcel in) {
            this.RecordID = in.readString();
            this.TestID = in.readString();
            this.Order = in.readInt();
            this.TestNum = in.readString();
            this.KP = in.readString();
            this.SubKP = in.readString();
            this.Diff = in.readString();
            this.BKD = in.readInt();
        }

        public static final Parcelable.Creator<TestBean> CREATOR = new Parcelable.Creator<TestBean>() {
            @Override
            public TestBean createFromParcel(Parcel source) {
                return new TestBean(source);
            }

            @Override
            public TestBean[] newArray(int size) {
                return new TestBean[size];
            }
        };
    }
}
