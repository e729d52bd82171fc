/*
 * Carries an exam's configuration across components as a Parcel: a list of questions and an
 * ordered map of question counts keyed by string. The list is parcelled as typed Parcelables and
 * the map through Java serialization. The Parcel constructor reads them back in the same order.
 */
package com.alrilio.wln.aat.test;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrilio.wln.aat.model.TestModel;
import com.alrilio.wln.aat.model.TestNumModel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 考试配置信息
 */
public class Configuration implements Parcelable {

    /**
     * 题目列表
     */
    private List<TestModel> models;
    /**
     * Declared as LinkedHashMap so it can be passed to writeSerializable, and it keeps insertion
     * order after the round trip.
     */
    private LinkedHashMap<String, TestNumModel> numModels;

    protected Configuration() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.models);
        dest.writeSerializable(this.numModels);
    }

    protected Configuration(Parcel in) {
        // createTypedArrayList returns null when writeTypedList was given a null list.
        this.models = in.createTypedArrayList(TestModel.CREATOR);
        this.numModels = (LinkedHashMap<String, TestNumModel>) in.readSerializable();
    }

    public static final Creator<Configuration> CREATOR = new Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            // Delegates to create, so both Creator paths go through the protected Parcel
            // constructor.
            return create(source);
        }

        @Override
        public Configuration[] newArray(int size) {
            return createArray(size);
        }

        public Configuration create(Parcel in) {
            return new Configuration(in);
        }

        public Configuration[] createArray(int size) {
            return new Configuration[size];
        }
    };
}
