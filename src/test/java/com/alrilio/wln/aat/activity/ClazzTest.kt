/*
 * Walks a student with no class from a homework link into the class search, joins a class, then
 * checks the class screen, its teachers, classmates and classmate search against the server from
 * WithServer. Screens are read through texts, which collects the visible text of a view tree in
 * layout order, so each assertion compares the exact sequence a user would see. next follows a tap
 * to whatever activity the screen started, whatever its class, and builds it with that intent.
 */
package com.alrilio.wln.aat.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.alrilio.wln.aat.R
import com.alrilio.wln.aat.model.AatClazzModel
import com.drabevan.aat.WithServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My class: search and join a class, its teachers, classmates and ranking, search classmates. */
@RunWith(RobolectricTestRunner::class)
class ClazzTest : WithServer() {

    /**
     * Depth first: a hidden view drops its whole subtree, groups are read child by child, and only
     * non-empty text views contribute, so the list is in layout order without blanks.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }

    private fun list(screen: Activity) = texts(screen.findViewById<ListView>(android.R.id.list))

    /**
     * The started activity's class is loaded from the intent's component name, so the caller needs
     * no knowledge of which screen the tap opens.
     */
    private fun next(screen: Activity, tapped: Int): Activity {
        screen.findViewById<View>(tapped).performClick()
        val intent = shadowOf(screen).nextStartedActivity
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    @Test
    fun aStudentInNoClassSearchesAndJoinsOneThenSeesItsTeachersClassmatesAndRanking() {
        legacyLogIn("13800000002", "123456")
        // the homework link finds her in no class: the class search opens
        val link = start(ScheActivity::class.java, Intent().putExtra("uri", "http://www.example.com/qr?action=4&subID=13"))
        waitFor { link.isFinishing }
        // The link screen finishes and leaves a class-search intent, which carries the
        // class-search action.
        val search = start(SearchActivity::class.java, shadowOf(link).nextStartedActivity)
        assertEquals("android.intent.action.aat.SEARCH_CLAZZ", search.intent.action)
        // Searching by class number and tapping apply leaves the row waiting for approval.
        search.findViewById<EditText>(android.R.id.input).setText("110103")
        tap(search, "申请加入")
        waitFor { find(search.window.decorView, "等待审核") != null }
        assertEquals(listOf("高一(3)班(110103)", "海淀第一中学", "赵老师", "等待审核"), list(search))
        search.findViewById<EditText>(android.R.id.input).setText("13900000001") // the class teacher's phone
        // The next search lists the same class as joined, so by then the server counts her as a
        // member.
        waitFor { find(search.window.decorView, "已加入") != null }

        // The first row's model is passed on as a parcelable list under "class", wrapped in a
        // Bundle under the same key.
        val joined = search.findViewById<ListView>(android.R.id.list).adapter.getItem(0) as AatClazzModel
        val classes = Bundle().apply { putParcelableArrayList("class", arrayListOf(joined)) }
        val clazz = start(ClazzActivity::class.java, Intent().putExtra("class", classes))
        // The header fills in after loading, so the wait is on the class name.
        waitFor { clazz.className.text.isNotEmpty() }
        // Two teachers and five classmates, matching the lists checked below.
        assertEquals(listOf("高一(3)班", "110103", "海淀第一中学", "2", "5"),
                listOf(clazz.className, clazz.orderNum, clazz.schoolName, clazz.teacherNum, clazz.classmateNum).map { it.text.toString() })
        // 最近最佳, 平均最高, 进步最大 from the class's handed-in results
        assertEquals(listOf("陈静", "张伟", "刘洋"), clazz.rankings.map { it.realName })
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE),
                listOf(android.R.id.icon, android.R.id.icon1, android.R.id.icon2).map { clazz.findViewById<View>(it).visibility })

        val teachers = next(clazz, R.id.teacher_num_layout)
        waitFor { list(teachers).isNotEmpty() }
        // The teacher list has no search entry, unlike the classmate list.
        assertEquals(listOf("赵老师", "创建者", "数学", "钱老师", "英语"), list(teachers))
        assertNull(find(teachers.window.decorView, "搜索"))

        val classmates = next(clazz, R.id.classmate_num_layout)
        waitFor { list(classmates).isNotEmpty() }
        assertEquals(listOf("李明", "张伟", "刘洋", "陈静", "王芳"), list(classmates))
        val mateSearch = next(classmates, android.R.id.text1)
        // A query in Latin letters finds one classmate by name.
        mateSearch.findViewById<EditText>(android.R.id.input).setText("liu")
        waitFor { list(mateSearch).isNotEmpty() }
        assertEquals(listOf("刘洋"), list(mateSearch))
    }
}
