/*
 * Drives the user-center screen: a list whose header shows either the signed-in account or
 * third-party login icons, and whose rows are menu entries parsed from configuration strings.
 * initData parses the menu, wraps the visible entries in HomeTabAdapter, builds the header in
 * olderVersionSwitch, which also registers for EventBus, and then draws the current account. A
 * login icon tap passes a privacy-consent check and an installed-client check, shows a progress
 * dialog and calls authorize; the ShareSDK result comes back to onComplete, onError or onCancel,
 * and onComplete hands the profile to loginWithPlatform, which sends the request through
 * ThirdLoginPresenter. loginComplete writes a successful account to the cache and posts sticky
 * events that redraw the header through the Subscribe handlers. The isAuthorizing flag, the
 * per-platform flags and the progress dialog are shared across these steps, and the EventBus
 * registration lasts until onDestroy.
 */
package com.galvovex.ynzxb.home.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat

import com.bumptech.glide.Glide
import com.galvovex.common.utils.GrayscaleUtils
import com.galvovex.common.utils.LogUtils
import com.galvovex.ynzxb.R
import com.galvovex.ynzxb.ReaderApplication
import com.galvovex.ynzxb.baoliao.ui.BaoLiaoActivity
import com.galvovex.ynzxb.base.BaseActivity
import com.galvovex.ynzxb.base.BaseFragment
import com.galvovex.ynzxb.base.PermissionActivity
import com.galvovex.ynzxb.common.BlockPageLauncher
import com.galvovex.ynzxb.common.InviteUrlUtils
import com.galvovex.ynzxb.common.MapUtils
import com.galvovex.ynzxb.common.MessageEvent
import com.galvovex.ynzxb.common.StatisticsManager
import com.galvovex.ynzxb.common.reminder.UploadingReminder
import com.galvovex.ynzxb.core.AppState
import com.galvovex.ynzxb.core.BaoLiaoChecker
import com.galvovex.ynzxb.digital.callback.PermissionCallback
import com.galvovex.ynzxb.digital.epaper.launch.PagerLauncher
import com.galvovex.ynzxb.digital.utils.ClickFilter
import com.galvovex.ynzxb.home.ui.adapter.HomeTabAdapter
import com.galvovex.ynzxb.home.ui.service.HomeServiceWebViewActivity
import com.galvovex.ynzxb.jifenMall.CreditActivity
import com.galvovex.ynzxb.login.LoginLauncher
import com.galvovex.ynzxb.login.presenter.ThirdLoginManager
import com.galvovex.ynzxb.login.presenter.ThirdLoginPresenter
import com.galvovex.ynzxb.login.view.LoginView
import com.galvovex.ynzxb.memberCenter.beans.Account
import com.galvovex.ynzxb.memberCenter.beans.AccountBaseInfo
import com.galvovex.ynzxb.memberCenter.ui.AboutActivity
import com.galvovex.ynzxb.memberCenter.ui.MyMemberCenterActivity
import com.galvovex.ynzxb.memberCenter.ui.SettingActivity
import com.galvovex.ynzxb.net.HostConfig
import com.galvovex.ynzxb.search.ui.SearchNewsActivity
import com.galvovex.ynzxb.socialHub.SocialHubLauncher
import com.galvovex.ynzxb.systemMsg.SystemMsgActivity
import com.galvovex.ynzxb.util.AppInstallChecker
import com.galvovex.ynzxb.util.CityUtils
import com.galvovex.ynzxb.util.StringUtils
import com.galvovex.ynzxb.welcome.presenter.StatisticsPresenter
import com.galvovex.ynzxb.widget.WaveView
import com.galvovex.ynzxb.widget.materialdialogs.MaterialDialog
import com.hjq.toast.Toaster

import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_user_center.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Plays three roles at once: click listener for the header's login icons, the LoginView that
 * ThirdLoginPresenter is constructed with, and the ShareSDK PlatformActionListener attached to
 * every platform that authorize starts.
 */
class UserCenterFragment : BaseFragment(), View.OnClickListener, LoginView, PlatformActionListener {

    /**
     * Progress dialog shown while a platform authorizes. showAuthorizingDialog overwrites this
     * reference on each call, so dismissAuthorizingDialog can only reach the most recently shown
     * dialog.
     */
    private var materialDialog: MaterialDialog? = null
    /**
     * Latest interaction data taken from a JiFenEvent. It is forwarded as the "interaction" extra
     * when the active-menu row opens MyInteractionActivity, and it is set back to null whenever
     * the header falls back to the logged-out layout.
     */
    private var interactionEntity: AccountBaseInfo.InteractionEntity? = null
    /**
     * Created in loadMenuTabs with this fragment as its view. loginWithPlatform sends requests
     * through it with a ?. call, so no request goes out while it is still null.
     */
    private var thirdLoginPresenter: ThirdLoginPresenter? = null
    /**
     * While true, dismissAuthorizingDialog leaves the progress dialog on screen.
     */
    private var loginInProgress = false
    /**
     * Per-platform guards set by authorize. While one of them is true, a further tap on that
     * platform's icon only shows the wait toast and does not authorize again. onError, onCancel
     * and loginout clear all four flags.
     */
    private var isAuthorizingQQ = false
    private var isAuthorizingSina = false
    private var isAuthorizingWechat = false
    private var isAuthorizingFacebook = false
    /**
     * Gate for onComplete: a result that arrives while this is false is dropped. authorize sets
     * it, and onError, onCancel, loginout and onDestroy clear it.
     */
    private var isAuthorizing = false
    /**
     * A new presenter is created for each successful login report, and only when the config switch
     * for reporting is on.
     */
    private var statisticsPresenter: StatisticsPresenter? = null
    /**
     * Alternative header states: loginLayout is used for a logged-in account and newLoginLayout
     * for logged out. refreshAccountView hides noLoginLayout in both branches.
     */
    private var loginLayout: LinearLayout? = null
    private var newLoginLayout: LinearLayout? = null
    private var noLoginLayout: LinearLayout? = null
    /**
     * These header views are bound in olderVersionSwitch and bound again on every header rebuild.
     * They stay null until the first build, so the !! uses elsewhere in the class depend on
     * initData having built the header.
     */
    private var nicknameTv: TextView? = null
    private var scoreTv: TextView? = null
    private var avatarIv: ImageView? = null
    private var shadowImg: ImageView? = null
    private var shadowTv: TextView? = null
    private var nameRightTagIv: ImageView? = null
    private var facebookIv: ImageView? = null
    private var accountLoaded = false
    private val TAG = "HomeUserCenterFragmentK"
    /**
     * Status codes passed as the first MessageEvent argument in the posts made from onComplete,
     * onError and onCancel.
     */
    private val LOGGING_IN = 2
    private val CANCEL = 3
    private val ERROR = 4
    private val COMPLETE = 5
    /**
     * Every parsed menu entry, in sort order. visibleTabs keeps only the entries marked as shown
     * and is the adapter's backing list, so its indexes equal list positions minus the header.
     * Both lists are only appended to and are never cleared.
     */
    private val homeTabs = ArrayList<HomeTabBean>()
    private val visibleTabs = ArrayList<HomeTabBean>()
    /**
     * Platform label derived in onComplete from the platform's string form. If none of the four
     * names match, it keeps its previous value.
     */
    private var platformName = ""
    /**
     * URL of the last avatar that was recorded, compared before each Glide load. The loads skip
     * both Glide caches, so each new load goes back to the network, and an unchanged URL is not
     * fetched again.
     */
    private var lastFaceUrl = ""
    /**
     * uType code of the latest third-party login, "1" to "4" as set in loginWithPlatform.
     * loginComplete maps it back to a platform name for the login report.
     */
    private var loginType = ""

