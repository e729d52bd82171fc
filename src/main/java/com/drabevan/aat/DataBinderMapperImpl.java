/*
 * Maps the app's data-bound layouts to their binding classes under the Android data binding
 * library's DataBinderMapper contract. A static table turns each R.layout id into a dense local
 * number from 1 to 41. getDataBinder switches on that number, checks the root view's tag against
 * one exact string, and builds the matching binding from the given component and view. Two nested
 * holder classes handle the reverse lookups: tag string to layout id, and numeric variable id to
 * variable name. All tables are filled in static initializers and only read afterwards.
 */
package com.drabevan.aat;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.drabevan.aat.databinding.FragmentAddUserInfoBindingImpl;
import com.drabevan.aat.databinding.FragmentHomeBindingImpl;
import com.drabevan.aat.databinding.FragmentLoginBindingImpl;
import com.drabevan.aat.databinding.FragmentMjEnterAnsBindingImpl;
import com.drabevan.aat.databinding.FragmentMjMyRankingBindingImpl;
import com.drabevan.aat.databinding.FragmentMjReportBindingImpl;
import com.drabevan.aat.databinding.FragmentMjScoreRankingBindingImpl;
import com.drabevan.aat.databinding.FragmentMjSubTwinsQuestionBindingImpl;
import com.drabevan.aat.databinding.FragmentMjSubjectAnsSheetBindingImpl;
import com.drabevan.aat.databinding.FragmentMjSubjectScoreBindingImpl;
import com.drabevan.aat.databinding.FragmentMjTwinsQuestionBindingImpl;
import com.drabevan.aat.databinding.FragmentPasswordBindingImpl;
import com.drabevan.aat.databinding.FragmentPayQrBindingImpl;
import com.drabevan.aat.databinding.FragmentPaywayBindingImpl;
import com.drabevan.aat.databinding.FragmentRecyclerBottomBtnBindingImpl;
import com.drabevan.aat.databinding.FragmentRecyclerIndicatorBindingImpl;
import com.drabevan.aat.databinding.FragmentRecyclerViewBindingImpl;
import com.drabevan.aat.databinding.FragmentSettingBindingImpl;
import com.drabevan.aat.databinding.FragmentSplashBindingImpl;
import com.drabevan.aat.databinding.FragmentTabViewPagerBindingImpl;
import com.drabevan.aat.databinding.FragmentTfDraftBindingImpl;
import com.drabevan.aat.databinding.FragmentTfEntranceBindingImpl;
import com.drabevan.aat.databinding.FragmentTfMakePaperBindingImpl;
import com.drabevan.aat.databinding.FragmentTfPaperExerciseBindingImpl;
import com.drabevan.aat.databinding.FragmentTfQstNumBindingImpl;
import com.drabevan.aat.databinding.FragmentTfQuestionBindingImpl;
import com.drabevan.aat.databinding.FragmentTfReportBindingImpl;
import com.drabevan.aat.databinding.FragmentTfSubQuestionBindingImpl;
import com.drabevan.aat.databinding.FragmentTopbarRecyclerViewBindingImpl;
import com.drabevan.aat.databinding.FragmentTopbarViewPagerBindingImpl;
import com.drabevan.aat.databinding.FragmentUserAboutBindingImpl;
import com.drabevan.aat.databinding.FragmentUserCenterBindingImpl;
import com.drabevan.aat.databinding.FragmentUserFeedbackBindingImpl;
import com.drabevan.aat.databinding.FragmentUserInfoBindingImpl;
import com.drabevan.aat.databinding.FragmentUserNicknameBindingImpl;
import com.drabevan.aat.databinding.FragmentUserServiceBindingImpl;
import com.drabevan.aat.databinding.FragmentUserVipBindingImpl;
import com.drabevan.aat.databinding.FragmentWebviewBindingImpl;
import com.drabevan.aat.databinding.QuestionTopIndicatorBindingImpl;
import com.drabevan.aat.databinding.SubQstViewPagerBindingImpl;
import com.drabevan.aat.databinding.TopbarBindingImpl;

import java.util.HashMap;

