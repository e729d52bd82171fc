/*
 * Runs the home screen: four child fragments share one container, and a bottom tab bar switches
 * between them, with a scan button in the bar's middle. A scan asks for camera permission and
 * opens a capture screen. onActivityResult checks the returned text against a fixed URL prefix,
 * and handleQRCode then routes it by its action query parameter to exercises, other screens or web
 * pages. Exercise scans go through the view model, and its recordId live data later opens the
 * exercise screen. The update check can set requestInstallPermission, which leads through a system
 * settings page back to onActivityResult and then to installApk.
 */
package com.drabevan.aat.home

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.drabevan.aat.R
import com.drabevan.aat.base.ViewModelFragment
import com.drabevan.aat.common.WebViewActivity
import com.drabevan.aat.databinding.FragmentHomeBinding
import com.drabevan.aat.mj.enterans.MjActivity
import com.drabevan.aat.mj.twins.TwinsQstActivity
import com.drabevan.aat.tf.RaiseScoreFragment
import com.drabevan.aat.tf.test.ExerciseActivity
import com.drabevan.aat.user.fragment.UserCenterFragment
import com.drabevan.aat.widget.alphatabs.OnTabChangedListener
import io.reactivex.functions.Consumer
import kotlin.LazyThreadSafetyMode.NONE
import me.yokeyword.fragmentation.SupportFragment

class HomeFragment : ViewModelFragment<FragmentHomeBinding, HomeViewModel>() {

    override val layoutId = R.layout.fragment_home
    override val hasTopBar = false
    /**
     * Index into fragments of the child now shown. It starts at 0, so the first child is visible
     * at launch, and each tab change hides the child at this index before the index is updated.
     */
    private var showPosition = 0

    /**
     * Request codes that let onActivityResult tell the scan result from the install-permission
     * result, so the two values must differ.
     */
    private val requestQR = 111
    internal val requestInstall = 112

    /**
     * These lazy strings are resolved on first use, after the fragment has a context for
     * getString. NONE does no locking, and they are only read from UI callbacks in this class.
     */
    private val scanFailed: String by lazy(NONE) { getString(R.string.scan_failed) }
    private val qrCodeInvalid: String by lazy(NONE) { getString(R.string.qr_code_invalid) }

    private val raiseScoreFragment: RaiseScoreFragment by lazy(NONE) {RaiseScoreFragment()}
    private val webViewFragment: WebViewFragment by lazy(NONE) { WebViewFragment() }
    private val homeSubjectFragment: HomeSubjectFragment by lazy(NONE) { HomeSubjectFragment() }
    private val userCenterFragment: UserCenterFragment by lazy(NONE) { UserCenterFragment() }

    /**
     * List order is tab order, because the tab bar's position indexes this list directly. Index 1
     * is webViewFragment, which is why onTabSelected requests permissions at position 1. A
     * position beyond the list's four entries would throw.
     */
    private val fragments: List<SupportFragment> by lazy(NONE) {
        listOf(raiseScoreFragment,webViewFragment,homeSubjectFragment,userCenterFragment)
    }

