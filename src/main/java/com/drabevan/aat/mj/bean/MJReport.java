/*
 * Models a full exam report read by fastjson: selection time, title, hint, a nested CollegeReport,
 * the user's score level, a lift plan string, LiftSpace figures, per-subject scores and a ranking
 * list. Three sections use JSON keys that differ from the field names (GXYG, UserScoreRank,
 * LiftScheme), mapped by @JSONField on both accessors. Level is the only nested class that is
 * Parcelable, and it derives an integer score from its string Score with a lazily filled cache.
 */
package com.drabevan.aat.mj.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MJReport {

    /**
     * Fields reuse their type names, e.g. Level of type Level; Java keeps type and variable names
     * apart, so the declarations compile and the setters assign the field.
     */
    private String SelectTime;
    private String Title;
    private String Hint;
    private CollegeReport CollegeReport;
    private Level Level;
    private String LiftProject;
    private LiftSpace LiftSpace;
    private List<SubjectScore> SubjectScore;
    private List<ScoreRanking.UserBean> ScoreRank;

    public String getSelectTime() {
        return SelectTime;
    }

    public void setSelectTime(String selectTime) {
        SelectTime = selectTime;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getHint() {
        return Hint;
    }

    public void setHint(String hint) {
        Hint = hint;
    }

    /**
     * Key GXYG carries the college report object.
     */
    @JSONField(name = "GXYG")
    public CollegeReport getCollegeReport() {
        return CollegeReport;
    }

    @JSONField(name = "GXYG")
    public void setCollegeReport(CollegeReport collegeReport) {
        CollegeReport = collegeReport;
    }

    /**
     * Key UserScoreRank carries the Level object.
     */
    @JSONField(name = "UserScoreRank")
    public Level getLevel() {
        return Level;
    }

    @JSONField(name = "UserScoreRank")
    public void setLevel(Level level) {
        Level = level;
    }

    /**
     * Key LiftScheme is a plain string stored as liftProject.
     */
    @JSONField(name = "LiftScheme")
    public String getLiftProject() {
        return LiftProject;
    }

    @JSONField(name = "LiftScheme")
    public void setLiftProject(String liftProject) {
        LiftProject = liftProject;
    }

    public LiftSpace getLiftSpace() {
        return LiftSpace;
    }

    public void setLiftSpace(LiftSpace liftSpace) {
        LiftSpace = liftSpace;
    }

    public List<SubjectScore> getSubjectScore() {
        return SubjectScore;
    }

    public void setSubjectScore(List<SubjectScore> subjectScore) {
        SubjectScore = subjectScore;
    }

    public List<ScoreRanking.UserBean> getScoreRank() {
        return ScoreRank;
    }

    public void setScoreRank(List<ScoreRanking.UserBean> scoreRank) {
        ScoreRank = scoreRank;
    }

    public static class Level implements Parcelable {

        private String Rank;
        private String Score;
        private String Suggest;
        private int TotalScore;
        private String RankRate;
        private String Level;
        private String LevelName;
        private String UserName;
        private String UserPic;

        /**
         * Cache for getScoreInt; -1 means not yet parsed. It is not parcelled, and the Parcel
         * constructor leaves it at -1 because field initializers run in every constructor, so the
         * value is recomputed after unparcelling.
         */
        private int scoreInt = -1;

        public Level() {
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getUserPic() {
            return UserPic;
        }

        public void setUserPic(String userPic) {
            UserPic = userPic;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String rank) {
            Rank = rank;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        // Parses Score once and caches it; a trailing ".5" is dropped.
        public int getScoreInt() {
            if (scoreInt >= 0) {
                return scoreInt;
            }
            // Null or empty Score returns 0 without filling the cache, so a later call parses
            // again.
            if (TextUtils.isEmpty(Score)) {
                return 0;
            }
            try {
                // Example: "95.5" loses its last two characters and parses as 95, "95" parses
                // directly as 95, and "95.0" or non-numeric text throws NumberFormatException and
                // yields 0.
                if (Score.endsWith(".5")) {
                    scoreInt = Integer.parseInt(Score.substring(0, Score.length() - 2));
                } else {
                    scoreInt = Integer.parseInt(Score);
                }
            } catch (NumberFormatException e) {
                scoreInt = 0;
            }
            return scoreInt;
        }

        public int getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(int totalScore) {
            TotalScore = totalScore;
        }

        public String getRankRate() {
            return RankRate;
        }

        public void setRankRate(String rankRate) {
            RankRate = rankRate;
        }

        public String getLevel() {
            return Level;
        }

        public void setLevel(String level) {
            Level = level;
        }

        public String getLevelName() {
            return LevelName;
        }

        public void setLevelName(String levelName) {
            LevelName = levelName;
        }

        public String getSuggest() {
            return Suggest;
        }

        public void setSuggest(String suggest) {
            Suggest = suggest;
        }

        /**
         * Returns 0 since only strings and an int are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order Rank, Score, TotalScore, RankRate, Level, LevelName, Suggest, UserName,
         * UserPic differs from the declaration order and is what the Parcel constructor must
         * mirror; scoreInt is not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Rank);
            dest.writeString(this.Score);
            dest.writeInt(this.TotalScore);
            dest.writeString(this.RankRate);
            dest.writeString(this.Level);
            dest.writeString(this.LevelName);
            dest.writeString(this.Suggest);
            dest.writeString(this.UserName);
            dest.writeString(this.UserPic);
        }

        /**
         * Reads in the same sequence writeToParcel used; TotalScore, the only int, is read with
         * readInt in third position.
         */
        Level(Parcel in) {
            this.Rank = in.readString();
            this.Score = in.readString();
            this.TotalScore = in.readInt();
            this.RankRate = in.readString();
            this.Level = in.readString();
            this.LevelName = in.readString();
            this.Suggest = in.readString();
            this.UserName = in.readString();
            this.UserPic = in.readString();
        }

        /**
         * Static CREATOR through which Android rebuilds Level objects and arrays from a Parcel.
         */
        public static final Creator<Level> CREATOR = new Creator<Level>() {
            @Override
            public Level createFromParcel(Parcel source) {
                return new Level(source);
            }

            @Override
            public Level[] newArray(int size) {
                return new Level[size];
            }
        };
    }

    /**
     * Two float scores and a summary text, with no JSON key remapping.
     */
    public static class LiftSpace {

        private float Score;
        private float CanProScore;
        private String Summary;

        public float getScore() {
            return Score;
        }

        public void setScore(float score) {
            Score = score;
        }

        public float getCanProScore() {
            return CanProScore;
        }

        public void setCanProScore(float canProScore) {
            CanProScore = canProScore;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String summary) {
            Summary = summary;
        }
    }

    /**
     * One subject's result: Score and LoadTime are strings while TotalScore is an int, so
     * comparing Score numerically means parsing it first.
     */
    public static class SubjectScore {

        private String SubjectID;
        private String SubjectName;
        private String Score;
        private String LoadTime;
        private int TotalScore;

        public String getSubjectID() {
            return SubjectID;
        }

        public void setSubjectID(String subjectID) {
            SubjectID = subjectID;
        }

        public int getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(int totalScore) {
            TotalScore = totalScore;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public String getLoadTime() {
            return LoadTime;
        }

        public void setLoadTime(String loadTime) {
            LoadTime = loadTime;
        }

        public String getSubjectName() {
            return SubjectName;
        }

        public void setSubjectName(String subjectName) {
            SubjectName = subjectName;
        }

    }
}