/**
 * Holds no instance state, and every method reads only static tables, so all instances behave the
 * same. Each supported layout appears in four places that must agree: a LAYOUT_ constant, an
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. A layout present in only some of them is missed by one of the lookups.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ constants are local numbers, not resource ids, and the 41 constants use each value
   * from 1 to 41 exactly once. Zero is never used. This matters because SparseIntArray.get returns
   * 0 for a missing key, and getDataBinder reads 0 as a layout this mapper does not handle.
   */
  private static final int LAYOUT_FRAGMENTADDUSERINFO = 6;

  /**
   * The constants are declared in name order while their numbers are not. The numbers only need to
   * be distinct and positive, because they serve as switch case labels and two equal labels would
   * not compile.
   */
  private static final int LAYOUT_FRAGMENTHOME = 31;

  private static final int LAYOUT_FRAGMENTLOGIN = 29;

  private static final int LAYOUT_FRAGMENTMJENTERANS = 12;

  private static final int LAYOUT_FRAGMENTMJMYRANKING = 18;

  private static final int LAYOUT_FRAGMENTMJREPORT = 2;

  private static final int LAYOUT_FRAGMENTMJSCORERANKING = 1;

  private static final int LAYOUT_FRAGMENTMJSUBJECTANSSHEET = 33;

  private static final int LAYOUT_FRAGMENTMJSUBJECTSCORE = 34;

  private static final int LAYOUT_FRAGMENTMJSUBTWINSQUESTION = 14;

  private static final int LAYOUT_FRAGMENTMJTWINSQUESTION = 8;

  private static final int LAYOUT_FRAGMENTPASSWORD = 7;

  private static final int LAYOUT_FRAGMENTPAYQR = 4;

  private static final int LAYOUT_FRAGMENTPAYWAY = 27;

  private static final int LAYOUT_FRAGMENTRECYCLERBOTTOMBTN = 36;

  private static final int LAYOUT_FRAGMENTRECYCLERINDICATOR = 17;

  private static final int LAYOUT_FRAGMENTRECYCLERVIEW = 21;

  private static final int LAYOUT_FRAGMENTSETTING = 13;

  private static final int LAYOUT_FRAGMENTSPLASH = 5;

  private static final int LAYOUT_FRAGMENTTABVIEWPAGER = 11;

  /**
   * LAYOUT_FRAGMENTTFDRAFT and LAYOUT_FRAGMENTTFENTRANCE hold the two highest numbers, 40 and 41,
   * so the next free number is 42. Both lookup tables are given an initial capacity of 41, which
   * matches the present count.
   */
  private static final int LAYOUT_FRAGMENTTFDRAFT = 40;

  private static final int LAYOUT_FRAGMENTTFENTRANCE = 41;

  private static final int LAYOUT_FRAGMENTTFMAKEPAPER = 25;

  private static final int LAYOUT_FRAGMENTTFPAPEREXERCISE = 26;

  private static final int LAYOUT_FRAGMENTTFQSTNUM = 10;

  private static final int LAYOUT_FRAGMENTTFQUESTION = 22;

  private static final int LAYOUT_FRAGMENTTFREPORT = 30;

  private static final int LAYOUT_FRAGMENTTFSUBQUESTION = 19;

  private static final int LAYOUT_FRAGMENTTOPBARRECYCLERVIEW = 35;

  private static final int LAYOUT_FRAGMENTTOPBARVIEWPAGER = 39;

  private static final int LAYOUT_FRAGMENTUSERABOUT = 9;

  private static final int LAYOUT_FRAGMENTUSERCENTER = 20;

  private static final int LAYOUT_FRAGMENTUSERFEEDBACK = 37;

  private static final int LAYOUT_FRAGMENTUSERINFO = 23;

  private static final int LAYOUT_FRAGMENTUSERNICKNAME = 28;

  private static final int LAYOUT_FRAGMENTUSERSERVICE = 15;

  private static final int LAYOUT_FRAGMENTUSERVIP = 32;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 16;

  /**
   * These three names lack the FRAGMENT part because their layouts, question_top_indicator,
   * sub_qst_view_pager and topbar, have no fragment_ prefix. Each constant name is the layout name
   * upper-cased with underscores removed.
   */
  private static final int LAYOUT_QUESTIONTOPINDICATOR = 3;

  private static final int LAYOUT_SUBQSTVIEWPAGER = 38;

  private static final int LAYOUT_TOPBAR = 24;

  /**
   * Keyed by R.layout resource id, with a LAYOUT_ constant as the value. It is filled once during
   * class initialization by the 41 puts below and is then only read, by both getDataBinder
   * overloads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(41);

  static {
    // Example: R.layout.fragment_mj_score_ranking maps to 1, so a lookup with that id returns 1
    // and getDataBinder enters the LAYOUT_FRAGMENTMJSCORERANKING case. A resource id not put here
    // gets the default 0. The order of these puts has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_score_ranking, LAYOUT_FRAGMENTMJSCORERANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_report, LAYOUT_FRAGMENTMJREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_top_indicator, LAYOUT_QUESTIONTOPINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pay_qr, LAYOUT_FRAGMENTPAYQR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_splash, LAYOUT_FRAGMENTSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_user_info, LAYOUT_FRAGMENTADDUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_password, LAYOUT_FRAGMENTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_twins_question, LAYOUT_FRAGMENTMJTWINSQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_about, LAYOUT_FRAGMENTUSERABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_qst_num, LAYOUT_FRAGMENTTFQSTNUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_view_pager, LAYOUT_FRAGMENTTABVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_enter_ans, LAYOUT_FRAGMENTMJENTERANS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting, LAYOUT_FRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_sub_twins_question, LAYOUT_FRAGMENTMJSUBTWINSQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_service, LAYOUT_FRAGMENTUSERSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_webview, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_indicator, LAYOUT_FRAGMENTRECYCLERINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_my_ranking, LAYOUT_FRAGMENTMJMYRANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_sub_question, LAYOUT_FRAGMENTTFSUBQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_center, LAYOUT_FRAGMENTUSERCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_view, LAYOUT_FRAGMENTRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_question, LAYOUT_FRAGMENTTFQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_info, LAYOUT_FRAGMENTUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.topbar, LAYOUT_TOPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_make_paper, LAYOUT_FRAGMENTTFMAKEPAPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_paper_exercise, LAYOUT_FRAGMENTTFPAPEREXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payway, LAYOUT_FRAGMENTPAYWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_nickname, LAYOUT_FRAGMENTUSERNICKNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_report, LAYOUT_FRAGMENTTFREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_vip, LAYOUT_FRAGMENTUSERVIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_subject_ans_sheet, LAYOUT_FRAGMENTMJSUBJECTANSSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mj_subject_score, LAYOUT_FRAGMENTMJSUBJECTSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topbar_recycler_view, LAYOUT_FRAGMENTTOPBARRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recycler_bottom_btn, LAYOUT_FRAGMENTRECYCLERBOTTOMBTN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_feedback, LAYOUT_FRAGMENTUSERFEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sub_qst_view_pager, LAYOUT_SUBQSTVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_topbar_view_pager, LAYOUT_FRAGMENTTOPBARVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_draft, LAYOUT_FRAGMENTTFDRAFT);
    // Last of the 41 entries. Each R.layout id is put once, so no entry overwrites another.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tf_entrance, LAYOUT_FRAGMENTTFENTRANCE);
  }

  /**
   * Builds the binding for one inflated root view, given the R.layout id it was inflated from. It
   * returns null when the id is not in INTERNAL_LAYOUT_ID_LOOKUP. Otherwise it returns a new
   * binding of the matching class, or throws when the view's tag is missing or names a different
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id into the dense local number used by the switch; an unknown id
    // yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive values belong to this mapper. With 0 the tag is never read and control falls
    // through to return null, so an unknown layout is not an error here.
    if(localizedLayoutId > 0) {
      // The root view's tag must be a string naming the layout. Each case below compares it
      // against exactly one expected string, and every expected string ends in "_0".
      final Object tag = view.getTag();
      // A known layout whose root view has no tag fails with a RuntimeException instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only "layout/" plus the layout name plus "_0". Every case either returns
      // or throws, so none falls through into the next.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMJSCORERANKING: {
          // Calling equals on the literal rather than on tag means a non-String tag cannot cause
          // an exception in the comparison. An Integer tag, for example, just compares unequal and
          // reaches the IllegalArgumentException below.
          if ("layout/fragment_mj_score_ranking_0".equals(tag)) {
            return new FragmentMjScoreRankingBindingImpl(component, view);
          }
          // A tag naming another layout lands here, for example "layout/fragment_home_0" arriving
          // with R.layout.fragment_mj_score_ranking. The message includes the tag that was
          // received.
          throw new IllegalArgumentException("The tag for fragment_mj_score_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMJREPORT: {
          if ("layout/fragment_mj_report_0".equals(tag)) {
            return new FragmentMjReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mj_report is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONTOPINDICATOR: {
          if ("layout/question_top_indicator_0".equals(tag)) {
            return new QuestionTopIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_top_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYQR: {
          if ("layout/fragment_pay_qr_0".equals(tag)) {
            return new FragmentPayQrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_qr is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSPLASH: {
          if ("layout/fragment_splash_0".equals(tag)) {
            return new FragmentSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDUSERINFO: {
          if ("layout/fragment_add_user_info_0".equals(tag)) {
            return new FragmentAddUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_user_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPASSWORD: {
          if ("layout/fragment_password_0".equals(tag)) {
            return new FragmentPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMJTWINSQUESTION: {
          if ("layout/fragment_mj_twins_question_0".equals(tag)) {
            return new FragmentMjTwinsQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mj_twins_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERABOUT: {
          if ("layout/fragment_user_about_0".equals(tag)) {
            return new FragmentUserAboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFQSTNUM: {
          if ("layout/fragment_tf_qst_num_0".equals(tag)) {
            return new FragmentTfQstNumBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_qst_num is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABVIEWPAGER: {
          if ("layout/fragment_tab_view_pager_0".equals(tag)) {
            return new FragmentTabViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMJENTERANS: {
          if ("layout/fragment_mj_enter_ans_0".equals(tag)) {
            return new FragmentMjEnterAnsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mj_enter_ans is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTING: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMJSUBTWINSQUESTION: {
          if ("layout/fragment_mj_sub_twins_question_0".equals(tag)) {
            return new FragmentMjSubTwinsQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mj_sub_twins_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERSERVICE: {
          if ("layout/fragment_user_service_0".equals(tag)) {
            return new FragmentUserServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_webview_0".equals(tag)) {
            return new FragmentWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERINDICATOR: {
          if ("layout/fragment_recycler_indicator_0".equals(tag)) {
            return new FragmentRecyclerIndicatorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMJMYRANKING: {
          if ("layout/fragment_mj_my_ranking_0".equals(tag)) {
            return new FragmentMjMyRankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mj_my_ranking is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFSUBQUESTION: {
          if ("layout/fragment_tf_sub_question_0".equals(tag)) {
            return new FragmentTfSubQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_sub_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERCENTER: {
          if ("layout/fragment_user_center_0".equals(tag)) {
            return new FragmentUserCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_center is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERVIEW: {
          if ("layout/fragment_recycler_view_0".equals(tag)) {
            return new FragmentRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFQUESTION: {
          if ("layout/fragment_tf_question_0".equals(tag)) {
            return new FragmentTfQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_question is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERINFO: {
          if ("layout/fragment_user_info_0".equals(tag)) {
            return new FragmentUserInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_info is invalid. Received: " + tag);
        }
        // The same rule holds for a layout without the fragment_ prefix: the only accepted tag is
        // "layout/topbar_0".
        case  LAYOUT_TOPBAR: {
          if ("layout/topbar_0".equals(tag)) {
            return new TopbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for topbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFMAKEPAPER: {
          if ("layout/fragment_tf_make_paper_0".equals(tag)) {
            return new FragmentTfMakePaperBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_make_paper is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFPAPEREXERCISE: {
          if ("layout/fragment_tf_paper_exercise_0".equals(tag)) {
            return new FragmentTfPaperExerciseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_paper_exercise is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYWAY: {
          if ("layout/fragment_payway_0".equals(tag)) {
            return new FragmentPaywayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_payway is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERNICKNAME: {
          if ("layout/fragment_user_nickname_0".equals(tag)) {
            return new FragmentUserNicknameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_nickname is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFREPORT: {
          if ("layout/fragment_tf_report_0".equals(tag)) {
            return new FragmentTfReportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_report is invalid. Received: " + tag);
        }
        // Worked example: getDataBinder(component, view, R.layout.fragment_home) gets 31 from the
        // lookup and reaches this case. With tag "layout/fragment_home_0" it returns a new
        // FragmentHomeBindingImpl. With "layout/fragment_home_1" or "fragment_home_0" it throws,
        // because the comparison is exact and case sensitive.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERVIP: {
          if ("layout/fragment_user_vip_0".equals(tag)) {
            return new FragmentUserVipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_vip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMJSUBJECTANSSHEET: {
          if ("layout/fragment_mj_subject_ans_sheet_0".equals(tag)) {
            return new FragmentMjSubjectAnsSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mj_subject_ans_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMJSUBJECTSCORE: {
          if ("layout/fragment_mj_subject_score_0".equals(tag)) {
            return new FragmentMjSubjectScoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mj_subject_score is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPBARRECYCLERVIEW: {
          if ("layout/fragment_topbar_recycler_view_0".equals(tag)) {
            return new FragmentTopbarRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topbar_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECYCLERBOTTOMBTN: {
          if ("layout/fragment_recycler_bottom_btn_0".equals(tag)) {
            return new FragmentRecyclerBottomBtnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recycler_bottom_btn is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERFEEDBACK: {
          if ("layout/fragment_user_feedback_0".equals(tag)) {
            return new FragmentUserFeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBQSTVIEWPAGER: {
          if ("layout/sub_qst_view_pager_0".equals(tag)) {
            return new SubQstViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sub_qst_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPBARVIEWPAGER: {
          if ("layout/fragment_topbar_view_pager_0".equals(tag)) {
            return new FragmentTopbarViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_topbar_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFDRAFT: {
          if ("layout/fragment_tf_draft_0".equals(tag)) {
            return new FragmentTfDraftBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_draft is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTFENTRANCE: {
          if ("layout/fragment_tf_entrance_0".equals(tag)) {
            return new FragmentTfEntranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tf_entrance is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the lookup returned 0 for the layout id. A caller can read null as meaning this
    // mapper cannot bind that layout.
    return null;
  }

  /**
   * Overload that takes several root views; only the tag of views[0] is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload; a result of 0 skips the tag check and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Tags on the other views in the array are not read. A known layout whose first view has no
      // tag throws, just as in the single-view overload.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverses the tag check in getDataBinder, turning a tag such as "layout/fragment_login_0" into
   * R.layout.fragment_login. It returns 0 for a null tag or any string outside the 41 known tags,
   * so callers must treat 0 as "unknown" and not as a resource id.
   */
  @Override
  public int getLayoutId(String tag) {
    // Checked before InnerLayoutIdLookup is touched, so a null tag returns 0 without initializing
    // that holder class.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that nested class's static initializer.
    // The 41-entry map is therefore built on the first getLayoutId call, not when
    // DataBinderMapperImpl loads, and the JVM runs that initializer only once even if several
    // threads arrive together.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a miss is mapped to 0
    // explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric variable id to its name, for example 5 to "viewModel" and 0 to "_all". An id
   * outside 0 to 5 returns null, because SparseArray.get returns null for a missing key and the
   * value is passed through unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here initializes InnerBrLookup and runs its static block, just as getLayoutId
    // does for InnerLayoutIdLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder for the id-to-name table. As a separate nested class, it is built only when
   * convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    /**
     * Holds six entries with keys 0 to 5. The puts below are out of key order, which SparseArray
     * handles because it keeps its keys sorted and finds them by binary search.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Id 0 is "_all". The other five names, "clickListener", "count", "index", "typeName" and
      // "viewModel", take ids 1 to 5 in alphabetical order.
      sKeys.put(0, "_all");
      sKeys.put(2, "count");
      sKeys.put(4, "typeName");
      sKeys.put(3, "index");
      sKeys.put(5, "viewModel");
      sKeys.put(1, "clickListener");
    }
  }

  /**
   * Holder for the tag-to-layout table, which only getLayoutId uses. Like InnerBrLookup, it is
   * initialized on first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings that getDataBinder compares against; values are the matching
     * R.layout ids. A HashMap created with capacity 41 starts with 64 buckets and a resize
     * threshold of 48 at the default load factor 0.75, so the 41 puts below never cause a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(41);

    static {
      // Each key must match, character for character, the literal in the corresponding
      // getDataBinder case. Otherwise getLayoutId would resolve a tag that getDataBinder rejects,
      // or the reverse. Example: "layout/fragment_mj_subject_ans_sheet_0" gives
      // R.layout.fragment_mj_subject_ans_sheet, which INTERNAL_LAYOUT_ID_LOOKUP then turns into
      // 33.
      sKeys.put("layout/fragment_mj_subject_ans_sheet_0", com.drabevan.aat.R.layout.fragment_mj_subject_ans_sheet);
      sKeys.put("layout/fragment_password_0", com.drabevan.aat.R.layout.fragment_password);
      sKeys.put("layout/fragment_mj_report_0", com.drabevan.aat.R.layout.fragment_mj_report);
      sKeys.put("layout/fragment_webview_0", com.drabevan.aat.R.layout.fragment_webview);
      sKeys.put("layout/question_top_indicator_0", com.drabevan.aat.R.layout.question_top_indicator);
      sKeys.put("layout/fragment_user_vip_0", com.drabevan.aat.R.layout.fragment_user_vip);
      sKeys.put("layout/fragment_user_service_0", com.drabevan.aat.R.layout.fragment_user_service);
      sKeys.put("layout/fragment_pay_qr_0", com.drabevan.aat.R.layout.fragment_pay_qr);
      sKeys.put("layout/fragment_payway_0", com.drabevan.aat.R.layout.fragment_payway);
      sKeys.put("layout/fragment_home_0", com.drabevan.aat.R.layout.fragment_home);
      sKeys.put("layout/fragment_tab_view_pager_0", com.drabevan.aat.R.layout.fragment_tab_view_pager);
      sKeys.put("layout/fragment_mj_my_ranking_0", com.drabevan.aat.R.layout.fragment_mj_my_ranking);
      sKeys.put("layout/fragment_user_feedback_0", com.drabevan.aat.R.layout.fragment_user_feedback);
      sKeys.put("layout/fragment_login_0", com.drabevan.aat.R.layout.fragment_login);
      sKeys.put("layout/fragment_mj_twins_question_0", com.drabevan.aat.R.layout.fragment_mj_twins_question);
      sKeys.put("layout/fragment_tf_paper_exercise_0", com.drabevan.aat.R.layout.fragment_tf_paper_exercise);
      sKeys.put("layout/fragment_tf_report_0", com.drabevan.aat.R.layout.fragment_tf_report);
      sKeys.put("layout/fragment_tf_sub_question_0", com.drabevan.aat.R.layout.fragment_tf_sub_question);
      sKeys.put("layout/fragment_mj_subject_score_0", com.drabevan.aat.R.layout.fragment_mj_subject_score);
      sKeys.put("layout/fragment_splash_0", com.drabevan.aat.R.layout.fragment_splash);
      sKeys.put("layout/fragment_user_info_0", com.drabevan.aat.R.layout.fragment_user_info);
      sKeys.put("layout/fragment_tf_draft_0", com.drabevan.aat.R.layout.fragment_tf_draft);
      sKeys.put("layout/fragment_tf_question_0", com.drabevan.aat.R.layout.fragment_tf_question);
      sKeys.put("layout/fragment_setting_0", com.drabevan.aat.R.layout.fragment_setting);
      sKeys.put("layout/fragment_user_about_0", com.drabevan.aat.R.layout.fragment_user_about);
      sKeys.put("layout/sub_qst_view_pager_0", com.drabevan.aat.R.layout.sub_qst_view_pager);
      sKeys.put("layout/fragment_recycler_indicator_0", com.drabevan.aat.R.layout.fragment_recycler_indicator);
      sKeys.put("layout/fragment_recycler_view_0", com.drabevan.aat.R.layout.fragment_recycler_view);
      sKeys.put("layout/fragment_mj_sub_twins_question_0", com.drabevan.aat.R.layout.fragment_mj_sub_twins_question);
      sKeys.put("layout/fragment_tf_make_paper_0", com.drabevan.aat.R.layout.fragment_tf_make_paper);
      sKeys.put("layout/fragment_tf_qst_num_0", com.drabevan.aat.R.layout.fragment_tf_qst_num);
      sKeys.put("layout/fragment_recycler_bottom_btn_0", com.drabevan.aat.R.layout.fragment_recycler_bottom_btn);
      sKeys.put("layout/fragment_mj_score_ranking_0", com.drabevan.aat.R.layout.fragment_mj_score_ranking);
      sKeys.put("layout/fragment_topbar_recycler_view_0", com.drabevan.aat.R.layout.fragment_topbar_recycler_view);
      sKeys.put("layout/fragment_mj_enter_ans_0", com.drabevan.aat.R.layout.fragment_mj_enter_ans);
      sKeys.put("layout/fragment_tf_entrance_0", com.drabevan.aat.R.layout.fragment_tf_entrance);
      sKeys.put("layout/topbar_0", com.drabevan.aat.R.layout.topbar);
      sKeys.put("layout/fragment_user_center_0", com.drabevan.aat.R.layout.fragment_user_center);
      sKeys.put("layout/fragment_topbar_view_pager_0", com.drabevan.aat.R.layout.fragment_topbar_view_pager);
      sKeys.put("layout/fragment_user_nickname_0", com.drabevan.aat.R.layout.fragment_user_nickname);
      // The 41 keys are all distinct, so no put replaces an earlier one and the map ends with 41
      // entries, one per LAYOUT_ constant.
      sKeys.put("layout/fragment_add_user_info_0", com.drabevan.aat.R.layout.fragment_add_user_info);
    }
  }
}