    override fun initViews(dataBinding: FragmentHomeBinding) {
        // Registers all four children at once and shows only the one at showPosition. Later
        // switches show and hide these same instances rather than replacing them.
        loadMultipleRootFragment(R.id.viewPager,showPosition,*fragments.toTypedArray())

        dataBinding.bottomIndicator.setOnTabChangedListener(object : OnTabChangedListener{
            override fun onTabSelected(position: Int) {

                // Example: going from tab 0 to tab 2 shows fragments[2], hides fragments[0], and
                // then sets showPosition to 2.
                showHideFragment(fragments[position],fragments[showPosition])
                showPosition = position

                // The request repeats each time tab 1 is chosen, and its result is not used.
                if(position == 1){
                    getWebViewPermission()
                }
            }
        })
        // 扫一扫按钮
        dataBinding.bottomIndicator.run {
            // The scan button is taken to be the bar's middle child: with five children, 5/2 = 2
            // picks the third.
            getChildAt(childCount/2).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    scanQRCode()
                }

            })
        }

        // The result comes back through requestInstallPermission, which observeLiveData watches.
        viewModel.checkUpdate() // 检查更新
    }

    override fun initViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HomeViewModel::class.java)
    }

    fun showZyFragment(){
        // If the binding is already gone, get() returns null and nothing happens.
        binding.get()?.bottomIndicator?.run {
            setTabCurrentItem(1)
        }
    }

    override fun observeLiveData() {
        // A non-null id opens the exercise screen. The value is then reset to null so the same id
        // cannot open it again, and the null that this emits is skipped by let.
        viewModel.recordId.observe(this, Observer {
            it?.let {
                ExerciseActivity.start(activity,it)
                viewModel.recordId.value = null
            }
        })

        viewModel.requestInstallPermission.observe(this, Observer {
            // Comparing with true also treats a null value as no request.
            if(it == true){
                QMUIDialog.MessageDialogBuilder(context)
                        .setMessage("为了正常升级APP，请允许安装未知来源应用，本功能仅限用于智能提分APP版本升级！")
                        .addAction(R.string.determine) { dialog, _ ->
                            dialog.dismiss()
                            // Only on Android O and later does the action open settings. On older
                            // versions the dialog just closes.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                                // The package URI points the settings page at this app.
                                val uri = Uri.parse("package:${_mActivity.packageName}")
                                val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
                                startActivityForResult(intent, requestInstall)
                            }
                        }
                        .setCancelable(false)
                        .show()
            }
        })
    }

    private fun installApk(){
        // Uses the application context, which stays valid longer than the fragment.
        viewModel.installApk(_mActivity.applicationContext)
    }

    private fun getWebViewPermission(){
        // Nothing is subscribed for the result, so a grant or a denial has no further effect here.
        RxPermissions(_mActivity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE).subscribe()
    }

    private fun scanQRCode(){
        // The consumer gets true only when the camera permission is granted.
        RxPermissions(_mActivity).request(Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean>{
            override fun accept(t: Boolean) {
                if(t){
                    val intent = Intent(activity,CaptureActivity::class.java)
                    startActivityForResult(intent, requestQR)
                }else{
                    noCameraPermission()
                }
            }
        })
    }

    private fun noCameraPermission(){
        QMUIDialog.MessageDialogBuilder(context)
                .setTitle("没有相机权限")
                .setMessage("点击扫一扫重试，或者去手机权限管理中开启相机权限。")
                .addAction(R.string.determine) { dialog, _ -> dialog.dismiss() }
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if(requestCode == requestQR){
            // With no data or extras, for example when the capture screen is left without
            // scanning, nothing happens.
            data?.extras?.let { bundle ->
                val decodeType = bundle.getInt("result_type")
                // Type 1 is the only value treated as a decoded text result; any other value shows
                // the scan-failed message.
                if(decodeType == 1){
                    val content = bundle.getString("result_string")

                    // Only links under this prefix are accepted; any other content is rejected as
                    // invalid.
                    if(!content.startsWith("http://www.scan-portal.example")){
                        showErrorMsg(qrCodeInvalid)
                        return
                    }

                    // An exact match on this page opens it in a web view, with the user's query
                    // parameters appended, and skips action parsing.
                    if(content == "http://www.scan-portal.example/Index/Special/yucebiao.html"){
                        // 高考预测表
                        WebViewActivity.start(activity,"高考预测表",content+viewModel.getUserQueryParam())

                        return
                    }

                    // Any exception from parsing or handling is shown as an invalid code, not
                    // passed on.
                    try {
                        val url = Uri.parse(content)
                        val action = url.getQueryParameter("action")
                        if(action.isNullOrEmpty()){
                            showErrorMsg(qrCodeInvalid)
                        }else{
                            handleQRCode(url,action!!)
                        }
                    }catch (e: Exception){
                        showErrorMsg(qrCodeInvalid)
                    }
                }else{
                    showErrorMsg(scanFailed)
                }
            }
        }else if(requestCode == requestInstall){
            // Only RESULT_OK leads to installing; any other result shows an error message.
            if(resultCode == Activity.RESULT_OK){
                installApk()
            }else{
                showErrorMsg("没有安装权限")
            }
        }
    }

    /**
     * Dispatches on the action value. The local functions capture uri and read the rest of their
     * parameters from it.
     */
    private fun handleQRCode(uri: Uri, action: String){

        fun doExercise(){
            val subjectID = uri.getQueryParameter("subID")
            val type = uri.getQueryParameter("type")

            // Every exercise code needs both subID and type, whatever its type.
            if (subjectID.isNullOrEmpty() || type.isNullOrEmpty()) {
                showErrorMsg(qrCodeInvalid)
            } else {
                try {
                    // Each type maps to a fixed second argument and its own extra parameters: 1 to
                    // 2, 2 to 3, 3 to 5, 4 to 6, 5 to 7, 6 to 1 and 8 to 8. Type 7 falls to else.
                    // Example: type=3, klID=9, subID=4 calls getTestIdBySubject(4, 5, {"KlID":
                    // "9"}).
                    when (type) {
                        "1" -> {
                            val klID = uri.getQueryParameter("klID")
                            if (klID.isNullOrEmpty()) {
                                showErrorMsg(qrCodeInvalid)
                            } else {
                                // Key names are passed exactly as written and differ between
                                // branches, for example "KID" here and "KlID" for type 3.
                                viewModel.getTestIdBySubject(subjectID.toInt(), 2, mutableMapOf("KID" to klID))
                            }
                        }
                        "2" -> {
                            val docID = uri.getQueryParameter("docID")
                            if (docID.isNullOrEmpty()) {
                                showErrorMsg(qrCodeInvalid)
                            } else {
                                viewModel.getTestIdBySubject(subjectID.toInt(), 3, mutableMapOf("DocID" to docID))
                            }
                        }
                        "3" -> {
                            val klID = uri.getQueryParameter("klID")
                            if (klID.isNullOrEmpty()) {
                                showErrorMsg(qrCodeInvalid)
                            } else {
                                viewModel.getTestIdBySubject(subjectID.toInt(), 5, mutableMapOf("KlID" to klID))
                            }
                        }
                        "4" -> {
                            val klID = uri.getQueryParameter("klID")
                            val score = uri.getQueryParameter("score")
                            val totalScore = uri.getQueryParameter("totalScore")
                            if (klID.isNullOrEmpty() || score.isNullOrEmpty() || totalScore.isNullOrEmpty()) {
                                showErrorMsg(qrCodeInvalid)
                            } else {
                                // Type 4 needs all three parameters, and a missing one rejects the
                                // code.
                                viewModel.getTestIdBySubject(subjectID.toInt(), 6, mutableMapOf(
                                        Pair("KlID", klID),
                                        Pair("Score", score),
                                        Pair("TotalScore", totalScore)
                                ))
                            }
                        }
                        "5" -> {
                            val chapterID = uri.getQueryParameter("chapterID")
                            if (chapterID.isNullOrEmpty()) {
                                showErrorMsg(qrCodeInvalid)
                            } else {
                                viewModel.getTestIdBySubject(subjectID.toInt(), 7, mutableMapOf("chapterID" to chapterID))
                            }
                        }
                        "6" -> {
                            // Type 6 needs no extra parameter beyond subID.
                            viewModel.getTestIdBySubject(subjectID.toInt(), 1)
                        }
                        "8" -> {
                            val topicPaperID = uri.getQueryParameter("topicPaperID")
                            if (topicPaperID.isNullOrEmpty()) {
                                showErrorMsg(qrCodeInvalid)
                            } else {
                                viewModel.getTestIdBySubject(subjectID.toInt(), 8, mutableMapOf("topicPaperID" to topicPaperID))
                            }
                        }
                        else -> showErrorMsg(qrCodeInvalid)
                    }
                }catch (e: Exception){
                    // This catches a non-numeric subID, where toInt throws NumberFormatException,
                    // and reports it as an invalid code.
                    showErrorMsg(qrCodeInvalid)
                }
            }
        }

        fun twinsQst(){
            // The parameter name is upper case here, unlike the other lookups.
            val tbId = uri.getQueryParameter("TBID")
            val subID = uri.getQueryParameter("subID")
            if(tbId.isNullOrEmpty() || subID.isNullOrEmpty()){
                showErrorMsg(qrCodeInvalid)
            }else{
                TwinsQstActivity.start(activity,tbId,subID)
            }
        }

        fun listening(){
            val type = uri.getQueryParameter("type")
            if(type.isNullOrEmpty()){
                showErrorMsg(qrCodeInvalid)
            }else{
                // The scanned type is appended after the user's query parameters.
                WebViewActivity.start(activity,"听力",
                        "http://www.scan-portal.example/Index/Special/listening.html${viewModel.getUserQueryParam()}&type=$type")
            }
        }

        // Action 5 passes code through unchecked, using an empty string when it is absent, while
        // the other actions check their parameters first.
        when(action){
            "3" -> doExercise()
            "5" -> MjActivity.start(activity,uri.getQueryParameter("code")?:"")
            "6" -> twinsQst()
            "7" -> listening()
            else -> {
                showErrorMsg(qrCodeInvalid)
            }
        }
    }

}
