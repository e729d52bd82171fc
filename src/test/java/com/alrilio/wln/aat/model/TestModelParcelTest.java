/*
 * Writes a TestModel that holds one SubTestModel into an Android Parcel and reads it back through
 * TestModel.CREATOR. It then checks that fields set through the constructor and through the
 * setters come through, including those of the nested sub-question. The marks and judgements are
 * set after construction, so state set by the setters is covered as well.
 */
package com.alrilio.wln.aat.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A question, with its sub-questions, the pupil's answer and its marks, survives being handed between screens. */
@RunWith(RobolectricTestRunner.class)
public class TestModelParcelTest {

    @Test
    public void questionWithSubQuestionsSurvivesTheParcel() {
        SubTestModel sub = new SubTestModel("a1", "1", "0", 1, "1", "解析", "B", "k1",
                new String[]{"A:一", "B:二"}, "A", "小题", new ArrayList<>(Arrays.asList("p.png")));
        sub.setAnswer_score("2");
        sub.setJudge("1");
        TestModel question = new TestModel("解析", "B", "a9", 3, "试卷", 1, 0,
                new ArrayList<>(Arrays.asList("img.png")), true, "k1,k2", 7, "A",
                new SubTestModel[]{sub}, "t42", new String[]{"A:甲", "B:乙"}, "题干", 2);
        question.setAnswer_score("5");
        question.setJudge("4");

        Parcel parcel = Parcel.obtain();
        question.writeToParcel(parcel, 0);
        // Reading has to start where writing began; without this rewind, createFromParcel would
        // read from the end of the data.
        parcel.setDataPosition(0);
        TestModel copy = TestModel.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once it has been read, before the copy is checked.
        parcel.recycle();

        assertEquals("t42", copy.getTest_id());
        assertEquals(7, copy.getNumber());
        assertEquals("B", copy.getAnswer());
        assertEquals(Arrays.asList("img.png"), copy.getImageAnswer());
        assertArrayEquals(new String[]{"A:甲", "B:乙"}, copy.getTest_options());
        assertTrue(copy.isCollect());
        assertEquals(1, copy.getSubTest().length);
        assertEquals("小题", copy.getSubTest()[0].getSub_title());
        assertEquals("B", copy.getSubTest()[0].getSub_answer());
        // The four marks are compared as one list, so a top-level value and a sub-question value
        // that trade places in the parcel show up as a mismatch.
        assertEquals(Arrays.asList("5", "4", "2", "1"), Arrays.asList(copy.getAnswer_score(), copy.getJudge(),
                copy.getSubTest()[0].getAnswer_score(), copy.getSubTest()[0].getJudge()));
    }
}
