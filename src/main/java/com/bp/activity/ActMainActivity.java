/*
 * Runs the main wallpaper screen: a horizontal carousel of wallpapers over a Cocos2d-x surface
 * that previews live wallpapers, with a types panel, lock and unlock controls, ads and an exit
 * recommendation. onStartCreateView wires the receiver, ads, unlocking, views and listeners, then
 * requests the default list. The list callback fills the wallpapers field, which the carousel
 * adapter, the snap listener and getCurrentWallpaper all read through currentIndex. A snap selects
 * an item: a static one only shows its lock state, while a live one starts a WallpaperTask whose
 * TaskListener reports progress and, once ready, has the engine replace its scene, which comes
 * back through onReplaceEnd. Applying may pass through an interstitial whose close calls
 * applyWallpaper, and every success ends in onWallpaperSet and finishSetup.
 */
package com.bp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.BpApplication;
import com.bp.account.login.LoginManager;
import com.bp.account.pay.PayManager;
import com.bp.activity.adapter.ClassifyAdapter;
import com.bp.activity.adapter.ResPreAdapter;
import com.bp.ads.BannerAdHelper;
import com.bp.ads.InterstitialAdHelper;
import com.bp.callback.ApplyCallback;
import com.bp.callback.UnlockListener;
import com.bp.coc.extra.CustomCocos2dxLayerActivity;
import com.bp.coc.extra.NativeCallbackCenter;
import com.bp.event.FinishEvent;
import com.bp.helper.core.base.ApiCall;
import com.bp.helper.core.base.AppContextHolder;
import com.bp.helper.wallpaper.live.WallpaperSetManager;
import com.bp.history.WallpaperHistoryManager;
import com.bp.launcher.activity.HomeActivity;
import com.bp.model.ClassifyModel;
import com.bp.model.RecommdModel;
import com.bp.model.WallpaperModel;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.module.themestore.data.MoreTabModel;
import com.bp.request.BaseRequest;
import com.bp.request.ImageDownloader;
import com.bp.request.RequestCallback;
import com.bp.request.TypeListRequest;
import com.bp.request.VersionRequest;
import com.bp.request.WallpaperListRequest;
import com.bp.util.CommonUtil;
import com.bp.util.DensityUtil;
import com.bp.util.LogUtil;
import com.bp.util.PrefsUtil;
import com.bp.util.StatsUtil;
import com.bp.util.ThreadPoolUtil;
import com.bp.util.ToastUtil;
import com.bp.util.WallpaperFileUtil;
import com.bp.util.push.PushUtil;
import com.bp.util.state.AppStateUtil;
import com.bp.widget.BannerDecoration;
import com.bp.widget.ExitRecomDialog;
import com.bp.widget.MoreContainer;
import com.bp.widget.PageSnapHelper;
import com.bp.widget.PopMark;
import com.bp.widget.SnapHelper;
import com.bp.widget.SufaceContainer;
import com.bp.widget.VerticListItemDecoration;
import com.bp.widget.YFloatingButton;
import com.bp.widget.appsuccess.ApplySuccessActivityForAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chengang.library.TickView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.AutoDisposeConverter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import lib.mvp.view.BaseView;
import lib.mvp.view.LifecycleBinder;