    /**
     * Created in initData before the header is built, because sticky events delivered during
     * registration reach getUserJiFenScore, which calls setInteraction on it.
     */
    private var tabAdapter: HomeTabAdapter? = null
    /**
     * Header currently attached to the list, kept so olderVersionSwitch can remove it before
     * adding a rebuilt one.
     */
    private var headerView: View? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center
    }

    override fun initBundle(bundle: Bundle?) {
    }

    override fun initOther() {
    }

    override fun initPresenter() {
    }

    override fun initViewListener() {
    }

    /**
     * The order of these steps matters. The tabs must be parsed before the adapter wraps
     * visibleTabs. The adapter must exist before the header build registers for sticky events
     * whose handlers use it. The header views must be bound before showAccountInfo writes into
     * them.
     */
    override fun initData() {
        loadMenuTabs()
        // 仅syrb版本启用该开关
        tabAdapter = HomeTabAdapter(visibleTabs, mContext, "ynzxb" == "syrb")
        user_center_mlv.adapter = tabAdapter
        // Builds the first header directly. The method reads app.olderVersion itself and never
        // reads the event, so the event only carries the same value.
        olderVersionSwitch(MessageEvent.OlderVersionEvent(app.olderVersion))
        showAccountInfo()
    }

    override fun showError(msg: String?) {
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun showNetError() {
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * 根据登录状态刷新头部的用户信息
     */
    fun refreshAccountView(xh_user: Account?) {
        // The logged-in layout needs both a non-null account and AppState.isLoginState. An account
        // that is present while the app state says logged out still gets the logged-out layout.
        if (xh_user != null && AppState.isLoginState) {
            newLoginLayout!!.visibility = View.GONE
            noLoginLayout!!.visibility = View.GONE
            loginLayout!!.visibility = View.VISIBLE
            nicknameTv!!.setText(xh_user.nickName)
            // The score text is the raw number followed by the configured unit; for example, 120
            // with a unit of "pts" shows "120pts".
            scoreTv!!.setText(xh_user.scores.toString() + app.configBean.OverallSetting.scoreMallUnit)
            // An empty faceUrl leaves whatever image the avatar already shows.
            if (!StringUtils.isEmpty(xh_user.faceUrl)) {
                // Off Wi-Fi a local placeholder is shown instead of the remote image. lastFaceUrl
                // only records an image that was requested.
                if (!appStatus.isWiFi) {
                    avatarIv!!.setImageDrawable(mContext.resources.getDrawable(R.drawable.sub_normal_icon11))
                } else {
                    // A new load starts only when the URL differs from the one recorded. The
                    // grayscale filter is applied only when a new load starts, so an unchanged URL
                    // keeps the filter state the avatar already has.
                    if (xh_user.faceUrl != lastFaceUrl) {
                        Glide.with(mContext).load(xh_user.faceUrl).skipMemoryCache(true)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                            .into(avatarIv!!)
                        if (appStatus.themeGray == 1) {
                            GrayscaleUtils.applyGray(avatarIv)
                        }
                    }
                    lastFaceUrl = xh_user.faceUrl
                }
            }
            // The verified badge and the VIP tag follow global AppState switches, not fields of
            // this account.
            if (AppState.getInstance().isShowVerifiedTag) {
                shadowImg!!.visibility = View.VISIBLE
                shadowTv!!.visibility = View.VISIBLE
            } else {
                shadowImg!!.visibility = View.GONE
                shadowTv!!.visibility = View.GONE
            }
            if (AppState.getInstance().isShowVipTag) {
                nameRightTagIv!!.visibility = View.VISIBLE
            } else {
                nameRightTagIv!!.visibility = View.GONE
            }
        } else {
            noLoginLayout!!.visibility = View.GONE
            loginLayout!!.visibility = View.GONE
            newLoginLayout!!.visibility = View.VISIBLE
            // Clearing the interaction on logout removes it both from the list rows and from the
            // extra that the active-menu row passes on.
            if (tabAdapter != null) {
                tabAdapter!!.setInteraction(null)
            }
            interactionEntity = null
        }
    }

    /**
     * Sticky, so a score event posted before this fragment registers is still handled when
     * registration happens. The event is removed at the end, so each event is applied only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getUserJiFenScore(jiFenMessageEvent: MessageEvent.JiFenEvent) {
        // The header is redrawn from the account before the event's numbers are merged in. The
        // score text is written again further down with the merged value.
        val xh_user = currentAccount
        refreshAccountView(xh_user)
        // The two score updates run in this order: addScores is added first, then a positive
        // scores value replaces the total. For a stored 100 with addScores 5 and scores 0, the
        // result is 105; if scores is 200 as well, the result is 200.
        if (xh_user != null && jiFenMessageEvent.addScores > 0) {
            xh_user.scores = (xh_user.scores + jiFenMessageEvent.addScores)
        }
        if (xh_user != null && jiFenMessageEvent.scores > 0) {
            xh_user.scores = (jiFenMessageEvent.scores)
        }
        // The invite count is replaced only by a positive value; zero leaves the stored count
        // unchanged.
        if (xh_user != null && jiFenMessageEvent.inviteNum > 0) {
            xh_user.inviteNum = (jiFenMessageEvent.inviteNum)
        }
        // Any interaction from the event is kept for the active-menu row and pushed into the
        // adapter. The !! relies on initData having created the adapter before registration.
        if (jiFenMessageEvent.interaction != null) {
            interactionEntity = jiFenMessageEvent.interaction
            tabAdapter!!.setInteraction(jiFenMessageEvent.interaction)
        }
        if (xh_user != null) {
            scoreTv!!.setText(xh_user.scores.toString() + app.configBean.OverallSetting.scoreMallUnit)
            nicknameTv!!.setText(xh_user.nickName)
            // Unlike refreshAccountView, this path loads the avatar without checking Wi-Fi, and it
            // applies the grayscale filter whether or not a new load started.
            if (xh_user.faceUrl != lastFaceUrl) {
                Glide.with(mContext).load(xh_user.faceUrl).skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(avatarIv!!)
            }
            if (appStatus.themeGray == 1) {
                GrayscaleUtils.applyGray(avatarIv)
            }
            lastFaceUrl = xh_user.faceUrl
        }
        // The merged account, including the updated score and invite count, is serialised with
        // Gson and passed to saveAccountInfo.
        saveAccountInfo(com.google.gson.Gson().toJson(xh_user))
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(jiFenMessageEvent)
    }

    /**
     * A null account, or one whose login failed, is the failure path: it clears every per-platform
     * flag, marks the app logged out and shows the failure toast. loginInProgress is cleared on
     * both paths.
     */
    override fun loginComplete(loginAccount: Account?, isLoginStateOf: Boolean) {
        // Success needs all three conditions: a non-null account, the login-state argument and the
        // account's own isSuccess.
        if (loginAccount != null && isLoginStateOf && loginAccount.isSuccess) {
            //登录成功保存数据
            account = loginAccount
            AppState.loginFlag = isLoginStateOf
            if (isLoginStateOf) {
                // Maps the stored uType back to a name for the report: "2" gives QQ, "1"
                // SinaWeibo, "3" Wechat, "4" facebook, and anything else gives an empty name. This
                // local name shadows the loginType field, and the conditions read the field.
                val loginType =
                    if (loginType == "2") "QQ" else if (loginType == "1") "SinaWeibo" else if (loginType == "3") "Wechat" else if (loginType == "4") "facebook" else ""
                if (loginAccount.isSuccess) {
                    // Reported only when the config switch is on. For a QQ login the payload is
                    // {"login_type":"QQ","is_success":true}.
                    if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        statisticsPresenter = StatisticsPresenter()
                        statisticsPresenter?.report(
                                "login_app",
                                "{\"login_type\":\"$loginType\",\"is_success\":true}"
                        )

                    }
                    // The old "login" entry is removed before the new account JSON is written.
                    // "user_id" stores the uid as text.
                    mCache.remove("login")
                    mCache.put("user_id", loginAccount.uid.toString())
                    mCache.put("login", com.google.gson.Gson().toJson(loginAccount))
                    AppState.isLoginState = (true)
                    // Posted sticky, so this fragment's refreshLoginInfo redraws the header now,
                    // and any subscriber that registers later also receives the latest account.
                    EventBus.getDefault().postSticky(MessageEvent.AccountEvent(loginAccount))
                    Toaster.show(resources.getString(R.string.login_success))
                    dismissAuthorizingDialog()
                    // The first argument to onLogin is "1" for a first registration and "2" for
                    // any other login.
                    if (loginAccount.isFirstRegister) StatisticsManager.getInstance().onLogin("1","0") else StatisticsManager.getInstance().onLogin("2","0")
                    val accountInfo = currentAccount
                    if(accountInfo != null) {
                        //强制绑定手机号
                        if (accountInfo.uType > 0 && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone && StringUtils.isEmpty(accountInfo.mobile)) {
                            val bundle = Bundle()
                            bundle.putBoolean("isBingPhone", true)
                            bundle.putBoolean("isChangePhone", false)
                            LoginLauncher(mActivity, mContext, bundle, true)
                        }
                        StatisticsManager.getInstance().setUserId("" + accountInfo.uid)
                    }

                }
                // Posted on every successful login, after the account event.
                EventBus.getDefault().postSticky(MessageEvent.LoginStateEvent(true))
            }
        } else {
            isAuthorizingQQ = false
            isAuthorizingSina = false
            isAuthorizingWechat = false
            isAuthorizingFacebook = false
            AppState.isLoginState = (false)
            dismissAuthorizingDialog()
            Toaster.show(resources.getString(R.string.login_fail))
        }
        loginInProgress = false
    }

    /**
     * Clears every authorization flag and closes the dialog. When the app is logged out, it also
     * zeroes the cached account's ids and success flag before redrawing, so the header takes the
     * logged-out layout.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun loginout(event: MessageEvent.LogoutEvent) {
        isAuthorizing = false
        isAuthorizingQQ = false
        isAuthorizingSina = false
        isAuthorizingWechat = false
        isAuthorizingFacebook = false
        dismissAuthorizingDialog()
        val loginState = AppState.isLoginState
        if (!loginState) {
            account?.uid = 0
            account?.userID = ("0")
            account?.isSuccess = false
        }
        refreshAccountView(account)
    }

    /**
     * Not sticky: only OlderVersionEvents posted after registration rebuild the header. The first
     * build comes from the direct call in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun olderVersionSwitch(event: MessageEvent.OlderVersionEvent?) {
        // Removing the previous header first keeps exactly one header at position 0, which the
        // index arithmetic in onLeftMenuItemClick depends on.
        if (headerView != null) {
            user_center_mlv.removeHeaderView(headerView)
        }
        // Older-version mode uses a different header layout. It is inflated with no parent, and
        // the list attaches it when it is added as a header.
        val inflate = LayoutInflater.from(mContext).inflate(
                if (app.olderVersion) R.layout.view_user_header_older else R.layout.view_user_header,
                null
        )

        headerView = inflate
        val phone_tv = inflate.findViewById<TextView>(R.id.phone_tv)
        val qq_tv = inflate.findViewById<TextView>(R.id.qq_tv)
        val wechat_tv = inflate.findViewById<TextView>(R.id.wechat_tv)
        val sina_tv = inflate.findViewById<TextView>(R.id.sina_tv)
        val facebook_tv = inflate.findViewById<TextView>(R.id.facebook_tv)
        // The text labels under the login icons are visible only in older-version mode. Each
        // platform label also needs that platform's config switch.
        phone_tv.visibility = if (app.olderVersion) View.VISIBLE else View.GONE
        qq_tv.visibility = if (app.olderVersion && app.configBean.UserCenterSetting.isShowQQLogin) View.VISIBLE else View.GONE
        wechat_tv.visibility = if (app.olderVersion && app.configBean.UserCenterSetting.isShowWeiXinLogin) View.VISIBLE else View.GONE
        sina_tv.visibility = if (app.olderVersion && app.configBean.UserCenterSetting.isShowWeiBoLogin) View.VISIBLE else View.GONE
        facebook_tv.visibility = if (app.olderVersion && app.configBean.UserCenterSetting.isShowFacebook) View.VISIBLE else View.GONE

        // The header is added as not selectable, so tapping it does not reach the item-click
        // listener, and menu rows start at position 1.
        user_center_mlv.addHeaderView(inflate, null, false)

        val waveView = inflate.findViewById<WaveView>(R.id.user_header_wv)
        val home_tv_login = inflate.findViewById<TextView>(R.id.user_header_login_tv)
        val home_tv_no_jifen = inflate.findViewById<TextView>(R.id.user_header_no_jifen_tv)
        // 昵称
        nicknameTv = inflate.findViewById(2131299938)
        // 积分
        scoreTv = inflate.findViewById(2131299934)
        // 头像
        avatarIv = inflate.findViewById(2131299946)
        val jifen_img = inflate.findViewById<ImageView>(R.id.user_header_jifen_iv)
        // facebook登录按钮
        facebookIv = inflate.findViewById(2131299930)
        val qq_img = inflate.findViewById<ImageView>(R.id.user_header_qq_iv)
        val wechat_img = inflate.findViewById<ImageView>(R.id.user_header_wechat_iv)
        val phone_img = inflate.findViewById<ImageView>(R.id.user_header_phone_iv)
        val sina_img = inflate.findViewById<ImageView>(R.id.user_header_sina_iv)
        loginLayout = inflate.findViewById(R.id.user_header_login_lay)
        shadowImg = inflate.findViewById(R.id.header_shadow_img)
        shadowTv = inflate.findViewById(R.id.header_shadow_tv)
        nameRightTagIv = inflate.findViewById(R.id.name_right_tag)
        newLoginLayout = inflate.findViewById(R.id.user_header_new_login_lay)
        noLoginLayout = inflate.findViewById(R.id.user_header_no_login_lay)
        // The Facebook icon follows its config switch only. Unlike the labels, it is shown in both
        // header layouts.
        if (app.configBean.UserCenterSetting.isShowFacebook) {
            facebookIv!!.visibility = View.VISIBLE
        } else {
            facebookIv!!.visibility = View.GONE
        }
        // In dark mode both wave colours are black.
        if (app.isDarkMode) {
            waveView.setWaveColor(Color.BLACK, Color.BLACK)
        }
        //通过监控登录事件更新相关的UI
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // These listeners are attached to the freshly inflated views on every rebuild, so they
        // always belong to the header currently in the list.
        home_tv_login.setOnClickListener { view: View -> onLoginTextClick(view) }

        home_tv_no_jifen.setOnClickListener { onNoJifenTextClick(it) }

        nicknameTv!!.setOnClickListener { onNicknameClick(it) }

        avatarIv!!.setOnClickListener { onAvatarClick(it) }

        jifen_img.setOnClickListener { onScoreIconClick(it) }
        scoreTv!!.setOnClickListener { onScoreTextClick(it) }

        // Each platform icon's visibility follows the same config switch as its older-mode label.
        if (app.configBean.UserCenterSetting.isShowQQLogin) {
            qq_img.visibility = View.VISIBLE
        } else {
            qq_img.visibility = View.GONE
        }
        if (app.configBean.UserCenterSetting.isShowWeiXinLogin) {
            wechat_img.visibility = View.VISIBLE
        } else {
            wechat_img.visibility = View.GONE
        }
        if (app.configBean.UserCenterSetting.isShowWeiBoLogin) {
            sina_img.visibility = View.VISIBLE
        } else {
            sina_img.visibility = View.GONE
        }
        // All five login icons route to onClick, which tells them apart by view id.
        facebookIv!!.setOnClickListener(this)
        phone_img.setOnClickListener(this)
        qq_img.setOnClickListener(this)
        wechat_img.setOnClickListener(this)
        sina_img.setOnClickListener(this)

        // The bottom margin tracks the wave height plus 12, so a wave value of 30.6 gives a margin
        // of 42.
        val frameParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        )
        frameParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        waveView.setOnWaveAnimationListener { y ->
            frameParams.setMargins(
                    0,
                    0,
                    0,
                    y.toInt() + 12
            )
        }

        // In the gray theme, the login icons are filtered once when the header is built.
        if (appStatus.themeGray == 1) {
            GrayscaleUtils.applyGray(phone_img)
            GrayscaleUtils.applyGray(qq_img)
            GrayscaleUtils.applyGray(wechat_img)
            GrayscaleUtils.applyGray(sina_img)
            GrayscaleUtils.applyGray(facebookIv)
        }
        inflate.setBackgroundColor(bgColor)
        // The item listener is set again on every rebuild and replaces the earlier one.
        val mlvDrawer = user_center_mlv
        if (mlvDrawer != null) {
            mlvDrawer.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, position, id ->
                onLeftMenuItemClick(adapterView, view, position, id)
            }
        }
    }

    /**
     * Rows are recognised by their display name: each branch compares the tapped entry's name with
     * a configured navigation title. A name that matches no title does nothing. If two titles are
     * equal, the first branch wins.
     */
    private fun onLeftMenuItemClick(adapterView:AdapterView<*>, view:View, position:Int, id:Long) {
        // The list has one header view at position 0, so a menu row at a position maps to
        // visibleTabs[position - 1]. For example, the first menu row is position 1 and maps to
        // index 0. Adding another header would shift every entry.
        val homeTab = visibleTabs[position - 1]
        // One Intent and one Bundle are created per tap and shared by whichever branch runs,
        // including the permission callbacks that complete later.
        val intent = Intent()
        val bundle = Bundle()
        val title = homeTab.name
        if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen) {
            // The logged-in check needs both the state flag and an account. Otherwise the login
            // screen opens with isRedirectLogin set.
            if (AppState.isLoginState && currentAccount != null) {
                //我的积分
                val bundle1 = Bundle()
                // The uid comes from the application's account info, while only currentAccount was
                // checked for null. For uid 42 the URL is baseUrl + "/myScore?uid=42&sid=ynzxb".
                val uid = ReaderApplication.getInstace().accountInfo.uid
                bundle1.putString(
                    "url", HostConfig.getInstance().baseUrl + "/myScore?uid=" + uid + "&sid=ynzxb"
                )
                bundle1.putString("isInviteCode", "1")
                bundle1.putBoolean("isMall", true)
                bundle1.putString(
                    "columnName",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen
                )
                intent.putExtras(bundle1)
                intent.setClass(mActivity, HomeInviteCodeWebViewActivity::class.java)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "left_function",
                    "home_left_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_wodejifen
                )
                startActivity(intent)
            } else {
                //没有登录跳转登录页面
                val bundle1 = Bundle()
                bundle1.putBoolean("isRedirectLogin", true)
                LoginLauncher(
                    activity,
                    context, bundle1
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao) {

            // The report page opens with target, targetID and targetType all set to "0".
            if (!ClickFilter.isFastClick()) {
                intent.setClass(mContext, ReportActivity::class.java)
                bundle.putString("target", "0")
                bundle.putString("targetID", "0")
                bundle.putString("targetType", "0")
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "left_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_zhanneixin) {
            // Opening in-site messages requires a logged-in account; the click is reported under
            // the interaction_my_msg label.
            if (AppState.isLoginState && currentAccount != null) {
                intent.setClass(mContext, SystemMsgActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "my_interaction",
                    "my_interaction_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg
                )
            } else {
                //没有登录跳转登录页面
                val bundle1 = Bundle()
                bundle1.putBoolean("isRedirectLogin", true)
                LoginLauncher(
                    activity,
                    context, bundle1
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen) {
            if (!ClickFilter.isFastClick()) {
                // A non-blank custom link opens in HomeServiceWebViewActivity. Otherwise the
                // credit mall opens with the configured mall URL, unless
                // StringUtils.interceptForLogin returns true. The click is reported in every case.
                val homeJifenUrl: String = app.configBean.UserCenterSetting.custom_jifen_link_url
                if(!StringUtils.isBlank(homeJifenUrl)){
                    // Inside run, setClass targets the same intent that is started below.
                    intent.run {
                        val bundle2 = Bundle()

                        bundle2.putString(
                                "columnName", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen)
                        bundle2.putString("url", homeJifenUrl)
                        intent.putExtras(bundle2)
                        setClass(context!!, HomeServiceWebViewActivity::class.java)
                    }
                    startActivity(intent)
                } else if (!StringUtils.interceptForLogin(
                            "home",
                            mActivity, true,null
                    )) {
                    intent.setClass(mContext, CreditActivity::class.java)
                    intent.putExtra("url", app?.configresponse?.duibaMallUrl)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                (activity as BaseActivity).AnalysisColumnClickCount(
                        "left_function",
                        "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName) {
            if (!ClickFilter.isFastClick()) {
                // Without privacy consent, the activity's privacy dialog is shown instead.
                // Accepting it only initialises SDKs through onYouZanPrivacyResult; that tap does
                // not open the page.
                if (app.isAgreePrivacy) {
                    intent.setClass(mContext, YouZanBasicActivity::class.java)
                    startActivity(intent)
                    (activity as BaseActivity).AnalysisColumnClickCount(
                        "left_function",
                        "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.youZanLeftName
                    )
                } else {
                    // The dialog is attempted only when the host activity is a BaseActivity.
                    if (mActivity is BaseActivity) {
                        //弹隐私协议
                        (mActivity as BaseActivity).showPrivacyDialog()
                        //隐私协议的监听
                        (mActivity as BaseActivity).setmOnPrivacyClickListener { isContinue:Boolean ->
                            onYouZanPrivacyResult(isContinue)
                        }
                    }
                }
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active) {
            if (!ClickFilter.isFastClick()) {
                intent.setClass(mContext, MyInteractionActivity::class.java)
                // The interaction extra is added only when a JiFenEvent has supplied one and no
                // logout has cleared it.
                if (interactionEntity != null) {
                    intent.putExtra("interaction", interactionEntity)
                }
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "left_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_active
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment) {
            if (!ClickFilter.isFastClick()) {
                // Comments require a logged-in account. Otherwise LoginLauncher opens with no
                // bundle.
                if (!AppState.isLoginState || currentAccount == null) {
                    LoginLauncher(
                        activity,
                        context, null
                    )
                } else {
                    intent.setClass(mContext, MyMemberCenterActivity::class.java)
                    bundle.putInt(
                        "mctype",
                        1
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                    (activity as BaseActivity).AnalysisColumnClickCount(
                        "left_function",
                        "home_tab_select_click",
                        ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_comment
                    )
                }
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect) {
            // The collect row opens the member center with mctype 4. Unlike the comment row, it
            // checks no login state here.
            if (!ClickFilter.isFastClick()) {
                intent.setClass(mContext, MyMemberCenterActivity::class.java)
                bundle.putInt(
                    "mctype",
                    4
                )
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "tab_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_collect
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search) {
            if (!ClickFilter.isFastClick()) {
                // Search opens with columnId "0".
                intent.putExtra("columnId", "0")
                intent.setClass(mContext, SearchNewsActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "tab_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_search
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager) {
            //电子报
            PagerLauncher(mContext).launch("1",null)
            (activity as BaseActivity).AnalysisColumnClickCount(
                "tab_function",
                "home_tab_select_click",
                ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager
            )
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao) {
            //判断当前稿件是否正在保存和提交
            if (!UploadingReminder.getInstance().isUploading()) {
                // Reached only when no upload is in progress. BaoLiaoChecker reports a Boolean to
                // onBaoLiaoPermissionResult, which opens the form only when that value is true.
                if (!ClickFilter.isFastClick()) {
                    BaoLiaoChecker.getInstance().check(mContext) { value ->
                        onBaoLiaoPermissionResult(intent, bundle, value)
                    }
                }
            } else {
                Toaster.show(resources.getString(R.string.baoliao_uploading_waiting))
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting) {
            if (!ClickFilter.isFastClick()) {
                intent.setClass(mContext, SettingActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "tab_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_setting
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about) {
            if (!ClickFilter.isFastClick()) {
                intent.setClass(mContext, AboutActivity::class.java)
                startActivity(intent)
                (activity as BaseActivity).AnalysisColumnClickCount(
                    "tab_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_about
                )
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan) {
            // The camera permission is requested with a rationale string. Granting it opens
            // ScanActivity, and refusing it passes the same rationale to the activity's
            // go-to-settings prompt, which needs the host to be a PermissionActivity.
            if (!ClickFilter.isFastClick()) {
                //6.0权限判断
                val rationale = mContext.resources.getString(R.string.camera_can)
                (mActivity as BaseActivity).
                        showPermissionDialog(rationale,
                    object : PermissionCallback<Boolean> {
                        override fun onStart() {}
                        override fun onSuccess(result: Boolean?) {
                            intent.setClass(mContext, ScanActivity::class.java)
                            // When the AR switch is on, three AR extras are added to the scan
                            // request, with an empty key and an empty path.
                            if (app.configBean.OverallSetting.ArSDK.use_ar){
                                //ar参数
                                bundle.putString("ar_key", "")
                                bundle.putInt("ar_type", 7)
                                bundle.putString("ar_path", "")
                            }
                            intent.putExtras(bundle)
                            startActivity(intent)
                            (activity as BaseActivity).AnalysisColumnClickCount(
                                    "tab_function",
                                    "home_tab_select_click",
                                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_qrc_scan
                            )
                        }

                        /* 用户拒绝授予权限，引导去设置 */
                        override fun onFailure(result: Boolean?) {
                            (activity as PermissionActivity).onPermissionsGoSetting(rationale)
                        }
                    }, Manifest.permission.CAMERA)

            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_yaoqing) {
            // Without an account, the invite URL is built from an empty code and an invite count
            // of 0.
            if (!ClickFilter.isFastClick()) {
                val bundle1 = Bundle()
                var inviteCode = ""
                val inviteNum: Int
                if (currentAccount != null) {
                    inviteCode = currentAccount!!.inviteCode
                    inviteNum = currentAccount!!.inviteNum
                } else {
                    inviteNum = 0
                }
                bundle1.putString("url", InviteUrlUtils.getInviteUrl(inviteCode, inviteNum))
                bundle1.putString(
                    "columnName",
                    resources.getString(R.string.share_invite_code)
                )
                bundle1.putString("isInviteCode", "1")
                intent.putExtras(bundle1)
                intent.setClass(mContext, HomeInviteCodeWebViewActivity::class.java)
                startActivity(intent)
            }
        } else if (title == ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_block) {
            // The block page opens through BlockPageLauncher with the host activity.
            if (!ClickFilter.isFastClick()) {
                BlockPageLauncher.launch(mActivity)
            }
        }
    }

    /**
     * Clears the activity's dialog reference whatever the answer. Only acceptance initialises the
     * SDKs, and the tapped page is not opened from here.
     */
    private fun onYouZanPrivacyResult(isContinue:Boolean){
        (mActivity as BaseActivity).materialPrivacyDialog = null
        if (isContinue) {
            (mActivity as BaseActivity).initSDKMethod()
        }
    }

    /**
     * Receives the intent and bundle created for the original tap, so the extras added here go on
     * top of that bundle. Nothing happens when permission is refused.
     */
    private fun onBaoLiaoPermissionResult(intent:Intent, bundle:Bundle, isGranted:Boolean){
        if (isGranted) {
            intent.setClass(mContext, BaoLiaoActivity::class.java)
            intent.putExtra("isHomeLeft", true)
            intent.putExtras(bundle)
            startActivity(intent)
            (activity as BaseActivity).AnalysisColumnClickCount(
                    "tab_function",
                    "home_tab_select_click",
                    ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao
            )
        }
    }

    /**
     * When logged in, accounts with a uType above zero, no mobile number and the binding switch on
     * go to phone binding, and everyone else opens the social hub. When logged out, the login
     * screen opens with an empty bundle. This handler reads the account property, while the
     * nickname and avatar handlers read currentAccount.
     */
    private fun onLoginTextClick(view:View){
        if (!ClickFilter.isFastClick()) {
            if (AppState.isLoginState) {
                //如果部分产品有强制绑定手机号的需求,注册成功后可从登录接口获取isMobile字段来强制绑定
                if (account != null && account!!.uType>0&& StringUtils.isEmpty(account!!.mobile)&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    LoginLauncher(mActivity, mContext, bundle, true)
                } else {
                    SocialHubLauncher().launch(mContext)
                }
            } else {
                val bundle = Bundle()
                LoginLauncher(
                    activity, context,
                    bundle
                )
            }
        }
    }

    /**
     * Same routing as onLoginTextClick, except that logged-out users reach LoginLauncher with a
     * null bundle.
     */
    private fun onNoJifenTextClick(view:View) {
        if (!ClickFilter.isFastClick()) {
            if (AppState.isLoginState) {
                if (account != null && account!!.uType>0&& StringUtils.isEmpty(account!!.mobile)&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    LoginLauncher(mActivity, mContext, bundle, true)
                } else {
                    SocialHubLauncher().launch(mContext)
                }
            } else {
                LoginLauncher(
                    activity, context,
                    null
                )
            }
        }
    }

    /**
     * Same routing as onLoginTextClick, but the binding check reads currentAccount and logged-out
     * users get a null bundle.
     */
    private fun onNicknameClick(view:View){
        if (!ClickFilter.isFastClick()) {
            if (AppState.isLoginState) {
                //如果部分产品有强制绑定手机号的需求,注册成功后可从登录接口获取isMobile字段来强制绑定
                if (currentAccount != null && currentAccount!!.uType>0&& StringUtils.isEmpty(currentAccount!!.mobile)&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    LoginLauncher(mActivity, mContext, bundle, true)
                } else {
                    SocialHubLauncher().launch(mContext)
                }
            } else {
                LoginLauncher(
                    activity, context,
                    null
                )
            }
        }
    }

    /**
     * Identical in routing to onNicknameClick.
     */
    private fun onAvatarClick(view:View){
        if (!ClickFilter.isFastClick()) {
            if (AppState.isLoginState) {
                if (currentAccount != null && currentAccount!!.uType>0&& StringUtils.isEmpty(currentAccount!!.mobile)&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    val bundle = Bundle()
                    bundle.putBoolean("isBingPhone", true)
                    bundle.putBoolean("isChangePhone", false)
                    LoginLauncher(mActivity, mContext, bundle, true)
                } else {
                    SocialHubLauncher().launch(mContext)
                }
            } else {
                LoginLauncher(
                    activity, context,
                    null
                )
            }
        }
    }

    /**
     * 积分文字点击：已登录跳转我的积分页面，未登录跳转登录
     */
    private fun onScoreTextClick(view:View?) {
        // Being logged in without a currentAccount is treated like being logged out: both paths
        // open login with isdetail set. For uid 42 the page URL is baseUrl +
        // "/myScore?uid=42&sid=ynzxb", titled "我的" followed by the score unit.
        if (!ClickFilter.isFastClick()) {
            val intent = Intent()
            val bundle = Bundle()
            if (AppState.isLoginState) {
                if (currentAccount != null) {
                        bundle.putString(
                            "url",
                            HostConfig.getInstance().baseUrl + "/myScore?uid=" + (currentAccount!!.uid) + "&sid=ynzxb"
                        )
                        bundle.putString("isInviteCode", "1")
                        bundle.putBoolean("isMall", true)
                        bundle.putString(
                            "columnName",
                             "我的" + app.configBean.OverallSetting.scoreMallUnit
                        )
                        intent.putExtras(bundle)
                        intent.setClass(mContext, HomeInviteCodeWebViewActivity::class.java)
                        startActivity(intent)

                } else {
                    //没有登录跳转登录页面
                    val bundle1 = Bundle()
                    bundle1.putBoolean("isdetail", true)
                    LoginLauncher(
                        activity,
                        context, bundle1
                    )

                }
            } else {
                //没有登录跳转登录页面
                val bundle1 = Bundle()
                bundle1.putBoolean("isdetail", true)
                LoginLauncher(
                    activity, context,
                    bundle1
                )
            }
        }
    }

    /**
     * 积分图标点击：已登录跳转我的积分页面，未登录跳转登录
     */
    private fun onScoreIconClick(view:View?) {
        // Same behaviour and URL as onScoreTextClick.
        if (!ClickFilter.isFastClick()) {
            val intent = Intent()
            val bundle = Bundle()
            if (AppState.isLoginState) {
                if (currentAccount != null) {
                    val uid = currentAccount!!.uid
                    bundle.putString(
                        "url",
                        HostConfig.getInstance().baseUrl + "/myScore?uid=" + uid + "&sid=ynzxb"
                    )
                    bundle.putString("isInviteCode", "1")
                    bundle.putBoolean("isMall", true)
                    bundle.putString(
                        "columnName",
                            "我的" + app.configBean.OverallSetting.scoreMallUnit
                    )
                    intent.putExtras(bundle)
                    intent.setClass(mContext, HomeInviteCodeWebViewActivity::class.java)
                    startActivity(intent)
                } else {
                    //没有登录跳转登录页面
                    val bundle1 = Bundle()
                    bundle1.putBoolean("isdetail", true)
                    LoginLauncher(
                        activity,
                        context, bundle1
                    )
                }
            } else {
                //没有登录跳转登录页面
                val bundle1 = Bundle()
                bundle1.putBoolean("isdetail", true)
                LoginLauncher(
                    activity, context,
                    bundle1
                )
            }
        }
    }

    /**
     * Clears the activity's dialog reference. On acceptance it initialises the SDKs and checks the
     * phone-state permission; authorization is not started from here.
     */
    private fun onQqPrivacyResult(homeActivity:BaseActivity, isContinue: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (isContinue) {
            //同意协议
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * Same steps as onQqPrivacyResult.
     */
    private fun onWechatPrivacyResult(homeActivity:BaseActivity, isContinue: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (isContinue) {
            //同意协议
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * Same steps as onQqPrivacyResult.
     */
    private fun onSinaPrivacyResult(homeActivity:BaseActivity, isContinue: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (isContinue) {
            //同意协议
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    /**
     * Same steps as onQqPrivacyResult.
     */
    private fun onFacebookPrivacyResult(homeActivity:BaseActivity, isContinue: Boolean) {
        homeActivity.materialPrivacyDialog = null
        if (isContinue) {
            //同意协议
            homeActivity.initSDKMethod()
            homeActivity.checkReadPhoneStatusPermissions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregisters from EventBus here, matching the registration made when the header was built.
     * isAuthorizing is cleared, so any ShareSDK result that arrives afterwards is dropped by
     * onComplete.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissAuthorizingDialog()
        isAuthorizing = false
        EventBus.getDefault().unregister(this)
    }

    /**
     * Shows a non-cancelable, indeterminate progress dialog with the app typeface and background
     * colour.
     */
    private fun showAuthorizingDialog(loginingString: String) {
        materialDialog = MaterialDialog.Builder(mActivity)
            .content(loginingString)
            .cancelable(false)
            .backgroundColor(bgColor)
            .progress(true, 0)
            .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
            .show()
    }

    /**
     * Each third-party branch first requires the cached consent value to equal "true". Any other
     * value, including a missing entry, writes "false", clears app.isAgreePrivacy and shows the
     * privacy dialog instead of logging in.
     */
    override fun onClick(v: View?) {
        if (!ClickFilter.isFastClick()) {
            val bundle = Bundle()
            val id = v?.id
            if (id != null) {
                if (id == R.id.user_header_phone_iv) {
                    // When logged in, the phone icon uses the same binding-or-social-hub routing
                    // as the header text. When logged out, it opens login with isNewLogin set.
                    if (AppState.isLoginState) {
                        //如果部分产品有强制绑定手机号的需求,注册成功后可从登录接口获取isMobile字段来强制绑定
                        if (account != null && account!!.uType>0 && StringUtils.isEmpty(account!!.mobile) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            val bundle1 = Bundle()
                            bundle1.putBoolean("isBingPhone", true)
                            bundle1.putBoolean("isChangePhone", false)
                            LoginLauncher(mActivity, mContext, bundle1, true)
                        } else {
                            SocialHubLauncher().launch(mContext)
                        }
                    } else {
                        bundle.putBoolean("isNewLogin", true)
                        LoginLauncher(
                            activity, context,
                                bundle
                        )
                    }

                } else if (id == R.id.user_header_qq_iv) {
                    val privacyConsent =
                        mCache.getAsString(
                            "cache_private_where_or_not_approve"
                        )
                    // A missing value and any value other than "true" both count as no consent.
                    if (StringUtils.isEmpty(privacyConsent) || privacyConsent != "true") {
                        mCache.put(
                            "cache_private_where_or_not_approve",
                            "false"
                        )
                        app.isAgreePrivacy = (false)
                        val homeActivity: BaseActivity = (mActivity as BaseActivity)
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isContinue: Boolean ->
                            onQqPrivacyResult(
                                homeActivity,
                                isContinue
                            )
                        }
                        return
                    } else {
                        //判断是否安装qq
                        if (!AppInstallChecker.isInstalled(
                                context,
                                "com.tencent.mobileqq"
                            )
                        ) {
                            // Shown when the QQ client package is not installed; nothing else
                            // happens on this tap.
                            Toaster.show(mContext.getString(R.string.open_error_not_install_qq))
                            return
                        }
                        // Consent is written again as "true" on every attempt that gets this far.
                        mCache.put(
                            "cache_private_where_or_not_approve",
                            "true"
                        )
                        app.isAgreePrivacy = (true)
                        //登录loading
                        val loginingString =
                            resources.getString(R.string.login_shouquanzhong)
                        showAuthorizingDialog(loginingString)
                        // A second tap while QQ authorization is pending only shows the wait
                        // message.
                        if (isAuthorizingQQ) {
                            //如果正在授权QQ，提示等一会
                            Toaster.show(resources.getString(R.string.login_waiting))
                            return
                        }
                        //授权QQ
                        authorize(QZone(), "isAuthorizeQQ")
                    }
                } else if (id == R.id.user_header_wechat_iv) {
                    val privacyConsent =
                        mCache.getAsString(
                            "cache_private_where_or_not_approve"
                        )
                    if (StringUtils.isEmpty(privacyConsent) || privacyConsent != "true") {
                        mCache.put(
                            "cache_private_where_or_not_approve",
                            "false"
                        )
                        app.isAgreePrivacy = (false)
                        val homeActivity: BaseActivity = (mActivity as BaseActivity)
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isContinue: Boolean ->
                            onWechatPrivacyResult(
                                homeActivity,
                                isContinue
                            )
                        }
                        return
                    } else {
                        //判断是否安装微信
                        if (!AppInstallChecker.isInstalled(
                                context,
                                "com.tencent.mm"
                            )
                        ) {
                            // Shown when the WeChat client package is not installed.
                            Toaster.show(mContext.getString(R.string.open_error_not_install_wechat))
                            return
                        }
                        mCache.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = (true)
                        //登录loading
                        val loginingString =
                            resources.getString(R.string.login_shouquanzhong)
                        showAuthorizingDialog(loginingString)
                        // A second tap while WeChat authorization is pending only shows the wait
                        // message. If ShareSDK has no platform registered under Wechat.NAME, the
                        // branch returns without authorizing.
                        if (isAuthorizingWechat) {
                            //如果正在授权微信，提示等一会
                            Toaster.show(resources.getString(R.string.login_waiting))
                            return
                        }
                        //授权微信
                        authorize(
                            ShareSDK.getPlatform(Wechat.NAME) ?: return,
                            "isAuthorizeWechat"
                        )
                    }
                } else if (id == R.id.user_header_sina_iv) {
                    val privacyConsent =
                        mCache.getAsString(
                            "cache_private_where_or_not_approve"
                        )
                    if (StringUtils.isEmpty(privacyConsent) || privacyConsent != "true") {
                        mCache.put(
                            "cache_private_where_or_not_approve",
                            "false"
                        )
                        app.isAgreePrivacy = (false)
                        val homeActivity: BaseActivity = (mActivity as BaseActivity)
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isContinue: Boolean ->
                            onSinaPrivacyResult(
                                homeActivity,
                                isContinue
                            )
                        }
                        return
                    } else {
                        //判断是否安装新浪微博
                        if (!AppInstallChecker.isInstalled(
                                context,
                                "com.sina.weibo"
                            )
                        ) {
                            // Shown when the Weibo client package is not installed.
                            Toaster.show(mContext.getString(R.string.open_error_not_install_sina))
                            return
                        }
                        mCache.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = (true)
                        //登录loading
                        val loginingString =
                            resources.getString(R.string.login_shouquanzhong)
                        showAuthorizingDialog(loginingString)
                        // A second tap while Weibo authorization is pending only shows the wait
                        // message.
                        if (isAuthorizingSina) {
                            //如果正在授权新浪微博，提示等一会
                            Toaster.show(resources.getString(R.string.login_waiting))
                            return
                        }
                        //授权新浪微博
                        authorize(SinaWeibo(), "isAuthorizeSina")
                    }
                } else if (id == 2131299930) {
                    // facebook登录按钮
                    val privacyConsent =
                            mCache.getAsString("cache_private_where_or_not_approve")
                    // Facebook applies the same consent rule with the branches in the opposite
                    // order, and it checks for no installed client.
                    if (!StringUtils.isEmpty(privacyConsent) && privacyConsent == "true") {
                        mCache.put("cache_private_where_or_not_approve", "true")
                        app.isAgreePrivacy = (true)
                        //登录loading
                        val loginingString =resources.getString(R.string.login_shouquanzhong)
                        showAuthorizingDialog(loginingString)
                        if (isAuthorizingFacebook) {
                            Toaster.show(resources.getString(R.string.login_waiting))
                            return
                        }
                        authorize(Facebook(), "isAuthorizeFacebook")
                    } else {
                        mCache.put("cache_private_where_or_not_approve", "false")
                        app.isAgreePrivacy = (false)
                        val homeActivity = mActivity as BaseActivity
                        homeActivity.showPrivacyDialog()
                        homeActivity.setmOnPrivacyClickListener { isContinue: Boolean -> onFacebookPrivacyResult(homeActivity, isContinue) }
                    }
                }
            }
        }
    }

    /**
     * 授权平台
     * @param plat 三方平台
     * @param type 授权类型标识
     */
    private fun authorize(plat: Platform, type:String?) {
        // Sets the flag for the given type: QQ by an exact match, Facebook ignoring case, and an
        // unknown or null type sets no platform flag. It then clears the platform's stored
        // authorization so each attempt authorizes again, attaches this fragment as the listener
        // and requests the signed-in user's profile. The outcome arrives through onComplete,
        // onError or onCancel.
        isAuthorizing = true
        LogUtils.d(TAG, "authorize执行了")
        LogUtils.d(TAG, "plat==$plat-authorize-$type")
        if (type == null || type != "isAuthorizeQQ") {
            if (type != null && type == "isAuthorizeSina") {
                isAuthorizingSina = true
            } else if (type != null && type == "isAuthorizeWechat") {
                isAuthorizingWechat = true
            } else if (type != null && type.equals("isAuthorizeFacebook", ignoreCase = true)) {
                isAuthorizingFacebook = true
            }
        } else {
            isAuthorizingQQ = true
        }
        plat.removeAccount(true)
        plat.setPlatformActionListener(this)
        plat.SSOSetting(false)
        plat.showUser(null)
    }

    /**
     * Dropped unless isAuthorizing is set. For a user-info result it posts COMPLETE and then
     * LOGGING_IN. For any other action it skips those posts but still goes on to log in with the
     * returned map.
     */
    override fun onComplete(platform: Platform, action:Int, res:HashMap<String, Any>) {
        if (isAuthorizing) {
            if (action == Platform.ACTION_USER_INFOR) {
                EventBus.getDefault().post(
                    MessageEvent(
                        COMPLETE,
                        resources.getString(R.string.auth_complete)
                    )
                )

                //根据平台取得显示名称，发送正在登录的消息
                // Only QQ, SinaWeibo and Wechat have localised display names here. Any other
                // platform, Facebook included, shows its raw platform name in the logging-in
                // message.
                val platName: String = when {
                    QZone.NAME == platform.name -> {
                        resources.getString(R.string.ssdk_qq)
                    }
                    SinaWeibo.NAME == platform.name -> {
                        resources.getString(R.string.ssdk_sinaweibo)
                    }
                    Wechat.NAME == platform.name -> {
                        resources.getString(R.string.weixin)
                    }
                    else -> {
                        platform.name
                    }
                }
                EventBus.getDefault().post(
                    MessageEvent(
                        LOGGING_IN,
                        resources.getString(R.string.logining, platName)
                    )
                )


            }

            LogUtils.d(TAG, "res===$res")
        } else {
            return
        }

        LogUtils.d(TAG, "User Name===" + platform.db.userName)
        LogUtils.d(TAG, "User ID===" + platform.db.userId)


        // The platform is identified by searching its string form, and the match is
        // case-sensitive, so "facebook" must appear in lower case. For example, a string
        // containing "Wechat" gives "Wechat", which loginWithPlatform maps to uType "3".
        if (platform.toString().contains("SinaWeibo")) {
            platformName = "SinaWeibo"
        } else if (platform.toString().contains("QZone")) {
            platformName = "QZone"
        } else if (platform.toString().contains("Wechat")) {
            platformName = "Wechat"
        }
        else if (platform.toString().contains("facebook")) {
            platformName = "facebook"
        }
        loginWithPlatform(platformName, res, platform.db.userId)
    }

    /**
     * Only a failed user-info request resets the flags, closes the dialog and posts ERROR. For
     * other actions the throwable is only printed.
     */
    override fun onError(platform: Platform, action:Int, t: Throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorizing = false
            isAuthorizingQQ = false
            isAuthorizingSina = false
            isAuthorizingWechat = false
            isAuthorizingFacebook = false
            dismissAuthorizingDialog()
            EventBus.getDefault().post(
                MessageEvent(
                    ERROR,
                    resources.getString(R.string.auth_error)
                )
            )
        }
        t.printStackTrace()
    }

    /**
     * Only a cancelled user-info request resets the flags, closes the dialog and posts CANCEL.
     * Other cancellations are ignored.
     */
    override fun onCancel(platform: Platform, action:Int) {
        if (action == Platform.ACTION_USER_INFOR) {
            isAuthorizing = false
            isAuthorizingQQ = false
            isAuthorizingSina = false
            isAuthorizingWechat = false
            isAuthorizingFacebook = false
            dismissAuthorizingDialog()
            EventBus.getDefault().post(
                MessageEvent(
                    CANCEL,
                    resources.getString(R.string.auth_cancel)
                )
            )

        }
    }

    /**
     * 根据三方平台返回的用户信息发起登录
     * @param userType 平台名称
     * @param res 平台返回的用户信息
     * @param userId 平台用户id
     */
    private fun loginWithPlatform(
        userType: String,
        res: HashMap<String, Any>,
        userId: String
    ) {
        // The login state is set before the server has answered; loginComplete sets it back to
        // false if the login fails.
        AppState.isLoginState = (true)
        AppState.loginFlag = (true)

        var uType = ""
        var nickName = ""
        var userPhoto = ""
        var unionid = ""

        // An empty response map sends no login request, leaves loginType unchanged and fails the
        // login.
        if (res.size > 0) {
            // Each platform maps to a uType code and reads its own keys from the response; only
            // Wechat supplies a unionid. An unknown platform name leaves all four values empty but
            // still sends a request.
            when (userType) {
                "SinaWeibo" -> {
                    uType = "1"
                    nickName = MapUtils.getString(res,"name")
                    userPhoto = MapUtils.getString(res,"avatar_large")
                }
                "QZone" -> {
                    uType = "2"
                    nickName = MapUtils.getString(res,"nickname")
                    userPhoto = MapUtils.getString(res,"figureurl_qq_2")
                }
                "Wechat" -> {
                    uType = "3"
                    nickName = MapUtils.getString(res,"nickname")
                    userPhoto = MapUtils.getString(res,"headimgurl")
                    unionid = MapUtils.getString(res,"unionid")
                }
                "facebook" -> {
                    uType = "4"
                    nickName = MapUtils.getString(res,"nickname")
                    userPhoto = MapUtils.getString(res,"headimgurl")
                }
                else -> {
                }
            }
            loginType = uType

            LogUtils.d(TAG, "NICKNAME===$nickName,userPhoto===$userPhoto,userId===$userId")
            //保存三方登录标识
            ThirdLoginManager.getInstance().saveUserId(userId)
            ThirdLoginManager.getInstance().saveUnionId(
                mActivity,
                unionid
            )

            // The user photo is passed alongside the parameter map, not inside it.
            thirdLoginPresenter?.thirdLogin(
                buildLoginParams(
                    uType,
                    nickName,
                    userId,
                    unionid
                ),
                userPhoto
            )
        } else {
            loginComplete(null, false)
        }
    }


    /**
     * Closes the dialog only when one exists, is showing and no login is in progress.
     */
    private fun dismissAuthorizingDialog() {
        if (materialDialog != null) {
            if (materialDialog!!.isShowing && !loginInProgress) {
                materialDialog?.dismiss()
            }
        }
    }

    /**
     * Sticky and never removed, so each new AccountEvent, and the latest one at registration,
     * redraws the header.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshLoginInfo(event: MessageEvent.AccountEvent) {
        refreshAccountView(event.account)
    }

    //构建三方登录请求参数
    fun buildLoginParams(
        userType: String,
        nickName: String,
        userId: String,
        unionid: String
    ): HashMap<String, String>{
        // Example: a Wechat login with userId "abc" yields sid "ynzxb", code "abc", uType "3", the
        // nickname, the current city and a unionid. Other platforms get no unionid key. The userId
        // is also cached as "thirdCode".
        val paras = HashMap<String, String>()
        paras.put("sid", "ynzxb")
        paras.put("code", userId)//用户唯一id
        mCache.put("thirdCode", userId)
        paras.put("uType", userType)
        paras.put("nickName", nickName)
        paras.put("owncity", CityUtils.getCity())
        //微信传递unionid
        if(userType=="3") paras.put("unionid", unionid)
        return paras
    }


    /**
     * Draws the header from currentAccount. When there is an account, it writes the score text
     * again, sets accountLoaded and passes the uid to StatisticsManager.
     */
    fun showAccountInfo() {
        val accountInfo = currentAccount
        refreshAccountView(accountInfo)
        if (accountInfo != null) {
            accountLoaded = true
            val score = accountInfo.scores
            scoreTv!!.setText(score.toString() + app.configBean.OverallSetting.scoreMallUnit)
            StatisticsManager.getInstance().setUserId("" + accountInfo.uid)
        }
    }


    /**
     * Also creates and initialises the third-party login presenter, so it must run before any
     * login request can be sent. Fourteen config strings are always read; the report and block
     * strings are added only when they are non-null.
     */
    fun loadMenuTabs(){
        thirdLoginPresenter = ThirdLoginPresenter(mActivity, this)
        thirdLoginPresenter?.init()
        val comparator = HomeTabComparator()
        val configTabs = ArrayList<String>()
        val setting =  ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting
        configTabs.add(setting.home_left_name.home_left_zhanneixin)//站内信
        configTabs.add(setting.home_left_name.home_left_jifenshangcheng)//积分商城
        configTabs.add(setting.home_left_name.home_left_youzanshangcheng)//有赞商城
        configTabs.add(setting.home_left_name.home_left_active)// 我的活动
        configTabs.add(setting.home_left_name.home_left_zhuanjifen)//转积分
        configTabs.add(setting.home_left_name.home_left_comment)//我的评论
        configTabs.add(setting.home_left_name.home_left_collect)//我的收藏
        configTabs.add(setting.home_left_name.home_left_search)//搜索
        configTabs.add(setting.home_left_name.home_left_paper)//电子报
        configTabs.add(setting.home_left_name.home_left_baoliao)//我要爆料
        configTabs.add(setting.home_left_name.home_left_setting)//设置
        configTabs.add(setting.home_left_name.home_left_qrscan)//扫一扫
        configTabs.add(setting.home_left_name.home_left_about)//关于
        configTabs.add(setting.home_left_name.home_left_yaoqing)//邀请好友
        if(setting.home_left_name.home_left_jubao != null){
            configTabs.add(setting.home_left_name.home_left_jubao)//举报
        }
        if(setting.home_left_name.home_left_block != null){
            configTabs.add(setting.home_left_name.home_left_block)
        }
        for(i in configTabs.indices){
            val tabStr = configTabs.get(i)
            // 配置格式：名称,图标标识,显示标记,排序
            val strs = tabStr.split(Regex(",")).dropLastWhile { it.isEmpty()}.toTypedArray()
            //            本地写死
            var imgId: Int = 0
            var imageKey:String = ""

            // These checks run in order and use contains, so the first matching keyword wins. A
            // key containing "jifen" takes the mall icon unless it is a "zhuanjifen" key. A key
            // that matches nothing, such as a block entry, keeps imgId 0 and an empty imageKey.
            if (strs.get(1).contains("zhanneixin")) {
                imgId = R.drawable.icon_tab_zhanneixin
                imageKey = "icon_tab_zhanneixin"
            } else if (strs.get(1).contains("jifen") && !strs.get(1).contains("zhuanjifen")) {
                imgId = R.drawable.icon_tab_jifen_mall
                imageKey = "icon_tab_jifen_mall"
            } else if (strs.get(1).contains("youzan")) {
                imgId = R.drawable.icon_tab_youzan_mall
                imageKey = "icon_tab_youzan_mall"
            } else if (strs.get(1).contains("active")) {
                imgId = R.drawable.icon_tab_my_active
                imageKey = "icon_tab_my_active"
            } else if (strs.get(1).contains("zhuanjifen")) {
                imgId = R.drawable.icon_tab_my_zhuanjifen
                imageKey = "icon_tab_my_zhuanjifen"
            } else if (strs.get(1).contains("comment")) {
                imgId = R.drawable.icon_tab_my_comment
                imageKey = "icon_tab_my_comment"
            } else if (strs.get(1).contains("collect")) {
                imgId = R.drawable.icon_left_my_collect
                imageKey = "icon_left_my_collect"
            } else if (strs.get(1).contains("search")) {
                imgId = R.drawable.icon_tab_search
                imageKey = "icon_tab_search"
            } else if (strs.get(1).contains("pager")) {
                imgId = R.drawable.icon_tab_pager
                imageKey = "icon_tab_pager"
            } else if (strs.get(1).contains("baoliao")) {
                imgId = R.drawable.icon_tab_baoliao
                imageKey = "icon_tab_baoliao"
            } else if (strs.get(1).contains("setting")) {
                imgId = R.drawable.icon_tab_setting
                imageKey = "icon_tab_setting"
            } else if (strs.get(1).contains("qrc_scan")) {
                imgId = R.drawable.icon_tab_qrc_scan
                imageKey = "icon_tab_qrc_scan"
            } else if (strs.get(1).contains("about")) {
                imgId = R.drawable.icon_tab_about
                imageKey = "icon_tab_about"
            } else if (strs.get(1).contains("yaoqing")) {
                imgId = R.drawable.icon_tab_yaoqing
                imageKey = "icon_tab_yaoqing"
            } else if (strs.get(1).contains("jubao")) {
                imgId = R.drawable.icon_tab_jubao
                imageKey = "icon_tab_jubao"
            }
            homeTabs.add(HomeTabBean().apply {
                setName(strs.get(0))
                setImgId(imgId)
                setImageKey(imageKey)
                // A show flag of "1" or "2" makes the entry visible; any other value hides it.
                setShow(strs.get(2) == "1" || strs.get(2) == "2")
                setSort(strs.get(3).toInt())
                setSelected(false)
            })

        }
        // Collections.sort is stable, so entries with equal sort values keep the order in which
        // they were added above.
        Collections.sort(homeTabs, comparator)
        for (i in homeTabs.indices) {
            if (homeTabs[i].isShow) {
                visibleTabs.add(homeTabs[i])
            }
        }
    }



    /**
     * When the event marks an update and an account exists, the uid is passed to StatisticsManager
     * again. The sticky event is removed in every case, so it runs once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: MessageEvent.UserInfoUpdateEvent) {
        if (event.isUpdate) {
            if(account != null) {
                LogUtils.d(mTag, mTag + "-update user info")
                StatisticsManager.getInstance().setUserId("" + account!!.uid)
            }
        }
        EventBus.getDefault().removeStickyEvent(event)
    }


    /**
     * Sets the bitmap directly and ignores a null bitmap. lastFaceUrl is left untouched, so a
     * later refresh on Wi-Fi with an unchanged faceUrl keeps this image. The sticky event is not
     * removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateUserPic( event: MessageEvent.UserPicUpdateEvent ){
        if (event.bitmap != null) {
            avatarIv!!.setImageBitmap(event.bitmap)
        }
    }


    // 按排序值升序排列菜单
    private class HomeTabComparator : Comparator<HomeTabBean> {
        /**
         * Sorts ascending by sort: for sorts 3 and 7 it returns -4, so 3 comes first. Equal sorts
         * return 0.
         */
        override fun compare(lhs: HomeTabBean, rhs: HomeTabBean): Int {
            return if (lhs.sort != rhs.sort) {
                lhs.sort - rhs.sort
            } else {
                0
            }
        }

    }


}
