/*
 * Shows an About screen with a title, the app version and an email address, and opens legal pages
 * in WebViewActivity. ButterKnife fills the view fields and routes clicks to a single handler, so
 * those fields stay null until binding has run, which is why each use unwraps them with !!.
 */
package com.ixderen.read.novellink.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.ixderen.read.novellink.R
import com.ixderen.read.novellink.utils.LanguageUtil
import com.ixderen.read.novellink.utils.SystemUtil
import com.ixderen.read.novellink.utils.ToastUtil

import kotlin.jvm.JvmField

class AboutUsActivity : BaseActivity() {

    /**
     * One handler serves all four bound ids, and branches on the clicked view's id.
     */
    @OnClick(R.id.activity_about_user, R.id.activity_about_policy, R.id.titlebar_back, R.id.activity_about_email)
    fun getEvent(view: View) {
        when (view.id) {
            R.id.titlebar_back -> finish()
            R.id.activity_about_policy -> {
                // The page address travels to WebViewActivity under the "result" extra key.
                startActivity(Intent(activity, WebViewActivity::class.java)
                                .putExtra("result", "https://privacy.reader.example/app"))
            }
            R.id.activity_about_user -> {
                startActivity(Intent(activity, WebViewActivity::class.java)
                                .putExtra("result", "https://terms.reader.example/app"))
            }
            R.id.activity_about_email -> {
                // Copying and the toast happen only when the email text is non-empty, so a blank
                // field makes the click do nothing.
                if (activity_about_emailText!!.text.toString().isNotEmpty()) {
                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setText(activity_about_emailText!!.text)
                    ToastUtil.showToast(this,LanguageUtil.getString(this,R.string.AboutActivity_Email))
                }
            }
            else -> {
            }
        }
    }
    override fun initContentView(): Int {
        return R.layout.activity_aboutus
    }


    override fun initViews() {
        titlebar_text!!.text = "About Us"
        // The version name is appended straight after the resource label, with no separator added.
        activity_about_appversion!!.text = resources.getString(R.string.app_version) + SystemUtil.getAppVersionName(this)
    }

    override fun initDatas() {
    }

    @JvmField
    @BindView(R.id.titlebar_text)
    var titlebar_text: TextView? = null

    @JvmField
    @BindView(R.id.titlebar_back)
    var titlebar_back: LinearLayout? = null


    @JvmField
    @BindView(R.id.activity_about_appversion)
    var activity_about_appversion: TextView? = null

    @JvmField
    @BindView(R.id.activity_about_email)
    var activity_about_email: RelativeLayout? = null

    @JvmField
    @BindView(R.id.activity_about_emailText)
    var activity_about_emailText: TextView? = null

    var flag: Boolean = false


}