import live.wallpaper.hd.background.money.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMainActivity extends CustomCocos2dxLayerActivity implements View.OnClickListener,
        BaseView {
    static {
        // The native engine library is loaded once for the class; a failure is only recorded in
        // loaded, and onStartCreateView then shows a toast and throws before any view is built.
        try {
            System.loadLibrary("cocos2dcpp");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            loaded = false;
        }
    }

    // show dynamic state
    private boolean previewing = true;

    RelativeLayout progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    private ImageView redDot;
    private RelativeLayout applyLayout;
    private RelativeLayout unlockButton;

    private InterstitialAd interstitialAd;
    private static boolean loaded;

    // Banner ad
    private ViewGroup bannerContainer;

    TextView lockText;
    private View lockIcon;
    ImageView bannerIcon;
    RecyclerView bannerList;
    private CircleImageView typeImage;
    private TextView moreButton = null;
    /**
     * Set by requestWallpapers just before each request it sends; it starts at zero.
     */
    private long lastRemoteFetchTime;
    private FrameLayout rewardAdContainer;

    // History manager
    WallpaperHistoryManager historyManager;
    /**
     * Backs the carousel: the adapter, getCurrentWallpaper, the snap listener and the task
     * listeners all index into this list through currentIndex, and loadWallpaperList is the only
     * method that changes it.
     */
    List<WallpaperModel> wallpapers = new ArrayList<>();
    List<WallpaperModel> cachedWallpapers = new ArrayList<>();

    List<ClassifyModel> classifies = new ArrayList<>();
    List<RecommdModel> recommendList;
    /**
     * Icon and banner of the first recommended app, decoded by MoreTabCallback; onBackPressed
     * offers the exit dialog only when recommendList is non-empty and both bitmaps are non-null.
     */
    Bitmap exitBitmapA;
    Bitmap exitBitmapB;
    /**
     * True from showExitRecommend until the dialog's onDismiss; while it is true, back presses are
     * swallowed instead of finishing the screen.
     */
    private boolean recommdShowing;
    Handler uiHandler = new Handler();
    /**
     * Stays null for a VIP user, because initUnlock returns before creating it.
     */
    UnlockManager unlockManager;

    // Task list
    ArrayList<WallpaperTask> downloadTasks = new ArrayList<>();

    private UnlockCallback unlockCallback;

    private View bgBlackView;

    private byte lastType;
    private View successView;
    private TickView tickView;
    private TextView applySuccessText;
    private Handler mHandler = new Handler();
    /**
     * Changed only when an intent carries the fromLauncher extra; while true, finishSetup does
     * nothing, handleIntent posts no delayed selection, and the ad-flow success screen is told
     * about it.
     */
    private boolean fromLauncher = false;
    private boolean firstResume = true;
    boolean destroyed = false;

    private ResPreAdapter previewAdapter;
    private FrameLayout loadingFrame;
    private SufaceContainer previewContainer;
    RelativeLayout contentLayout;
    ClassifyAdapter classifyAdapter;

    private ProgressDialog loadingDialog;

    @Override
    public void finish() {
        super.finish();
        // NativeCallbackCenter.setListener(this) in onFinishedCreateView is the matching
        // registration for this release.
        NativeCallbackCenter.release(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.info("set wallpaper return : MANUFACTURER = " + Build.MANUFACTURER
                + " , resultCode = " + resultCode + ", ok_code = -1 cancel_code = 0");
        // On the two manufacturers named here the result code is not consulted. Success is
        // inferred from whether the service saved in serviceName is active, and only then is
        // pendingPath stored as the live path.
        if (requestCode == 10) {
            if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                if (WallpaperFileUtil.isServiceActive(this, serviceName)) {
                    WallpaperSetManager.getInstance(this).saveLivePath(false,
                            pendingPath);
                    onWallpaperSet();
                }
            } else {
                // Outside that branch, request 10 counts as set only on RESULT_OK, which is -1; a
                // cancel arrives as 0 and is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    onWallpaperSet();
                }
            }
        } else if (requestCode == 100) {
            // Request 100 comes back from the ad-flow success screen started by applyWallpaper;
            // the loading overlay is hidden whatever the result, and only RESULT_OK counts as a
            // set wallpaper.
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (resultCode == Activity.RESULT_OK) {
                onWallpaperSet();
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.info("onbackpress!!1");
        // Back is handled in priority order: an open types panel closes first, then the exit
        // recommendation may be shown, and only otherwise does the screen finish.
        if (classifyOpen) {
            hideClassifyPanel();
            return;
        }
        // The exit recommendation is offered only when the screen was not opened from the
        // launcher, no home instance exists, and MoreTabCallback has delivered a list and both
        // bitmaps; if either bitmap is null, back falls through and finishes.
        if (!fromLauncher && BpApplication.getHomeInstance() == null) {
            if (recommendList != null && recommendList.size() != 0) {
                if (exitBitmapA != null && exitBitmapB != null) {
                    // While the dialog is up, back does nothing; ExitDialogListener.onDismiss
                    // clears the flag so the next back can show it again.
                    if (recommdShowing) {
                        return;
                    } else {
                        showExitRecommend(recommendList.get(0), exitBitmapA,
                                exitBitmapB);
                        return;
                    }
                }
            }
        }
        LogUtil.info("recommd == null ");
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Read once for all cases; it is null when the list is empty or currentIndex is out of
        // range, and each case that uses it checks for null first.
        WallpaperModel currentModel = getCurrentWallpaper();
        switch (v.getId()) {
            case R.id.yfb: {
                // 购买
                StatsUtil.logEvent("Billing", "act_floating", "", 0);
                Intent billIntent = new Intent(this, BillingActivity.class);
                startActivity(billIntent);
                break;
            }

            case R.id.faq:
                openFeedback();
                break;

            case R.id.share: {
                if (currentModel != null) {
                    StatsUtil.logEvent("LWP_MainPage", "Share_Click", currentModel.pkgName, 0);
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
                    // The shared link points at this app's own package, with a referrer appended
                    // only when CommonUtil returns a non-empty one.
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    String referLable = CommonUtil.getReferrer(this, "lwp_magicbox_share");
                    if (!TextUtils.isEmpty(referLable)) {
                        url += "&referrer=" + referLable;
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
                    StatsUtil.logEvent("LWP_MainPage", "Recomm_Click_lwp_magicbox_share", getPackageName(), 0);
                }
                break;
            }

            case R.id.getmore:
                openMoreApps(0);
                break;

            case R.id.aplay:
                // Once cleared, showPopMark returns without showing the rate pop-up.
                clickable = false;
                if (currentModel != null) {
                    // Because && binds before ||, the test reads (level == 0 or (unLock == 1 and
                    // not isFirstUnLock)) and a loaded interstitial and not VIP. Example: a
                    // wallpaper just unlocked has isFirstUnLock true, so its first apply skips the
                    // ad; applyWallpaper then clears the flag, so the next apply of it shows the
                    // ad.
                    if ((currentModel.level == 0 || currentModel.unLock == 1 && !currentModel.isFirstUnLock)
                            && interstitialAd != null && interstitialAd.isLoaded() && !AppStateUtil.isVip()) {
                        // Live wallpapers always take the ad path; static ones only while
                        // useAdFlow is on. The banner is hidden while the interstitial is up, and
                        // ActivityAdListener.onAdClosed applies the wallpaper once it closes.
                        if (currentModel.wallpaperType == 1 || useAdFlow) {
                            setMoreVisible(false);
                            interstitialAd.show();
                        } else {
                            applyWallpaper(currentModel);
                        }
                    } else {
                        applyWallpaper(currentModel);
                    }
                }
                break;

            case R.id.btn_unlock:
            case R.id.iv_lock:
                // Both controls pass key 0, the same key initUnlock registers its callback under.
                unlockManager.unlock(0);
                break;

            case R.id.classify_back:
                hideClassifyPanel();
                break;

            case R.id.type_image:
                // The panel opens without animation, unlike the slide-out played by
                // hideClassifyPanel.
                classifyOpen = true;
                moreContainer.setVisibility(View.VISIBLE);
                bgBlackView.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_billing:
                // 购买
                StatsUtil.logEvent("Billing", "act_toolbar", "", 0);
                Intent intent = new Intent(this, BillingActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver sceneReceiver;

    @Override
    protected void onDestroy() {
        // Teardown releases what startup set up: the scene receiver, the history listener, pending
        // downloads, the banner views and the EventBus registration, all before super.onDestroy.
        if (sceneReceiver != null) {
            unregisterReceiver(sceneReceiver);
        }
        if (historyManager != null) {
            // The listener holds this activity, so it is cleared before the field is dropped.
            historyManager.setListener(null);
            historyManager = null;
        }
        try {
            // Each pending task is cancelled; the list is then set to null, which makes any later
            // loadWallpaperList call return at once.
            if (downloadTasks != null) {
                for (int i = 0; i < downloadTasks.size(); i++) {
                    WallpaperTask task = downloadTasks.get(i);
                    task.cancel();
                }
                downloadTasks.clear();
                downloadTasks = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Any FinishEvent posted on the default EventBus closes this screen on the main thread.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(final FinishEvent operEvent) {
        finish();
    }

    @Override
    protected void onFinishedCreateView(Bundle savedInstanceState) {
        super.onFinishedCreateView(savedInstanceState);
        // The engine's native callbacks are pointed at this activity; finish releases them.
        NativeCallbackCenter.setListener(this);
        defaultType = getString(R.string.default_type_code);
        LogUtil.info("ActMainActivity onFinishedCreateView !!!");
        // Guarded because greenrobot EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity re-reads the new intent's package and flags, then asks the history
        // manager to refresh.
        handleIntent(intent);
        refreshRecommend();
    }

    /**
     * Starts true; the apply button clears it.
     */
    private boolean clickable = true;

    @Override
    public void onPause() {
        super.onPause();
        // handleIntent reads these two values back to restore the selection; an empty package is
        // stored when nothing is selected, and unless some item's pkgName is itself empty,
        // findPositionByPkg then falls back to index 0.
        PrefsUtil.put(this, "wallpaper_list_destroy_time", System.currentTimeMillis());
        WallpaperModel model = getCurrentWallpaper();
        PrefsUtil.put(this, "wallpaper_list_last_position", model != null ? model.pkgName : "");
        LogUtil.info("ActMainActivity onPause !!!");
        // Open pop-ups are dismissed so they do not stay attached to a paused window.
        if (popMark != null) {
            popMark.dimiss();
        }
        if (exitDialog != null && exitDialog.isShow()) {
            exitDialog.dimiss();
        }
    }

    public void onReplaceEnd(String path) {
        // The engine reports every finished scene here, possibly off the UI thread;
        // currentShowPath is always recorded so showCurrent can reuse the scene, but the preview
        // is revealed only while previewing is on and the scene is the one wanted. Example: a drag
        // from item 2 to item 3 while 2 loads; 2's late report is recorded but shows nothing,
        // because currentPath now names 3's folder.
        this.currentShowPath = path;
        LogUtil.debug("onReplaceEnd: currentshowpath = " + this.currentShowPath);
        LogUtil.debug("onReplaceEnd: currentPath = " + currentPath);
        if (previewing && path.equals(currentPath)) {
            runOnUiThread(new ReplaceEndRunnable(this));
        }
    }

    public void onReplaceStart() {
    }

    /**
     * Scene folder of the selected live wallpaper, built as the task's dirPath plus "lwp" and a
     * separator; onReplaceEnd reveals the preview only for a scene at exactly this path.
     */
    private String currentPath;
    private String pendingPath;
    private String serviceName;


    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debug("ActMainActivity on Restart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info("ActMainActivity onResume !!!");
        if (firstResume) {
            firstResume = false;
        }
        // The banner ad stays hidden on resume until a free wallpaper's lock state or an
        // interstitial close shows it again.
        setMoreVisible(false);
        if (AppStateUtil.isVip()) {
            floatingButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.debug("ActMainActivity on onStart");
    }

    @Override
    protected void onStartCreateView(Bundle savedInstanceState) {
        // Without the native library the screen cannot work, so it stops with a toast and an error
        // before the base class builds any views.
        if (!loaded) {
            ToastUtil.show(R.string.lib_load_error);
            throw new UnsatisfiedLinkError("load error finish now");
        }
        super.onStartCreateView(savedInstanceState);
        LogUtil.info("ActMainActivity onStartCreateView !!!");
        // handleIntent runs after initViews, so the fromLauncher check inside initViews sees the
        // field's initial false on a fresh instance.
        registerSceneReceiver();
        loadInterstitialAd();
        initUnlock();
        initViews();
        historyManager = WallpaperHistoryManager.getInstance();
        historyManager.setListener(new HistoryListener(this));
        handleIntent(getIntent());
        // Posted so the content layout's width and height are measured before the carousel is
        // built and sized.
        contentLayout.post(new ContentLayoutRunnable(this));
        LogUtil.info("ActMainActivity initView !!!");
        // The stored flag reads true only on the very first start; that start skips the delayed
        // version check and rate pop-up, and every later start runs them after 3000 ms.
        this.firstStart = PrefsUtil.get(this, "wallpaper_first_start", true);
        if (this.firstStart) {
            PrefsUtil.put(this, "wallpaper_first_start", false);
        } else {
            mHandler.postDelayed(new DelayedStartRunnable(this), 3000L);
        }

        LogUtil.info("ActMainActivity FirebaseRemoteConfig !!!");
        FirebaseRemoteConfig remoteConfig = BpApplication.getRemoteConfig();
        if (remoteConfig != null) {
            // The listener is tied to this activity, so the Tasks API drops it when the activity
            // stops.
            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new RemoteConfigListener(this, remoteConfig));
        }
        LogUtil.info("ActMainActivity loadData !!!");
        requestWallpapers();
    }

    /**
     * Read from preferences by handleIntent; getCurrentIndex falls back to it when no pushed
     * package is set.
     */
    private String lastPkgName;

    /**
     * Package chosen by push content or the param_name extra; getCurrentIndex gives it precedence
     * over lastPkgName.
     */
    private String pushPkgName;
    /**
     * True only when a replacing list load left at least two wallpapers; it gates the first-start
     * swipe hint.
     */
    boolean hasMultiple;
    /**
     * Set when showCurrent reuses an already loaded scene instead of restarting its download task;
     * hidePreview clears it.
     */
    boolean showingCache = false;
    private boolean loadingFlag = false;
    boolean finishedLoad = false;
    private String defaultType = "";

    // should show Ad flow
    boolean useAdFlow = true;
    AlphaAnimation alphaIn;
    /**
     * Index of the selected carousel item; onSnap, IntentDelayRunnable and loadWallpaperList move
     * it.
     */
    int currentIndex = 0;
    /**
     * Index held when the last touch on the carousel began; showCurrent compares it with
     * currentIndex to recognise a return to the same item, whose scene can be reused.
     */
    int lastIndex = 0;

    private LinearLayoutManager bannerLayoutManager;

    int contentHeight;
    int contentWidth;

    /**
     * Half the item width computed by layoutBanner.
     */
    int bannerOffset;
    boolean ready = true;

    /**
     * Set by the first-start swipe hint so that the snap it causes is not taken as a normal
     * selection by showCurrent.
     */
    boolean skipSelect;

    /**
     * 获取轮播图当前数据
     * Get the current data of the carousel graph
     */
    final WallpaperModel getCurrentWallpaper() {
        // Null for an empty list or an index outside it, for example currentIndex 0 before any
        // wallpaper has loaded.
        if (currentIndex >= 0 && currentIndex < wallpapers.size()) {
            return wallpapers.get(currentIndex);
        } else {
            return null;
        }
    }

    /**
     * 获取轮播图片当前下标
     * Get the carousel picture currently coordinated
     */
    private int getCurrentIndex() {
        // A package named by push or intent wins over the one restored from the last pause; with
        // neither, or with no match, the result is 0.
        if (!TextUtils.isEmpty(pushPkgName)) {
            return findPositionByPkg(pushPkgName);
        } else {
            return findPositionByPkg(lastPkgName);
        }
    }

    /**
     * Sends this build's fixed version code and name with the package name; VersionCallback
     * compares the answer against the same code.
     */
    final ApiCall buildVersionRequest() {
        HashMap<String, String> param = new HashMap<>();
        param.put("pkgName", getPackageName());
        param.put("versionCode", "201648");
        param.put("versionName", "2.3.6");
        BaseRequest request = new VersionRequest();
        request.setParams(param);
        return request.request(new VersionCallback(this));
    }

    final void updateViews() {
        try {
            // runOnUiThread runs the check at once when already on the UI thread and posts it
            // otherwise.
            runOnUiThread(new UpdateViewsRunnable(this));
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * True while the types panel is open; back then closes the panel instead of leaving.
     */
    boolean classifyOpen;

    /**
     * 隐藏分类面板
     */
    final void hideClassifyPanel() {
        // The animations are attached before the views go GONE so the slide-out and fade play as
        // they disappear.
        classifyOpen = false;
        Animation rightOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        Animation alphaOut = AnimationUtils.loadAnimation(this, R.anim.bg_out);
        bgBlackView.setAnimation(alphaOut);
        moreContainer.setAnimation(rightOut);
        moreContainer.setVisibility(View.GONE);
        bgBlackView.setVisibility(View.GONE);
    }

    private MoreContainer moreContainer;
    private ExitRecomDialog exitDialog;
    private boolean firstStart;

    private void dismissLoading() {
        // Skipped while the activity is finishing; after a dismissal the field is cleared, and
        // showLoadingDialog always makes a new dialog.
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();//关闭对话框
            loadingDialog = null;
        }
    }

    // 显示分类
    private RecyclerView classifyList;

    /**
     * Builds the types panel: a vertical list, spaced by a VerticListItemDecoration of 12, whose
     * item clicks load that type's wallpapers through ClassifyClickListener; its data arrives
     * later from DefaultListCallback.
     */
    private void initClassifyView() {
        moreContainer = findViewById(R.id.rl_more);
        moreContainer.setListener(new MoreContainerListener(this));
        bgBlackView = findViewById(R.id.bg_black_view);
        classifyList = findViewById(R.id.classify_recycle);
        findViewById(R.id.classify_back).setOnClickListener(this);
        findViewById(R.id.classify_set).setOnClickListener(this);
        classifyAdapter = new ClassifyAdapter(this);
        classifyList.setLayoutManager(new LinearLayoutManager(this));
        classifyList.addItemDecoration(new VerticListItemDecoration(this, 12));
        classifyList.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(new ClassifyClickListener(this));
    }

    // The unlocking data was initialized
    private void initUnlock() {
        // VIP users skip unlocking entirely; showLevelState forces level 0 for them, which keeps
        // the unlock controls hidden.
        if (AppStateUtil.isVip()) {
            return;
        }
        unlockManager = UnlockManager.getInstance();
        unlockManager.bind(this);
        // The callback is registered under key 0, the same key onClick passes to unlock.
        unlockCallback = new UnlockCallback(this);
        unlockManager.addListener(0, unlockCallback);
        unlockManager.load();
    }

    // initialization element
    YFloatingButton floatingButton;
    private ImageView faqButton;

    private void initViews() {
        initClassifyView();
        rewardAdContainer = findViewById(R.id.fl_reward_ad);
        loadingFrame = findViewById(R.id.fl_loading);
        contentLayout = findViewById(R.id.rl_content);
        floatingButton = findViewById(R.id.yfb);
        ImageView luckyboxy = findViewById(R.id.lucky_boxy);
        applyLayout = findViewById(R.id.aplay);
        unlockButton = findViewById(R.id.btn_unlock);
        unlockButton.setOnClickListener(this);
        applyLayout.setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        progressLayout = findViewById(R.id.progress_display);
        progressBar = findViewById(R.id.proress);
        progressText = findViewById(R.id.proresstext);
        bannerIcon = findViewById(R.id.bannericon);
        luckyboxy.setOnClickListener(this);
        previewContainer = findViewById(R.id.frame_surfaceview);
        typeImage = findViewById(R.id.type_image);
        redDot = findViewById(R.id.iv_red_dot);
        moreButton = findViewById(R.id.btn_more);
        loadingLayout = findViewById(R.id.wallpaper_loging);
        // RemoteConfigListener writes this flag, so a fetched value takes effect the next time
        // this screen is created; while hidden, the getmore click listener is not attached.
        if (PrefsUtil.get(BpApplication.getInstance(), "sp_key_hide_more_button", false)) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            findViewById(R.id.getmore).setOnClickListener(this);
        }

        bannerContainer = findViewById(R.id.rl_linear);
        loadBannerAd();
        alphaIn = new AlphaAnimation(0.0F, 1.0F);
        Glide.with(this).load(R.drawable.icon_type)
                .apply(RequestOptions.noAnimation()).into(typeImage);
        // Hides the purchase buttons for a VIP user.
        updateViews();
        if (!fromLauncher) {
            buildDefaultListRequest();
        }
        successView = findViewById(R.id.rl_success);
        tickView = findViewById(R.id.tick_view_accent);
        applySuccessText = findViewById(R.id.tv_apply_success_long);
        faqButton = findViewById(R.id.faq);
        faqButton.setOnClickListener(this);
    }


    /**
     * 在Banner上加载广告
     */
    private void loadBannerAd() {
        // The banner is placed in bannerContainer, whose visibility setMoreVisible controls; its
        // callbacks do nothing.
        BannerAdHelper.load(this, getString(R.string.banner_ad_id), bannerContainer,
                new AdCallbackAdapter());
    }

    /**
     * 拉取历史数据
     * Pull the historical data
     */
    final void refreshRecommend() {
        // Refresh errors are logged and swallowed so that intent handling never fails on them.
        try {
            if (historyManager != null) {
                historyManager.refresh();
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    private static class ActivityAdListener extends AdListener {
        /**
         * Held weakly, and onAdClosed checks that the activity is still there before acting.
         */
        private final WeakReference<Activity> activityRef;

        public ActivityAdListener(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            LogUtil.info("ads --> onAdClicked");

        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            LogUtil.info("ads --> onAdClosed");
            // A fresh interstitial is requested on every close, because an interstitial object is
            // shown only once.
            if (activityRef != null && activityRef.get() != null
                    && activityRef.get() instanceof ActMainActivity) {
                ActMainActivity activity = (ActMainActivity) activityRef.get();
                activity.loadInterstitialAd();
                // Normal path: the banner returns and the selected wallpaper is applied, which is
                // how the apply button's ad leads to applying.
                if (!activity.setAfterAd) {
                    WallpaperModel wallpaper = activity.getCurrentWallpaper();
                    activity.setMoreVisible(true);
                    if (wallpaper != null) {
                        activity.applyWallpaper(wallpaper);
                    }
                } else {
                    activity.setAfterAd = false;
                    activity.onWallpaperSet();
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            LogUtil.info("ads --> onAdFailedToLoad：" + i);

        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            LogUtil.info("ads --> onAdLoaded");

        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            LogUtil.info("ads --> onAdOpened");

        }
    }

    /**
     * Replaces interstitialAd on every call; onClick shows it only once isLoaded reports true.
     */
    private void loadInterstitialAd() {
        LogUtil.info("ads --> id = " + getString(R.string.Interstitial_ad_apply_id));
        interstitialAd = InterstitialAdHelper.create(getApplicationContext(),
                getString(R.string.Interstitial_ad_apply_id), new ActivityAdListener(this));
    }

    private void requestWallpapers() {
        // If the distance from the last pull is less than 5 minutes, it is not refresh
        if (!CommonUtil.isTimeOut(lastRemoteFetchTime, 300000L)) {
            return;
        }
        // The time is taken before the request goes out, so a failed request also holds off the
        // next one for the full window.
        lastRemoteFetchTime = System.currentTimeMillis();
        BaseRequest request = new WallpaperListRequest();
        HashMap<String, String> param = new HashMap<>();
        param.put("type", getString(R.string.default_type_code));
        param.put("pkgName", getPackageName());
        request.setParams(param);
        // The answer replaces the carousel through WallpaperListCallback.
        request.request(new WallpaperListCallback(this));
    }

    // the default type of call list
    private ApiCall buildDefaultListRequest() {
        // Despite sending the default type code, this fetches the list of types for the types
        // panel, answered by DefaultListCallback.
        BaseRequest request = new TypeListRequest();
        HashMap<String, String> param = new HashMap<>();
        param.put("type", getString(R.string.default_type_code));
        param.put("pkgName", getPackageName());
        request.setParams(param);
        return request.request(new DefaultListCallback(this));
    }

    final void hidePreview() {
        // Runs at the start of every carousel drag: previewing is cleared so a scene that finishes
        // during the drag is not revealed, and the overlays, loading frame and floating button are
        // hidden until showCurrent decides what the snapped item needs.
        previewing = false;
        showingCache = false;
        setPreviewVisible(false);
        progressLayout.setVisibility(View.GONE);
        rewardAdContainer.setVisibility(View.GONE);
        loadingFrame.setVisibility(View.GONE);
        bannerIcon.setVisibility(View.GONE);
        floatingButton.hide();
        updateViews();
    }

    final void showCurrent() {
        floatingButton.show();
        // The snap caused by the first-start swipe hint is consumed here; if it landed on item 1,
        // the selection runs 300 ms later through RetrySelectRunnable, when skipSelect is already
        // false.
        if (skipSelect) {
            skipSelect = false;
            if (currentIndex == 1) {
                uiHandler.postDelayed(new RetrySelectRunnable(this), 300L);
            }
            return;
        }
        // onSnap and IntentDelayRunnable check the index against the list size before calling
        // this.
        WallpaperModel wallpaper = wallpapers.get(currentIndex);
        LogUtil.info("WallpaperManager : " + wallpaper.id + "::" + wallpaper.unLock);
        LogUtil.info("WallpaperSelect : index = " + currentIndex + " wallpapertype = " + wallpaper.wallpaperType);
        LogUtil.debug("wallpaper pkgname = " + wallpaper.pkgName);

        if (wallpaper.wallpaperType == 1) {
            LogUtil.info("WallpaperSelect : show dynamic ");
            previewing = true;
            // Example: a dirPath of /x/w5 gives /x/w5/lwp/ where the separator is /.
            currentPath = wallpaper.task.dirPath + File.separator + "lwp" + File.separator;
            // Reuse case: the touch began on this same item and its scene is the one the engine
            // last loaded, so the preview is shown again without reloading.
            if (lastIndex == currentIndex && currentPath.equals(currentShowPath)) {
                LogUtil.info("WallpaperSelect : show dynamic 1");
                showLevelState(wallpaper);
                showingCache = true;
                setPreviewVisible(true);
            } else {
                LogUtil.info("WallpaperSelect : show dynamic 2");
                // Otherwise the surface and spinner are shown and the task is started;
                // TaskListener.onReady then loads the scene.
                getCocos2dxGlSurfaceView().setVisibility(View.VISIBLE);
                loadingFrame.setVisibility(View.VISIBLE);
                wallpaper.task.start();
            }
        } else {
            showLevelState(wallpaper);
        }
    }

    private ImageView loadingImage;
    private AnimationDrawable loadingAnim;

    /**
     * Open help
     */
    private void openFeedback() {
        StatsUtil.logEvent("LWP_MainPage", "Help_Click", null, 0);
        Intent intent = new Intent(this, FeedBackActivity.class);
        startActivity(intent);
        overridePendingTransition(
                R.anim.activity_right_in, R.anim.activity_out_none);
    }

    private void registerSceneReceiver() {
        // The receiver object is created once and reused; onDestroy unregisters it.
        if (sceneReceiver == null) {
            sceneReceiver = new SceneReceiver(this);
        }
        IntentFilter intent = new IntentFilter();
        intent.addAction("load_sence");
        registerReceiver(sceneReceiver, intent);
    }

    RelativeLayout loadingLayout;

    /**
     * Read by the interstitial's close handler: when false the selected wallpaper is applied after
     * the ad, when true the flag is reset and success is reported directly.
     */
    private boolean setAfterAd;

    /**
     * Adjust the width and height
     */
    final void layoutBanner() {
        // Each item is sized from the content height at a 1.778 height-to-width ratio and centred
        // by equal side padding. Example: content 1080 x 1600 gives an item width of about 899.9,
        // an offset of (1080 - 899.9) / 2 truncated to 90, and a bannerOffset of 449.
        float resultWidth = contentHeight / 1.778F;
        LogUtil.info("bannerview content\u00a0width = " + contentWidth + " height = " + contentHeight + " itemWidth = " + resultWidth);
        int offset = (int) ((contentWidth - resultWidth) / 2);
        previewContainer.setPadding(offset, 0, offset, 0);
        rewardAdContainer.setPadding(offset, 0, offset, 0);
        loadingFrame.setPadding(offset, 0, offset, 0);
        bannerIcon.setPadding(offset + 28, 28, 0, 0);

        bannerOffset = (int) (resultWidth / 2);
        // The carousel's side padding is the offset minus 9 dp, for example 90 - 27 = 63 pixels at
        // a density of 3.
        bannerList.setPadding(offset - DensityUtil.dp2px(9.0F), 0, offset - DensityUtil.dp2px(9.0F), 0);

        // lockText and lockIcon exist only after this runs; loadWallpaperList writes lockText, and
        // its list callbacks are posted to contentLayout after the runnable that calls this.
        View lockLayout = LayoutInflater.from(this).inflate(R.layout.w_lock_layout, rewardAdContainer, false);
        lockText = lockLayout.findViewById(R.id.tv_lock_2);
        lockIcon = lockLayout.findViewById(R.id.iv_lock);
        lockIcon.setOnClickListener(this);
        rewardAdContainer.addView(lockLayout);

        View loadLayout = LayoutInflater.from(this).inflate(R.layout.w_load_layout, loadingFrame, false);
        loadingImage = loadLayout.findViewById(R.id.iv_loading);
        loadingFrame.addView(loadLayout);
        loadingAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.iv_loading_anim);
        loadingImage.setBackground(loadingAnim);
        loadingAnim.start();
    }

    private PopMark popMark;

    final void showPopMark() {
        // Nothing is shown once the apply button has been pressed, or while the activity is going
        // away.
        if (!clickable) {
            return;
        }
        if (destroyed) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        popMark = new PopMark(this);
        popMark.setListener(new PopMarkListener(this));
        popMark.showPopWindow(findWallpaperView(), BpApplication.getInstance().getPackageName());
    }


    // wallpapers was set
    final void onWallpaperSet() {
        // Every successful apply path ends here: a toast, then finishSetup with true.
        CommonUtil.showToast(getApplicationContext(), R.string.hint_set_wallpaper_success);
        finishSetup(true);
    }

    // Scroll list
    public void initBanner() {
        // Called once from ContentLayoutRunnable; the adapter is given the wallpapers field, and
        // loadWallpaperList calls notifyDataSetChanged after changing that list.
        bannerList = findViewById(R.id.rv_banner);
        bannerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .HORIZONTAL, false);
        previewAdapter = new ResPreAdapter(this, wallpapers);
        BannerDecoration decoration = new BannerDecoration(9);
        bannerList.setLayoutManager(bannerLayoutManager);
        bannerList.setAdapter(previewAdapter);
        bannerList.addItemDecoration(decoration);
        // The snap helper reports each drag start and each snapped position, which drive
        // hidePreview and showCurrent.
        SnapHelper pagerSnapHelper = new PageSnapHelper();

        pagerSnapHelper.setListener(new SnapListener(this));
        pagerSnapHelper.attachToRecyclerView(bannerList);
    }

    public final View findWallpaperView() {
        return findViewById(R.id.view_wallpaler);
    }

    // 设置预览显示
    final void setPreviewVisible(boolean show) {
        if (show) {
            previewContainer.setVisibility(View.VISIBLE);
        } else {
            previewContainer.setVisibility(View.GONE);
        }
    }

    private void checkAndGo(final boolean startup) {
        // A user who is neither logged in nor paid is sent to HomeActivity and this screen
        // finishes; otherwise the more tab is loaded to supply the exit recommendation.
        boolean loggedIn = LoginManager.getInstance().isLoggedIn();
        boolean paid = PayManager.getInstance().isPaid();
        if (!loggedIn && !paid) {
            Intent mHomeIntent = new Intent(this, HomeActivity.class);
            startActivity(mHomeIntent);
            finish();
        } else {
            MoreTabModel.getInstance().load(AppContextHolder.get().getPackageName(), new MoreTabCallback(this));
        }
    }

    /**
     * 加载动态壁纸
     */
    private void loadDynamic(String path) {
        // The first load after loadWallpaperList started a download waits one second and then runs
        // again with pendingLoad cleared; every other load hides the preview while keeping its
        // space and asks the engine for the scene on a pool thread.
        if (pendingLoad) {
            pendingLoad = false;
            bannerList.postDelayed(new DelayedLoadRunnable(this, path), 1000L);
        } else {
            previewContainer.setVisibility(View.INVISIBLE);
            ThreadPoolUtil.getExecutor().execute(new LoadSceneRunnable(path));
        }
    }

    /**
     * Path of the scene the engine last finished, recorded by onReplaceEnd.
     */
    String currentShowPath;
    /**
     * Set when a list load starts the selected item's download, so that the first scene load after
     * it waits one second.
     */
    private boolean pendingLoad;

    boolean firstInit = false;

    public void finishSetup(boolean broadcastbutton) {
        // Nothing happens when opened from the launcher; otherwise setup is marked finished before
        // checkAndGo decides where to go.
        if (fromLauncher) {
            return;
        }
        LoginManager.getInstance().setSetupFinished(true);
        checkAndGo(broadcastbutton);
    }


    private void showLevelState(WallpaperModel wallpaper) {
        // VIP forces level 0. Level 0 hides the lock overlay and unlock button and shows apply and
        // the banner only for type 0; levels 1 and 2 show the lock overlay and unlock button and
        // hide apply and the banner; any other level leaves the views as they were.
        int level = CommonUtil.getLockLevel(wallpaper);
        LogUtil.info("view level = " + level);
        if (AppStateUtil.isVip()) {
            level = 0;
        }
        switch (level) {
            case 0:
                rewardAdContainer.setVisibility(View.GONE);
                // A non-zero type leaves the apply button's visibility unchanged.
                if (wallpaper.type == 0) {
                    applyLayout.setVisibility(View.VISIBLE);
                    setMoreVisible(true);
                } else {
                    setMoreVisible(false);
                }
                unlockButton.setVisibility(View.GONE);
                break;
            case 1:
                rewardAdContainer.setVisibility(View.VISIBLE);
                applyLayout.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                setMoreVisible(false);
                break;
            case 2:
                rewardAdContainer.setVisibility(View.VISIBLE);
                applyLayout.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                setMoreVisible(false);
                break;
        }
    }

    private void setMoreVisible(boolean visible) {
        // Controls the banner ad container; hiding always works, but a VIP user's banner is never
        // shown.
        if (visible) {
            if (AppStateUtil.isVip()) {
                return;
            }
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private static class UnlockCallback implements UnlockListener {
        /**
         * Held weakly, and each callback that touches the activity first checks that it is still
         * there.
         */
        private final WeakReference<ActMainActivity> activityRef;

        public UnlockCallback(ActMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUnlockClick(int type) {
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            WallpaperModel wallpaper = activityRef.get().getCurrentWallpaper();
            StatsUtil.logEvent("LWP_MainPage", "Unlock_Click",
                    wallpaper != null ? wallpaper.pkgName : "", type);
        }

        @Override
        public void onAdStart() {

        }

        @Override
        public void onHideLoading() {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() ||
                    activityRef.get().isDestroyed()) {
                return;
            }
            activityRef.get().dismissLoading();
        }

        @Override
        public void onShowLoading() {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() ||
                    activityRef.get().isDestroyed()) {
                return;
            }
            activityRef.get().showLoadingDialog(activityRef.get());
        }

        @Override
        public void onUnlockSuccess() {
            // Swaps the lock controls for the apply button at once, marks the wallpaper as just
            // unlocked so its first apply skips the interstitial in onClick, and passes it to the
            // history manager.
            LogUtil.info("unlockserver unlock success");
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            activityRef.get().rewardAdContainer.setVisibility(View.GONE);
            activityRef.get().applyLayout.setVisibility(View.VISIBLE);
            activityRef.get().unlockButton.setVisibility(View.GONE);
            WallpaperModel wallpaper = activityRef.get().getCurrentWallpaper();
            if (wallpaper != null && activityRef.get().historyManager != null) {
                wallpaper.isFirstUnLock = true;
                activityRef.get().historyManager.update(wallpaper);
                StatsUtil.logEvent("LWP_MainPage", "Unlock_Click", wallpaper.pkgName, 1);
            }
        }

        @Override
        public void onRewardResult(boolean result) {

        }

        @Override
        public void onAdEnd() {

        }

        @Override
        public void onAdLoaded() {

        }
    }

    private void showLoadingDialog(Context context) {
        // Cancelable by back but not by a touch outside; DialogKeyListener turns the back release
        // into dismissLoading so the field is cleared too.
        loadingDialog = ProgressDialog.show(context, "", context.getResources().getString(R
                .string.loading_video), true, true);//显示进度条
        loadingDialog.setOnKeyListener(new DialogKeyListener(this));
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    public void showToast(CharSequence content) {
        try {
            // Toasts are made on the main thread, so calls from any other thread are posted there.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Toast.makeText(this, content, Toast.LENGTH_LONG).show();
            } else {
                runOnUiThread(new ToastRunnable(this, content));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switch the static wallpaper
     */
    public void loadPreviewImage(String url, ApplyCallback applyCallback) {
        // The picture is cached under a local path derived from its URL: a missing file is
        // downloaded and then set from its decoded bitmap, an existing file is handed to the
        // system through the app's file provider, and if that throws the file is decoded and set
        // as a bitmap instead.
        String path = WallpaperFileUtil.getLocalPath(url);
        File file = new File(path);
        if (!file.exists()) {
            ImageDownloader.download(BpApplication.getInstance(), url, new ImageDownloadCallback(this, path, applyCallback));
        } else {
            try {
                WallpaperFileUtil.setWallpaper(this, path, "live.wallpaper.hd.background.money.fileprovider");
            } catch (Exception e) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                WallpaperFileUtil.setBitmapWallpaper(this, bitmap, applyCallback);
            }
        }
    }


    public void applyWallpaper(WallpaperModel wallpaper) {
        if (wallpaper != null) {
            Log.i("setWallpaper  : ", wallpaper.guidePath + ":" + wallpaper.resPath);
            // The one-time isFirstUnLock flag is consumed here, so the next apply of the same
            // wallpaper is handled as an ordinary unlocked one in onClick.
            if (wallpaper.isFirstUnLock) {
                wallpaper.isFirstUnLock = false;
            }
            // A wallpaper with neither a guide path nor a resource path cannot be applied and is
            // ignored.
            if (TextUtils.isEmpty(wallpaper.guidePath) && TextUtils.isEmpty(
                    wallpaper.resPath)) {
                return;
            }
            StatsUtil.logEvent("LWP_MainPage", "Apply_Click", wallpaper.pkgName, currentIndex);

            lastType = wallpaper.wallpaperType;
            if (lastType == 1) {
                // A live wallpaper can be applied only once its files are ready and its preview is
                // visible; otherwise a loading hint is shown.
                if (!wallpaper.hasReady() || previewContainer.getVisibility() != View.VISIBLE) {
                    Toast.makeText(this, R.string.tip_wallpaper_loading, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // pendingPath and serviceName are kept for onActivityResult.
                pendingPath = currentPath;
                serviceName = WallpaperFileUtil.getServiceName(this);
                String livePath = WallpaperSetManager.getInstance(this).getLivePath(false);
                // When the live service is already active and already points at this scene,
                // nothing goes to the system and success is reported at once.
                if (WallpaperFileUtil.isServiceActive(this, serviceName)
                        && TextUtils.equals(livePath, pendingPath)) {
                    onWallpaperSet();
                } else {
                    WallpaperFileUtil.setWallpaper((Context) this, currentPath, serviceName);
                }
            } else {
                // Static wallpapers go through the success screen as request 100 while useAdFlow
                // is on; otherwise a loading overlay is shown and StaticApplyRunnable applies the
                // picture 100 ms later.
                if (useAdFlow) {
                    Intent intent = new Intent(this, ApplySuccessActivityForAd.class);
                    intent.putExtra("img_url", wallpaper.guidePath);
                    intent.putExtra("fromLauncher", fromLauncher);
                    startActivityForResult(intent, 100);
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new StaticApplyRunnable(this, wallpaper), 100);
                }
            }
        }
    }

    private void showExitRecommend(RecommdModel model, Bitmap bitmapA, Bitmap bitmapB) {
        recommdShowing = true;
        LogUtil.info("recomm showing");
        this.exitDialog = new ExitRecomDialog(new ExitDialogListener(this, model));
        exitDialog.showPopWindow(this, findWallpaperView(), model, bitmapA, bitmapB);
    }

    /**
     * 生命周期绑定
     * <p>
     * Life cycle binding
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return LifecycleBinder.bind(this);
    }

    private void processPush(Intent intent) {
        // Type 0 is ignored; type 103 carries JSON whose pkgName selects a wallpaper, and bad JSON
        // is logged and skipped; any other type goes to PushUtil.handle.
        int pushType = PushUtil.getType(intent);
        if (pushType == 0) {
            return;
        }
        if (pushType == 103) {
            String content = PushUtil.getContent(intent);
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    this.pushPkgName = jsonObject.optString("pkgName", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PushUtil.handle(this, intent);
        }
    }

    final long getRefreshInterval() {
        // Three days in milliseconds: 3 x 24 x 60 x 60 x 1000 = 259200000.
        return 3 * 24 * 60 * 60 * 1000L;
    }

    final void clearState() {

    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * When true, findPositionByPkg answers 0 whatever package it is given.
     */
    private boolean preferFirst;

    @Override
    public void onComplete() {

    }

    @Override
    public void onEngineInitialized() {

    }


    @Override
    protected int getCocos2dxEditTextId() {
        return 0;
    }

    @Override
    protected int getCocos2dxGLSurfaceViewId() {
        return R.id.surface;
    }


    @Override
    public Context getContext() {
        return this;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.w_activity_main_noemoji;
    }

    int pageSize = 4;

    private void loadWallpaperList(final List<WallpaperModel> data, final boolean isDefault) {
        LogUtil.info("ActMainActivity onLoadWallpaperData start!!!");
        // After onDestroy has nulled downloadTasks, a late list load returns here.
        if (wallpapers == null || downloadTasks == null) {
            return;
        }
        // With isDefault the list is replaced and the selection recomputed; otherwise the new
        // items are appended, the list is saved to local_data_json.txt, and the selection stays
        // where it is.
        if (isDefault) {
            wallpapers.clear();
            downloadTasks.clear();
        }
        // Task numbers continue from the old size: appending three items to a list of five gives
        // numbers 5, 6 and 7 to whichever of them are live; after a replace the count is 0.
        int count = wallpapers.size();
        for (int i = 0; i < data.size(); i++) {
            try {
                WallpaperModel item = data.get(i);
                // Type 2 wallpapers also get display type 2.
                if (item.wallpaperType == 2) {
                    item.type = 2;
                }
                // Only live wallpapers get a download task. Tasks that are already ready are not
                // tracked in downloadTasks.
                if (item.wallpaperType == 1) {
                    item.task = new WallpaperTask(count + i, item);
                    item.task.listener = new TaskListener(this, item);
                    if (item.task.state != WallpaperTask.STATE_READY) {
                        if (downloadTasks != null) {
                            downloadTasks.add(item.task);
                        }
                    }
                }
                wallpapers.add(item);
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
        if (!isDefault) {
            // Only on append: every type 2 item is taken out and the last one found is put back at
            // the end, so at most one remains.
            WallpaperModel recent = null;
            Iterator<WallpaperModel> iterator = wallpapers.iterator();
            while (iterator.hasNext()) {
                WallpaperModel item = iterator.next();
                if (item.wallpaperType == 2) {
                    recent = item;
                    iterator.remove();
                }
            }
            if (recent != null) {
                wallpapers.add(recent);
            }
            cachedWallpapers.clear();
            // Save to local
            Gson gson = new Gson();
            Type listType = new WallpaperListType().getType();
            CommonUtil.saveToFile(gson.toJson(wallpapers, listType), BpApplication.rootPath +
                    File.separator + "wallpapers" + File.separator + "local_data_json.txt");
        }
        // An append never counts as multiple, so it never arms the swipe hint.
        hasMultiple = wallpapers.size() >= 2 && isDefault;

        try {
            previewAdapter.notifyDataSetChanged();
            if (isDefault) {
                // Only a replace re-selects: the pushed or restored package decides the index, the
                // carousel jumps there, and the touch listener starts tracking lastIndex.
                currentIndex = getCurrentIndex();
                bannerList.scrollToPosition(currentIndex);
                bannerList.setOnTouchListener(new BannerTouchListener(this));
            }
            // The hint is armed only on the first start, with item 0 selected and at least two
            // items loaded.
            if (firstStart && currentIndex == 0 && hasMultiple) {
                drawListener = new FirstDrawListener(this);
                bannerList.getViewTreeObserver().addOnDrawListener(drawListener);
            }
            if (wallpapers != null && wallpapers.size() > currentIndex) {
                if (wallpapers.get(currentIndex).wallpaperType == 1) {
                    // pendingLoad makes the scene load that follows this download wait one second
                    // in loadDynamic.
                    pendingLoad = true;
                    loadingFrame.setVisibility(View.VISIBLE);
                    currentPath = wallpapers.get(currentIndex).task.dirPath + File.separator + "lwp" + File.separator;
                    wallpapers.get(currentIndex).task.start();
                }
            }
            if (wallpapers.get(currentIndex).wallpaperType == 0) {
                progressLayout.setVisibility(View.GONE);
                showLevelState(wallpapers.get(currentIndex));
            }
            // Type 0 items get a corner icon and lock text that differ for static and live
            // wallpapers.
            if (wallpapers.get(currentIndex).type == 0) {
                if (wallpapers.get(currentIndex).wallpaperType == 0) {
                    bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_picicon));
                    lockText.setText("the wallpaper");
                } else {
                    bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_move_picicon));
                    lockText.setText("the live wallpaper");
                }
                bannerIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }


        LogUtil.info("ActMainActivity onLoadWallpaperData end!!!");
    }

    /**
     * Non-null only while the first-start swipe hint waits for the carousel's first draw.
     */
    ViewTreeObserver.OnDrawListener drawListener;

    private int findPositionByPkg(String pkgname) {
        // The first exact match wins; no match, a null name or preferFirst all give 0. Example:
        // names a, b, b searched for b give 1.
        int resultIndex = 0;
        for (int i = 0; i < wallpapers.size(); i++) {
            String pkgName = wallpapers.get(i).pkgName;
            if (pkgName != null && pkgName.equals(pkgname)) {
                resultIndex = i;
                break;
            }
        }
        return preferFirst ? 0 : resultIndex;
    }

    private void openMoreApps(int pos) {
        // The position is only passed to the click log.
        StatsUtil.logEvent("LWP_MainPage", "More_Click", null, pos);
        Intent intent = new Intent(this, MoreAppActivity.class);
        startActivity(intent);
        overridePendingTransition(
                R.anim.activity_right_in, R.anim.activity_out_none);
    }

    private void handleIntent(Intent intent) {
        // Only the package that this intent names is selected.
        pushPkgName = null;
        processPush(intent);
        // The param_name extra is read after the push, so it overrides a package taken from push
        // content.
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("param_name")) {
            pushPkgName = bundle.getString("param_name", "");
        }
        if (bundle != null && bundle.containsKey("fcm_wallpaper")) {
            if (bundle.getBoolean("fcm_wallpaper")) {
                StatsUtil.logEvent("Firebase_msg", "fcm_wallpaper_click", pushPkgName, 0);
            }
        }
        // fromLauncher keeps its previous value unless this extra is present.
        if (bundle != null && bundle.containsKey("fromLauncher")) {
            fromLauncher = bundle.getBoolean("fromLauncher", false);
        }

        // The time is written in onPause; it reads 0 when never written, which makes the restore
        // below skip.
        long lastDestroyTime = PrefsUtil.get(this, "wallpaper_list_destroy_time", 0L);
        // Restore the last shown wallpaper if the list was left less than 10 minutes ago
        if (System.currentTimeMillis() - lastDestroyTime < 10 * 60 * 1000) {
            lastPkgName = PrefsUtil.get(this, "wallpaper_list_last_position", "");
        }

        // Posted a second later; IntentDelayRunnable only moves the selection if the list by then
        // holds the named package.
        if (!fromLauncher) {
            uiHandler.postDelayed(new IntentDelayRunnable(this), 1000);
        }
    }

    private static class AdCallbackAdapter implements BannerAdHelper.Listener {

        @Override
        public void onAdShown() {

        }

        @Override
        public void onAdFailed() {

        }

        @Override
        public void onAdClicked() {

        }

    }

    /** Reads the content size once laid out, then builds and sizes the carousel. */
    private static class ContentLayoutRunnable implements Runnable {
        private final ActMainActivity activity;

        ContentLayoutRunnable(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.contentWidth = activity.contentLayout.getWidth();
            activity.contentHeight = activity.contentLayout.getHeight();
            // initBanner must run first, since layoutBanner pads bannerList, which initBanner
            // looks up.
            activity.initBanner();
            activity.layoutBanner();
        }
    }

    /** The wallpapers of a type replace the carousel, after the carousel is built. */
    private static class WallpaperListCallback implements RequestCallback {
        private final ActMainActivity activity;

        WallpaperListCallback(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String json) {
            final List<WallpaperModel> list;
            try {
                // A parse error is logged and the response dropped; a null result, which Gson
                // returns for empty input, is ignored below.
                list = new Gson().fromJson(json, new WallpaperListType().getType());
            } catch (RuntimeException e) {
                LogUtil.error(e);
                return;
            }
            if (list != null) {
                // Posting to contentLayout runs the load on the UI thread, after the
                // earlier-posted ContentLayoutRunnable.
                activity.contentLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadWallpaperList(list, true);
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode) {
            LogUtil.info("wallpaper list error " + errorCode);
        }
    }

    /** The wallpaper types fill the types panel. */
    private static class DefaultListCallback implements RequestCallback {
        private final ActMainActivity activity;

        DefaultListCallback(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String json) {
            final List<ClassifyModel> list;
            try {
                list = new Gson().fromJson(json, new TypeToken<List<ClassifyModel>>() {
                }.getType());
            } catch (RuntimeException e) {
                LogUtil.error(e);
                return;
            }
            // The list is swapped on the UI thread and handed to the adapter there.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.classifies.clear();
                    activity.classifies.addAll(list);
                    activity.classifyAdapter.setData(activity.classifies);
                }
            });
        }

        @Override
        public void onError(int errorCode) {
            LogUtil.info("type list error " + errorCode);
        }
    }

    private static class WallpaperListType extends TypeToken<List<WallpaperModel>> {
    }

    /** Shows a live wallpaper's download progress while it is the current one, then loads its scene. */
    private static class TaskListener implements WallpaperTask.Listener {
        private final ActMainActivity activity;
        private final WallpaperModel wallpaper;

        TaskListener(ActMainActivity activity, WallpaperModel wallpaper) {
            this.activity = activity;
            this.wallpaper = wallpaper;
        }

        @Override
        public void onProgress(final int percent) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Compared by reference: progress is shown only while this listener's
                    // wallpaper is still the selected one.
                    if (wallpaper == activity.getCurrentWallpaper()) {
                        activity.progressLayout.setVisibility(View.VISIBLE);
                        activity.progressBar.setProgress(percent);
                        activity.progressText.setText(percent + "%");
                    }
                }
            });
        }

        @Override
        public void onReady(String dirPath) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (wallpaper == activity.getCurrentWallpaper() && !activity.destroyed) {
                        activity.progressLayout.setVisibility(View.GONE);
                        // currentPath was built from this wallpaper's task folder when it was
                        // selected, so it names the scene just downloaded.
                        activity.loadDynamic(activity.currentPath);
                    }
                }
            });
        }

        @Override
        public void onFailed() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failure hides progress and spinner whichever wallpaper is selected.
                    activity.progressLayout.setVisibility(View.GONE);
                    activity.loadingFrame.setVisibility(View.GONE);
                }
            });
        }
    }

    /** "load_sence" with a scene folder in "path" loads that scene. */
    private static class SceneReceiver extends BroadcastReceiver {
        private final ActMainActivity activity;

        SceneReceiver(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String path = intent.getStringExtra("path");
            // A broadcast without the extra is ignored.
            if (path != null) {
                activity.loadDynamic(path);
            }
        }
    }

    /** Has the engine build the scene; it answers through onReplaceStart and onReplaceEnd. */
    private static class LoadSceneRunnable implements Runnable {
        private final String path;

        LoadSceneRunnable(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            Cocos2dxGLSurfaceView.replaceScene(path);
        }
    }

    /**
     * Second run of loadDynamic after its one-second wait; pendingLoad is already false, so this
     * run goes to the engine.
     */
    private static class DelayedLoadRunnable implements Runnable {
        private final ActMainActivity activity;
        private final String path;

        DelayedLoadRunnable(ActMainActivity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public void run() {
            activity.loadDynamic(path);
        }
    }

    /** The current live wallpaper's scene is loaded: show its preview and lock state. */
    private static class ReplaceEndRunnable implements Runnable {
        private final ActMainActivity activity;

        ReplaceEndRunnable(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.loadingFrame.setVisibility(View.GONE);
            activity.progressLayout.setVisibility(View.GONE);
            activity.setPreviewVisible(true);
            WallpaperModel wallpaper = activity.getCurrentWallpaper();
            if (wallpaper != null) {
                activity.showLevelState(wallpaper);
            }
        }
    }

    /** A drag hides the preview; the item the carousel settles on is selected. */
    private static class SnapListener implements SnapHelper.Listener {
        private final ActMainActivity activity;

        SnapListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStart() {
            activity.hidePreview();
        }

        @Override
        public void onSnap(int position) {
            // Positions outside the list, such as -1, are ignored.
            if (position < 0 || position >= activity.wallpapers.size()) {
                return;
            }
            activity.currentIndex = position;
            activity.showCurrent();
        }
    }

    /**
     * Re-runs the selection for the first-start swipe hint after skipSelect has been consumed.
     */
    private static class RetrySelectRunnable implements Runnable {
        private final ActMainActivity activity;

        RetrySelectRunnable(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.showCurrent();
        }
    }

    /** Remembers where a touch on the carousel started, so a return to it reuses the loaded scene. */
    private static class BannerTouchListener implements View.OnTouchListener {
        private final ActMainActivity activity;

        BannerTouchListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                activity.lastIndex = activity.currentIndex;
            }
            // Returning false leaves the touch to the carousel's own scrolling.
            return false;
        }
    }

    /** On the first start, once the carousel is drawn, it glides to the next wallpaper to show that it swipes. */
    private static class FirstDrawListener implements ViewTreeObserver.OnDrawListener {
        private final ActMainActivity activity;

        FirstDrawListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDraw() {
            // onDraw fires on every frame, so the work is posted, and the null check lets only the
            // first posted run remove the listener and scroll to item 1.
            activity.bannerList.post(new Runnable() {
                @Override
                public void run() {
                    if (activity.drawListener == null) {
                        return;
                    }
                    activity.bannerList.getViewTreeObserver().removeOnDrawListener(activity.drawListener);
                    activity.drawListener = null;
                    // The snap this scroll ends in is skipped once by showCurrent.
                    activity.skipSelect = true;
                    activity.bannerList.smoothScrollToPosition(1);
                }
            });
        }
    }

    /** A paid user sees no purchase buttons. */
    private static class UpdateViewsRunnable implements Runnable {
        private final ActMainActivity activity;

        UpdateViewsRunnable(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (AppStateUtil.isVip()) {
                activity.floatingButton.hide();
                activity.findViewById(R.id.iv_billing).setVisibility(View.GONE);
            }
        }
    }

    private static class MoreContainerListener implements MoreContainer.Listener {
        private final ActMainActivity activity;

        MoreContainerListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHide() {
            activity.hideClassifyPanel();
        }
    }

    /** A picked type's wallpapers replace the carousel. */
    private static class ClassifyClickListener implements ClassifyAdapter.OnItemClickListener {
        private final ActMainActivity activity;

        ClassifyClickListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(ClassifyModel model) {
            activity.hideClassifyPanel();
            // Unlike requestWallpapers, this request has no five-minute limit and sends the picked
            // type's code.
            HashMap<String, String> param = new HashMap<>();
            param.put("type", model.code);
            param.put("pkgName", activity.getPackageName());
            BaseRequest request = new WallpaperListRequest();
            request.setParams(param);
            request.request(new WallpaperListCallback(activity));
        }
    }

    /** After an intent: selects the package it names, if it names one, and loads the exit recommendation. */
    private static class IntentDelayRunnable implements Runnable {
        private final ActMainActivity activity;

        IntentDelayRunnable(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity.isFinishing()) {
                return;
            }
            // The selection moves only for a named package whose index differs from the current
            // one and lies inside the list; with an empty list findPositionByPkg gives 0, and 0 <
            // 0 fails.
            int index = activity.getCurrentIndex();
            if (!TextUtils.isEmpty(activity.pushPkgName) && activity.previewAdapter != null
                    && index != activity.currentIndex && index < activity.wallpapers.size()) {
                activity.currentIndex = index;
                activity.bannerList.scrollToPosition(index);
                activity.showCurrent();
            }
            // The more tab is loaded whether or not the selection moved.
            MoreTabModel.getInstance().load(activity.getPackageName(), new MoreTabCallback(activity));
        }
    }

    /** On a later start: the version check and the rate pop-up. */
    private static class DelayedStartRunnable implements Runnable {
        private final ActMainActivity activity;

        DelayedStartRunnable(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.buildVersionRequest();
            activity.showPopMark();
        }
    }

    /** Takes the fetched settings: whether a static wallpaper is applied through the ad flow, and whether "more" shows. */
    private static class RemoteConfigListener implements OnCompleteListener<Boolean> {
        private final ActMainActivity activity;
        private final FirebaseRemoteConfig remoteConfig;

        RemoteConfigListener(ActMainActivity activity, FirebaseRemoteConfig remoteConfig) {
            this.activity = activity;
            this.remoteConfig = remoteConfig;
        }

        @Override
        public void onComplete(Task<Boolean> task) {
            // Only a successful fetch changes anything; useAdFlow takes effect from the next
            // apply, while the more-button flag waits for the next creation.
            if (task.isSuccessful()) {
                activity.useAdFlow = remoteConfig.getBoolean("use_ad_flow");
                PrefsUtil.put(activity, "sp_key_hide_more_button", remoteConfig.getBoolean("hide_more_button"));
            }
        }
    }

    /** A newer version on the backend than the one sent (201648) lights the red dot. */
    private static class VersionCallback implements RequestCallback {
        private final ActMainActivity activity;

        VersionCallback(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String json) {
            try {
                // optInt gives 0 when versionCode is missing, so no dot is shown; an answer of
                // 201649 or more lights it.
                if (new JSONObject(json).optInt("versionCode") > 201648) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.redDot.setVisibility(View.VISIBLE);
                        }
                    });
                }
            } catch (JSONException e) {
                LogUtil.error(e);
            }
        }

        @Override
        public void onError(int errorCode) {
            LogUtil.info("version error " + errorCode);
        }
    }

    /** The unlock history changed: show the current wallpaper's lock state again. */
    private static class HistoryListener implements WallpaperHistoryManager.Listener {
        private final ActMainActivity activity;

        HistoryListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHistoryChanged() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WallpaperModel wallpaper = activity.getCurrentWallpaper();
                    if (wallpaper != null) {
                        activity.showLevelState(wallpaper);
                    }
                }
            });
        }
    }

    /** Rating opens the app's store page. */
    private static class PopMarkListener implements PopMark.Listener {
        private final ActMainActivity activity;

        PopMarkListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRate(String pkgName) {
            activity.openStore(pkgName);
        }
    }

    /**
     * Install opens the recommended app's store page, exit finishes this screen, and dismiss lets
     * a later back show the dialog again.
     */
    private static class ExitDialogListener implements ExitRecomDialog.Listener {
        private final ActMainActivity activity;
        private final RecommdModel model;

        ExitDialogListener(ActMainActivity activity, RecommdModel model) {
            this.activity = activity;
            this.model = model;
        }

        @Override
        public void onInstall() {
            activity.openStore(model.pkgName);
        }

        @Override
        public void onExit() {
            activity.finish();
        }

        @Override
        public void onDismiss() {
            activity.recommdShowing = false;
        }
    }

    final void openStore(String pkgName) {
        // Uses a market: URI, which the device's store app handles.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
    }

    /** Back closes the loading dialog. */
    private static class DialogKeyListener implements DialogInterface.OnKeyListener {
        private final ActMainActivity activity;

        DialogKeyListener(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key release is handled, so one back press dismisses once; consuming it
            // keeps the dialog from cancelling itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                activity.dismissLoading();
                return true;
            }
            return false;
        }
    }

    private static class ToastRunnable implements Runnable {
        private final ActMainActivity activity;
        private final CharSequence content;

        ToastRunnable(ActMainActivity activity, CharSequence content) {
            this.activity = activity;
            this.content = content;
        }

        @Override
        public void run() {
            Toast.makeText(activity, content, Toast.LENGTH_LONG).show();
        }
    }

    /** The first app of the "more" tab becomes the exit recommendation, with its icon and banner. */
    private static class MoreTabCallback implements MoreTabModel.Callback {
        private final ActMainActivity activity;

        MoreTabCallback(ActMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoaded(final List<RecommdModel> apps) {
            if (apps == null || apps.isEmpty()) {
                return;
            }
            final Bitmap icon;
            final Bitmap banner;
            // Both images of the first app are fetched and decoded on the callback's thread before
            // any UI work; a fetch error drops the whole recommendation.
            try {
                icon = decode(apps.get(0).icon);
                banner = decode(apps.get(0).banner);
            } catch (IOException e) {
                LogUtil.error(e);
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The three fields are set together on the UI thread, where onBackPressed
                    // reads them.
                    activity.recommendList = apps;
                    activity.exitBitmapA = icon;
                    activity.exitBitmapB = banner;
                }
            });
        }

        private static Bitmap decode(String url) throws IOException {
            byte[] data = BaseRequest.fetch(url, null);
            // decodeByteArray returns null for bytes it cannot decode, and a null bitmap keeps
            // onBackPressed from offering the dialog.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        @Override
        public void onError(int errorCode) {
            LogUtil.info("more tab error " + errorCode);
        }
    }

    /** Applies a static wallpaper from its picture, then reports success. */
    private static class StaticApplyRunnable implements Runnable {
        private final ActMainActivity activity;
        private final WallpaperModel wallpaper;

        StaticApplyRunnable(ActMainActivity activity, WallpaperModel wallpaper) {
            this.activity = activity;
            this.wallpaper = wallpaper;
        }

        @Override
        public void run() {
            activity.loadPreviewImage(wallpaper.guidePath, new ApplyCallback() {
                @Override
                public void onSuccess() {
                    finished(true);
                }

                @Override
                public void onFail() {
                    finished(false);
                }
            });
        }

        private void finished(final boolean success) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The overlay shown by applyWallpaper is hidden on both outcomes; only success
                    // reports the wallpaper as set.
                    activity.loadingLayout.setVisibility(View.GONE);
                    if (success) {
                        activity.onWallpaperSet();
                    }
                }
            });
        }
    }

    /** The downloaded picture becomes the wallpaper. */
    private static class ImageDownloadCallback implements RequestCallback {
        private final ActMainActivity activity;
        private final String path;
        private final ApplyCallback applyCallback;

        ImageDownloadCallback(ActMainActivity activity, String path, ApplyCallback applyCallback) {
            this.activity = activity;
            this.path = path;
            this.applyCallback = applyCallback;
        }

        @Override
        public void onSuccess(String file) {
            // The bitmap is decoded from the cache path chosen when the download started, and the
            // outcome goes to the caller's ApplyCallback.
            WallpaperFileUtil.setBitmapWallpaper(activity, BitmapFactory.decodeFile(path), applyCallback);
        }

        @Override
        public void onError(int errorCode) {
            // A failed download is reported through the same callback, so StaticApplyRunnable
            // still hides its overlay.
            applyCallback.onFail();
        }
    }
}
