/*
 * Builds and runs a launcher side page that offers search, a row of quick-launch app slots,
 * weather, memory boost and junk clean shortcuts, and emoji, icon, wallpaper and app
 * recommendation lists. onViewCreated builds every section, then starts resource loaders whose
 * random picks fill the icon and wallpaper lists until the server's notify JSON replaces them.
 * Each onShow refreshes notify data, weather and ads; notify and weather loads are throttled by
 * their last start times. Emoji and icon taps may show an interstitial first, and pendingType with
 * the pending item tells the ad's close callback what to open. Quick-app slots are rebound
 * whenever AppEventBus emits, until onDestroyView disposes the subscription.
 */
package com.bp.launcher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.BpApplication;
import com.bp.activity.ActMainActivity;
import com.bp.ads.InterstitialAdLoader;
import com.bp.ads.NativeAdLoader;
import com.bp.clean.boostclean.BoostCleanActivity;
import com.bp.clean.junkclean.JunkCleanActivity;
import com.bp.clean.util.SizeFormatUtil;
import com.bp.data.app.ContextHolder;
import com.bp.data.helper.MemoryUtil;
import com.bp.data.helper.Prefs;
import com.bp.data.helper.TimeUtil;
import com.bp.data.weather.LocationWeatherLoader;
import com.bp.data.weather.WeatherCallback;
import com.bp.data.weather.WeatherLoader;
import com.bp.emoji.EmojiActivity;
import com.bp.emoji.EmojiDetailActivity;
import com.bp.launcher.activity.IconsActivity;
import com.bp.launcher.activity.SearchActivity;
import com.bp.launcher.activity.ThemeListActivity;
import com.bp.launcher.adapter.NotifyGridAdapter;
import com.bp.launcher.adapter.NotifyListAdapter;
import com.bp.launcher.adapter.QuickAppAdapter;
import com.bp.launcher.adapter.WeatherAdapter;
import com.bp.launcher.model.weather.City;
import com.bp.launcher.model.weather.Condition;
import com.bp.launcher.model.weather.Forecast;
import com.bp.launcher.model.weather.LocationModel;
import com.bp.launcher.model.weather.Weather;
import com.bp.launcher.widget.DividerHorizentol;
import com.bp.launcher.widget.DividerVerticalLeft;
import com.bp.launcher.widget.MyRecyclerView;
import com.bp.launcher.widget.NotifyGridItemDecoration;
import com.bp.loader.ResourceCallback;
import com.bp.loader.ResourceLoader;
import com.bp.model.APPCommModel;
import com.bp.model.EmojiType;
import com.bp.model.IconModel;
import com.bp.model.NotifyModel;
import com.bp.model.NotifyResModel;
import com.bp.model.QuicAppModle;
import com.bp.model.StickerPack;
import com.bp.model.WallpaperModel;
import com.bp.request.NotifyRequest;
import com.bp.request.RequestCallback;
import com.bp.util.AppEventBus;
import com.bp.util.CommonUtil;
import com.bp.util.DensityUtil;
import com.bp.util.ImageUtil;
import com.bp.util.LogUtil;
import com.bp.util.NetworkUtil;
import com.bp.util.StatsUtil;
import com.bp.util.ThreadPoolUtil;
import com.bp.util.state.AppStateUtil;
import com.bp.widget.DonutProgress;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import live.wallpaper.hd.background.money.R;

/**
 * Extends PageFragment and overrides its onShow and releaseAds hooks; it is also the click
 * listener for the search bar, the three more buttons, the two clean tiles and the weather refresh
 * area.
 */
public class NotifyFragmentNew extends PageFragment implements View.OnClickListener {
    public static String TAG = "NotifyFragmentNew";
    RelativeLayout topNativeAdContainer;
    /**
     * Set in onAttach. Network and loader callbacks post to its UI thread, and they skip their
     * work while it is null.
     */
    Activity activity;
    private FrameLayout adContainer;
    private View rootView;
    /**
     * Retry budget shared by the recursive calls of fillRandomSubset; each loader callback resets
     * it to 0 before a pick.
     */
    int retryCount = 0;
    /**
     * Received in the event-bus observer's onSubscribe and disposed in onDestroyView.
     */
    private Disposable quickAppSubscription;
    /**
     * 1 means a sticker pack and 2 means an icon. The interstitial's onAdClosed reads it to choose
     * between pendingPack and selectedIcon.
     */
    int pendingType;
    /**
     * Icon to open once the interstitial closes; set by openIcon.
     */
    IconModel selectedIcon;
    /**
     * Cached top native ad. While non-null, loadNativeAd requests no new one; it is cleared on a
     * load error and in releaseAds.
     */
    UnifiedNativeAd topNativeAd;
    private UnifiedNativeAd nativeAd;
    StickerPack selectedPack;
    /**
     * Sticker pack to open once the interstitial closes; set by openStickerPack.
     */
    StickerPack pendingPack;
    /**
     * Dismissed in onDestroy and in releaseAds when it is showing.
     */
    AlertDialog dialog;

    /**
     * Passes a vertical scroll position to the launcher's setScrollOffset. It does nothing when no
     * launcher is registered. It is called from the scroll listener and, with 0, when the weather
     * block is hidden.
     */
    private void setLauncherOffset(int offset){
        if(CommonUtil.isNotNull(BpApplication.getLauncher())){
            BpApplication.getLauncher().setScrollOffset(offset);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.debug(TAG + ": onActivityCreated");
    }

    /**
     * Wallpapers shown in the grid: a random pick from the loader or the full server list. While
     * non-empty, it turns on the hourly throttle in loadNotify.
     */
    List<NotifyResModel> wallpaperList = new ArrayList<>();
    /**
     * Icons shown in the icon list. The same list object is handed to iconAdapter, so it is
     * cleared and refilled in place.
     */
    List<NotifyResModel> iconList = new ArrayList<>();
    List<NotifyResModel> appList = new ArrayList<>();
    private List<NotifyResModel> emojiList = new ArrayList<>();
    /**
     * One entry per quick-app slot, indexed 0 to quickAppCount - 1, filled once by
     * initQuickAppList and rebound by bindQuickApps.
     */
    List<QuicAppModle> quickApps = new ArrayList<>();

    /**
     * The cast assumes the host context is an Activity; any other context throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        LogUtil.debug(TAG + ": onAttach : " + this.hashCode());
    }

    /**
     * Dispatches on the clicked view id. Most targets open through the launcher and do nothing
     * when it is absent. Boost falls back to starting BoostCleanActivity directly. Junk clean
     * always starts JunkCleanActivity from the host activity.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.rl_search:
                StatsUtil.logEvent("L_Notification", "search click", null, 0);
                if (CommonUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().openActivity(SearchActivity.class);
                }
                break;
            case R.id.iv_emoji_more:
                if (CommonUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().openActivity(EmojiActivity.class);
                }
                break;
            case R.id.iv_icon_more:
                if (CommonUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().openActivity(ThemeListActivity.class);
                }
                break;
            case R.id.iv_wallpaper_more:
                if (CommonUtil.isNotNull(BpApplication.getLauncher())) {
                    bundle = new Bundle();
                    // The same fromLauncher flag is sent when a wallpaper grid item is tapped.
                    bundle.putBoolean("fromLauncher", true);
                    BpApplication.getLauncher().openActivity(ActMainActivity.class, bundle);
                }
                break;
            case R.id.rl_boost_clean:
                StatsUtil.logEvent("L_Notification", "Boost_Click", null, 0);
                if (CommonUtil.isNotNull(BpApplication.getLauncher())) {
                    BpApplication.getLauncher().startBoost(false, true);
                } else {
                    if (activity != null) {
                        // Both clean screens get fromleft = true. Request code 9857 marks a boost
                        // result and 9858 marks a junk clean result.
                        Intent intent = new Intent(activity, BoostCleanActivity.class);
                        intent.putExtra("fromleft", true);
                        activity.startActivityForResult(intent, 9857);
                    }
                }
                break;
            case R.id.rl_junk_clean:
                StatsUtil.logEvent("L_Notification", "Clean_Click", null, 0);
                if (activity != null) {
                    Intent intent = new Intent(activity, JunkCleanActivity.class);
                    intent.putExtra("fromleft", true);
                    activity.startActivityForResult(intent, 9858);
                }
                break;
            case R.id.weather_update_ui:
                // Ignored while a refresh is already running, because onWeatherUpdateClick turns
                // off the area's clickability until the load ends.
                onWeatherUpdateClick();
                break;
        }
    }

    /**
     * Caches total memory once as the denominator for computeMemoryPercent. It also caches the
     * screen width used to size the quick-app slots and the forecast spacing. Both must be set
     * before onViewCreated runs initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(TAG + ": onCreate : " + this.hashCode());
        totalMemory  = MemoryUtil.getTotalMemory(BpApplication.getInstance());
        screenWidth = DensityUtil.getScreenWidth();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.debug(TAG + ": onCreateView : " + this.hashCode());
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        rootView = inflater.inflate(R.layout.notify_page1, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogUtil.debug(TAG + ": onDestroy : " + this.hashCode());
        super.onDestroy();
        // Drops a dialog that is still showing, so that it is not left on a window that is going
        // away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The quick-app subscription lives as long as this view; onViewCreated subscribes anew.
        if (quickAppSubscription != null) {
            quickAppSubscription.dispose();
        }
        // Removes this fragment from the activity's fragment manager once its view is gone.
        // commitAllowingStateLoss lets the removal run even after the activity has saved its
        // state.
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        LogUtil.debug(TAG + ": onDestroyView : " + this.hashCode());
    }

    @Override
    public void onDetach() {
        LogUtil.debug(TAG + ": onDetach : " + this.hashCode());
        super.onDetach();
    }

    @Override
    public void onPause() {
        LogUtil.debug(TAG + ": onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.debug(TAG + ": onResume");
        super.onResume();
        // Shows or hides the error banner from the current connectivity each time the page
        // resumes.
        if (!NetworkUtil.isConnected(ContextHolder.getContext())) {
            showError(R.string.network_unavailable);
        } else {
            hideErrorText();
        }
    }

    @Override
    public void onStart() {
        LogUtil.debug(TAG + ": onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        LogUtil.debug(TAG + ": onStop");
        super.onStop();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views and adapters must exist before the loaders start, because the loader callbacks
        // push data into iconAdapter and wallpaperAdapter.
        initViews(view);
        try {
            iconLoader = new ResourceLoader<IconModel>();
            iconLoader.load(ResourceLoader.TARGET_ICON, iconCallback);

            wallpaperLoader = new ResourceLoader<WallpaperModel>();
            wallpaperLoader.load(ResourceLoader.TARGET_WALLPAPER, wallpaperCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.debug(TAG + ": onViewCreated : " + this.hashCode());
    }

    /**
     * Horizontal forecast list, registered as the launcher touch interceptor's target in
     * initWeatherSection.
     */
    private MyRecyclerView forecastRecycler;

    private TextView todayTempText;
    private TextView todayCondText;

    /**
     * Free-memory percentage shown when the clean section is built; updatedBoostPercent holds the
     * value recomputed after a boost.
     */
    private int initialBoostPercent;
    private int updatedBoostPercent;
    private long totalMemory;
    private UnifiedNativeAdView nativeAdView;
    private WeatherAdapter weatherAdapter;
    private QuickAppAdapter quickAppAdapter;
    private RecyclerView quickAppRecycler;
    private int screenWidth;
    private TextView updateTimeText;
    private InterstitialAd interstitialAd;
    private View emojiContainer;
    private View appsContainer;
    private View cleanContainer;
    private TextView boostProgressText;
    private TextView boostUnitText;
    private TextView junkProgressText;
    private TextView junkUnitText;
    private View weatherContentContainer;
    /**
     * Number of quick-app slots from computeQuickAppCount; it never exceeds 6.
     */
    private int quickAppCount;
    private View personalizationContainer;
    private NestedScrollView scrollView;

    /**
     * Returns available memory as a truncated percentage of the cached total. The float division
     * keeps the fraction: 1.5 GB free of 4 GB gives 0.375 × 100 = 37. If MemoryUtil throws, the
     * result is 0.
     */
    private int computeMemoryPercent() {
        int percent = 0;
        try {
            float availableTotal = MemoryUtil.getAvailableMemory(BpApplication.getInstance());
            percent = (int) (availableTotal / totalMemory * 100F);
        } catch (Exception e) {
        }
        return percent;
    }

    private void hideErrorText() {
        // Only a visible banner is hidden. The null check covers calls made before initViews has
        // looked the view up.
        if (errorText != null && errorText.getVisibility() == View.VISIBLE) {
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * Each step has its own guard. Notify and unforced weather loads honour their hourly
     * throttles, and the native ad loads only when none is cached.
     */
    private void refreshAll() {
        loadNotify();
        loadWeather(false);
        loadNativeAd();
        loadInterstitialAd();
    }

    /**
     * Replaces the interstitial on every call, so only the newest ad can be shown by
     * openStickerPack or openIcon.
     */
    final void loadInterstitialAd() {
        interstitialAd = InterstitialAdLoader.load(BpApplication.getAppContext(),
                getString(R.string.Interstitial_ad_emoji_open),
                new InterstitialAdLoader.Listener() {
                    @Override
                    public void onAdClosed() {
                        // continue with the item whose opening was held back by the ad
                        if (pendingType == 1) {
                            // isClick false goes straight to the detail screen, so closing the ad
                            // never leads to another ad.
                            openStickerPack(pendingPack, false);
                        } else if (pendingType == 2) {
                            openIcon(selectedIcon, false);
                        }
                    }
                });
    }

    /**
     * Called when offline and right after a notify request is issued. If the loaders were never
     * created, the NullPointerException is caught and printed.
     */
    private void cancelLoaders() {
        try {
            iconLoader.cancel();
            wallpaperLoader.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd() {
        // Requests an ad only while attached and when no top ad is cached. The loaded ad is just
        // stored in topNativeAd; this method adds no view for it.
        if (activity != null && topNativeAd == null) {
            NativeAdLoader.load(
                    activity,
                    CommonUtil.getString(R.string.google_native_notify_top_id),
                    new NativeAdLoader.Listener() {
                        @Override
                        public void onAdLoaded(final UnifiedNativeAd ad) {
                            topNativeAd = ad;
                        }

                        @Override
                        public void onError(int errorCode) {
                            topNativeAd = null;
                        }
                    }
            );
        }
    }


    /**
     * Puts TimeUtil's text for the stored weather update time into the label. Errors are printed
     * and leave the label unchanged.
     */
    private void updateWeatherTime() {
        try {
            if (updateTimeText != null) {
                String timeText = TimeUtil.formatUpdateTime(BpApplication.getAppContext(),
                        Prefs.getInstance().getWeatherUpdateTime());
                updateTimeText.setText(timeText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    View wallpaperContainer;
    RecyclerView wallpaperRecycler;
    NotifyGridAdapter wallpaperAdapter;

    RecyclerView appsRecycler;
    NotifyGridAdapter appsAdapter;

    /**
     * Two-column wallpaper grid with a 6 by 6 item decoration. Tapping any item opens the
     * wallpaper main screen through the launcher; the tapped model is not used.
     */
    private void initWallpaperSection(View root) {
        wallpaperContainer = root.findViewById(R.id.rl_wallpaper);
        root.findViewById(R.id.iv_wallpaper_more).setOnClickListener(this);
        wallpaperRecycler = root.findViewById(R.id.rv_wallpaper);
        wallpaperAdapter = new NotifyGridAdapter(false);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        NotifyGridItemDecoration decoration = new NotifyGridItemDecoration(activity, 6, 6);
        wallpaperRecycler.setAdapter(wallpaperAdapter);
        wallpaperRecycler.setLayoutManager(layoutManager);
        wallpaperRecycler.addItemDecoration(decoration);

        wallpaperAdapter.setOnItemClickListener(new NotifyGridAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(NotifyResModel data) {
                if (CommonUtil.isNotNull(BpApplication.getLauncher())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromLauncher", true);
                    BpApplication.getLauncher().openActivity(ActMainActivity.class, bundle);
                }
            }
        });
    }


    int emojiSpanCount;
    int iconSpanCount;
    int appsSpanCount;


    RelativeLayout weatherLayout;

    /**
     * Passed to WeatherAdapter and written into every forecast kept by bindWeather.
     */
    String weatherIconPrefix;
    private ImageView todayIcon;

    ViewGroup weatherUpdateContainer;


    /**
     * Starts the weather block empty: texts are cleared and the degree unit is hidden until
     * bindWeather has a current observation. The adapter is built on the forecasts list itself, so
     * bindWeather only refills that list and calls notifyDataSetChanged.
     */
    private void initWeatherSection(View root) {
        weatherLayout = root.findViewById(R.id.rl_weather);
        todayTempLayout = root.findViewById(R.id.ll_tv_temp);

        todayIcon = root.findViewById(R.id.iv_today_icon);

        todayTempText = root.findViewById(R.id.tv_today_temp);
        todayTempText.setText("");
        todayCondText = root.findViewById(R.id.tv_today_cond);
        todayCondText.setText("");

        forecastRecycler = root.findViewById(R.id.rv_forecast);
        if (CommonUtil.isNotNull(BpApplication.getLauncher())
                && CommonUtil.isNotNull(BpApplication.getLauncher().getTouchInterceptor())) {
            // The forecast list becomes the launcher touch interceptor's target when both the
            // launcher and its interceptor exist.
            BpApplication.getLauncher().getTouchInterceptor().setTargetView(forecastRecycler);
        }
        tempUnitText = root.findViewById(R.id.tv_temp_du);
        tempUnitText.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);

        forecastRecycler.setLayoutManager(layoutManager);
        weatherAdapter = new WeatherAdapter(forecasts, weatherIconPrefix);
        forecastRecycler.setAdapter(weatherAdapter);
        // The gap is 8.3% of the screen width, already in pixels.
        DividerVerticalLeft dividerVerticalLeft = new DividerVerticalLeft((int) (0.083F * screenWidth));
        // For a 1080 px wide screen the decoration gets (int) (0.083 × 1080) = (int) 89.64 = 89
        // px.
        forecastRecycler.addItemDecoration(dividerVerticalLeft);

        cityText = root.findViewById(R.id.tv_city);
        cityText.setText("");

        updateTimeText = root.findViewById(R.id.tv_update_time);
        weatherUpdateContainer = root.findViewById(R.id.weather_update_ui);
        // The whole update area acts as the refresh button. Its clickable state doubles as the
        // in-flight flag that onWeatherUpdateClick checks.
        weatherUpdateContainer.setOnClickListener(this);
    }

    private TextView tempUnitText;

    /**
     * Creates the fragment with an empty arguments bundle and logs its hash code.
     */
    public static NotifyFragmentNew newInstance() {
        NotifyFragmentNew fragment = new NotifyFragmentNew();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        LogUtil.info("new fragment : " + fragment.hashCode());
        return fragment;
    }

    /**
     * Runs loadNotify on the ThreadPoolUtil executor. The success path still binds views inside
     * activity.runOnUiThread.
     */
    private void loadNotifyAsync() {
        ThreadPoolUtil.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadNotify();
            }
        });
    }



    /**
     * Start time of the last notify request. It is set before the response arrives, so a failed
     * request also counts toward the hourly throttle.
     */
    long lastNotifyLoadTime = 0;


    NotifyListAdapter emojiAdapter;

    NotifyListAdapter iconAdapter;
    ResourceLoader<IconModel> iconLoader;
    ResourceLoader<WallpaperModel> wallpaperLoader;


    /**
     * Picks up to four random icons on the UI thread and shows them. A failure is ignored, so the
     * list keeps its current contents.
     */
    private ResourceCallback<IconModel> iconCallback = new ResourceCallback<IconModel>() {
        @Override
        public void onLoaded(final List<IconModel> list) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<IconModel> icons = new ArrayList<>();
                        // A fresh retry budget for this pick; a previous pick may have used it up.
                        retryCount = 0;
                        fillRandomSubset(list, icons);
                        iconList.clear();
                        iconList.addAll(icons);
                        if (iconAdapter != null) {
                            iconAdapter.setData(iconList);
                        }
                    }
                });
            }

        }

        @Override
        public void onFailed(int targetId) {
        }
    };
    /**
     * Same flow as iconCallback, but fillRandomSubset keeps only wallpapers of type 1 when there
     * are at least four to choose from.
     */
    private ResourceCallback<WallpaperModel> wallpaperCallback = new ResourceCallback<WallpaperModel>() {
        @Override
        public void onLoaded(final List<WallpaperModel> list) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<WallpaperModel> wallpapers = new ArrayList<>();
                        retryCount = 0;
                        fillRandomSubset(list, wallpapers);
                        wallpaperList.clear();
                        wallpaperList.addAll(wallpapers);
                        if (wallpaperAdapter != null) {
                            wallpaperAdapter.setData(wallpaperList);
                        }
                    }
                });
            }

        }

        @Override
        public void onFailed(int targetId) {
        }
    };


    /**
     * Uses the update area's clickability as a guard, so a second tap during a running refresh
     * returns at once. loadWeather re-enables the area in both its success and error callbacks.
     * The forced load skips the hourly throttle.
     */
    private void onWeatherUpdateClick() {
        synchronized (this) {
            if (!weatherUpdateContainer.isClickable()) {
                return;
            }
            weatherUpdateContainer.setClickable(false);
            if (updateTimeText != null) {
                updateTimeText.setText(activity.getString(R.string.updating));
            }
            loadWeather(true);
        }
    }


    /**
     * Appends empty slots carrying their indexes. With quickAppCount = 5, the slots get indexes 0
     * to 4. It does not clear the list first.
     */
    private void initQuickAppList() {
        for (int i = 0; i < quickAppCount; i++) {
            QuicAppModle quicAppModle = new QuicAppModle();
            quicAppModle.index = i;
            quickApps.add(quicAppModle);
        }
    }

    /**
     * Copies the package and app of each bound entry into the slot with the same index. Bound
     * entries whose index has no slot are ignored. If two entries share an index, the later one in
     * sorted order wins. A slot with no bound entry keeps whatever it held before.
     */
    private void bindQuickApps() {
        List<QuicAppModle> bindAppList = BpApplication.quickAppDb.getBoundApps();
        // Sorts with QuicAppModle's own natural ordering before matching.
        Collections.sort(bindAppList);
        for (int i = 0; i < bindAppList.size(); i++) {
            QuicAppModle bindApp = bindAppList.get(i);

            for (int j = 0; j < quickApps.size(); j++) {
                QuicAppModle quickApp = quickApps.get(j);
                if (quickApp.index == bindApp.index) {
                    quickApp.pkgName = bindApp.pkgName;
                    quickApp.app = bindApp.app;
                }
            }
        }
    }

    @Override
    public void releaseAds() {
        // Containers are emptied and hidden only when they actually hold a view; the ad references
        // are cleared in every case.
        if (adContainer != null && adContainer.getChildCount() != 0) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
        }
        nativeAd = null;
        nativeAdView = null;

        if (topNativeAdContainer != null && topNativeAdContainer.getChildCount() != 0) {
            topNativeAdContainer.removeAllViews();
            topNativeAdContainer.setVisibility(View.GONE);
        }
        topNativeAd = null;
        topNativeAdView = null;

        if (dialog != null && dialog.isShowing()) {
            // A dialog on a finishing or destroyed activity is left alone. The early return skips
            // only the dismiss, because it is the last step.
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
            dialog.dismiss();
        }
    }

    /**
     * Called when the page is shown. It logs the impression, updates the error banner and starts
     * all refreshes. Any exception is printed, so it does not reach the caller.
     */
    @Override
    public void onShow() {
        StatsUtil.logEvent("L_DeskTop", "Notify_UI", null, 0);

        try {
            if (!NetworkUtil.isConnected(ContextHolder.getContext())) {
                showError(R.string.network_unavailable);
            } else {
                hideErrorText();
            }
            refreshAll();
            // Issues a second loadNotify on the executor, besides the one inside refreshAll; the
            // timestamp throttle applies to it as well.
            loadNotifyAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline, it only cancels the resource loaders. Otherwise it throttles, requests the
     * notify JSON, and binds wallpapers, emoji and apps, then icons on the UI thread.
     */
    public void loadNotify() {
        if (!NetworkUtil.isConnected(ContextHolder.getContext())) {
            cancelLoaders();
            return;
        }
        long now = System.currentTimeMillis();
        // The throttle applies only while wallpapers are already shown. If the last start was 30
        // minutes ago it returns; after 61 minutes it loads again. An empty wallpaper list always
        // loads.
        if (wallpaperList != null
                && wallpaperList.size() != 0
                && now - lastNotifyLoadTime < getRefreshIntervalMillis(1)) {
            LogUtil.info("WARN:  --> Refresh notify interval is too short");
            return;
        }
        lastNotifyLoadTime = now;
        LogUtil.debug(TAG + " load notify !!!");
        NotifyRequest request = new NotifyRequest();
        Log.i(TAG, "url = " + request.getUrl());
        request.load(new RequestCallback() {
            @Override
            public void onSuccess(final String json) {

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Malformed JSON throws inside this try and is only printed, so
                                // every section keeps its previous content. A null model binds
                                // nothing.
                                final NotifyModel notify = parseNotifyModel(json);
                                if (notify != null) {
                                    bindWallpapers(notify);
                                    bindEmojiAndApps(notify);
                                    bindIcons(notify);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }


            }

            @Override
            public void onError(int errorCode) {
                LogUtil.info(TAG + " load notify error " + errorCode);
            }
        });

        // Both resource loaders are cancelled once the request has been issued, whatever its later
        // outcome.
        cancelLoaders();

    }

    /**
     * Public so callers outside the class can rebind slots. The event-bus observer also calls it
     * on the UI thread. If the adapter is not built yet, the exception is caught and printed.
     */
    public void refreshQuickApps() {
        bindQuickApps();
        try {
            quickAppAdapter.setData(quickApps);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    View iconsContainer;

    /**
     * Vertical icon list with 10 as the divider value. Only IconModel items react to taps, and
     * they go through openIcon with ad gating.
     */
    private void initIconSection(View root) {
        iconsContainer = root.findViewById(R.id.rl_icons);
        root.findViewById(R.id.iv_icon_more).setOnClickListener(this);
        iconsRecycler = root.findViewById(R.id.rv_icons);
        iconAdapter = new NotifyListAdapter();
        LinearLayoutManager iconLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        DividerHorizentol dividerHorizentol = new DividerHorizentol(10);
        iconsRecycler.setLayoutManager(iconLayoutManager);
        iconsRecycler.setAdapter(iconAdapter);
        iconsRecycler.addItemDecoration(dividerHorizentol);

        iconAdapter.setOnItemClickListener(new NotifyListAdapter.OnListItemClickListener() {
            @Override
            public void onItemClick(NotifyResModel data) {
                if (data instanceof IconModel) {
                    openIcon((IconModel) data, true);
                }
            }

        });
    }

    private TextView errorText;
    RecyclerView iconsRecycler;
    private TextView cityText;
    private RelativeLayout todayTempLayout;
    /**
     * Shared with weatherAdapter; bindWeather keeps at most four entries.
     */
    private List<Forecast> forecasts = new ArrayList<>();

    /**
     * Start time of the last weather load, compared against the hourly interval unless the load is
     * forced.
     */
    private long lastWeatherLoadTime = 0;

    /**
     * Slot width and gap are fixed fractions of the screen width. For 1080 px this gives (int)
     * 87.05 = 87 and (int) 89.96 = 89, and computeQuickAppCount then yields 6 slots.
     */
    private void initQuickAppSection(View root) {
        int itemWidth = (int) (screenWidth * 0.0806F);
        int itemSpace = (int) (screenWidth * 0.0833F);
        quickAppCount = computeQuickAppCount(screenWidth, itemWidth, itemSpace);
        quickAppRecycler = root.findViewById(R.id.rv_app_quick);
        quickAppAdapter = new QuickAppAdapter();
        quickAppAdapter.setItemWidth(itemWidth);
        quickAppAdapter.setOnItemClickListener(new QuickAppAdapter.OnQuickAppItemClickListener() {
            @Override
            public void onItemClick(final QuicAppModle data, View view, int position) {
                if (data == null || activity == null) {
                    return;
                }
                // Records the position of the last tapped slot.
                pendingCount = position;
                // Slots without a bound package do nothing here. A bound package with no launch
                // intent is skipped, and launch errors are printed.
                if (!TextUtils.isEmpty(data.pkgName)) {
                    try {
                        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(data.pkgName);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        DividerVerticalLeft dividerVerticalLeft = new DividerVerticalLeft(itemSpace);
        quickAppRecycler.setLayoutManager(layoutManager);
        quickAppRecycler.addItemDecoration(dividerVerticalLeft);
        quickAppRecycler.setAdapter(quickAppAdapter);
        // The slots must exist and be bound before the adapter gets the list, or it would show
        // empty slots.
        initQuickAppList();
        bindQuickApps();
        quickAppAdapter.setData(quickApps);
        // Every event-bus message triggers a full rebind on the UI thread, whatever its text.
        AppEventBus.getInstance().subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                quickAppSubscription = d;
            }

            @Override
            public void onNext(String msg) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshQuickApps();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void initSearch(View root) {
        root.findViewById(R.id.rl_search).setOnClickListener(this);

    }

    /**
     * Builds all sections in a fixed order. The quick-app and weather sections come first, and
     * errorText is looked up last, so showError and hideErrorText depend on this having run.
     */
    @SuppressLint("ResourceAsColor")
    private void initViews(View root) {
        initSearch(root);
        initQuickAppSection(root);
        initWeatherSection(root);

        adContainer = root.findViewById(R.id.frame_ad_container);
        weatherContentContainer = root.findViewById(R.id.rl_weather_content);
        searchContainer = root.findViewById(R.id.rl_search);
        personalizationContainer = root.findViewById(R.id.rl_personalization);
        scrollView = root.findViewById(R.id.scrollView);

        // Every scroll change forwards the new vertical position to the launcher.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setLauncherOffset(scrollY);
            }
        });
        topNativeAdContainer = root.findViewById(R.id.rl_top_nativead_container);

        initCleanSection(root);
        initEmojiSection(root);
        initIconSection(root);
        initWallpaperSection(root);
        initAppsSection(root);
        errorText = root.findViewById(R.id.tv_home_error);
    }

    /**
     * Assumes initViews has set errorText.
     */
    private void showError(int msgResId) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(msgResId);
    }

    int pendingCount;

    private View searchContainer;
    UnifiedNativeAdView topNativeAdView;

    /**
     * Finds the largest n with n × itemWidth + (n − 1) × itemSpace ≤ 0.9 × width, which is n ≤
     * (0.9 × width + itemSpace) / (itemWidth + itemSpace). For 1080 px: (972 + 89) / 176 = 6.03,
     * so n = 6; the result is capped at 6. A zero width gives 0 / 0 = NaN, which the cast turns
     * into 0 slots.
     */
    private int computeQuickAppCount(int width, int itemWidth, int itemSpace) {
        double w = width;
        w = 0.90 * w;
        w = w + itemSpace;
        w = w / (itemWidth + itemSpace);
        int cnt = (int) w;
        LogUtil.debug("quick app : item num = " + cnt);
        return cnt <= 6 ? cnt : 6;
    }


    /**
     * Config 0 is 10 minutes, 1 is 60 minutes, and any other value is 0, which means no throttle.
     * Both callers pass 1.
     */
    private long getRefreshIntervalMillis(int config) {
        final long ONE_MINUTE = 1000 * 60;

        switch (config) {
            case 0:
                return ONE_MINUTE * 10;
            case 1:
                return ONE_MINUTE * 60;
            default:
                return 0;
        }
    }

    // Picks up to four random items of the original list into the subset; wallpapers only of type 1.
    private <T> void fillRandomSubset(List<T> original, List<T> subset) {
        // A null list on either side leaves the subset untouched.
        if (original == null || subset == null) {
            return;
        }

        int originalSize = original.size();
        // With fewer than four items, everything is copied. Wallpapers are then taken whatever
        // their type.
        if (originalSize < 4) {
            subset.clear();
            subset.addAll(original);
            return;
        }
        // retryCount is a field, not a local, so the recursion shares it. Each caller resets it
        // before a pick; after 51 rounds the pick goes to the first-four fallback.
        if (retryCount <= 50) {
            // Ends the recursion once four items are held.
            if (subset.size() == 4) {
                return;
            }
            retryCount++;
            Random rand = new Random();

            // One round walks the list in order and keeps each item with probability one half, as
            // long as fewer than four are held. From 10 items, about 5 pass the coin on average,
            // and the round stops adding at the fourth.
            for (int i = 0; i < original.size(); i++) {
                T randomElement = original.get(i);
                if (rand.nextBoolean() && subset.size() < 4) {
                    if (!subset.contains(randomElement)) {
                        // Only wallpapers of type 1 qualify. If fewer than four qualify, the
                        // budget runs out and the fallback fills the subset with the first four
                        // items of any type.
                        if (randomElement instanceof WallpaperModel) {
                            WallpaperModel wallpaperModel = (WallpaperModel) randomElement;
                            if(wallpaperModel.wallpaperType == 1){
                                subset.add(randomElement);
                            }
                        } else {
                            subset.add(randomElement);
                        }

                    }
                }
            }

            // Each round keeps every item with probability one half, skipping ones already chosen,
            // until four are held. Recursion depth is bounded only by the retry budget.
            if (subset.size() < 4) {
                fillRandomSubset(original, subset);
            }
        } else {
            // try many times, can not get 4 items, so just fill subset with first 4 items of original list
            subset.clear();
            // The caller's list is cleared first, so items from the failed rounds do not remain.
            if (original.size() < 4) {
                subset.addAll(original);
            } else {
                subset.addAll(original.subList(0, 4));
            }
        }


        return;
    }

    /**
     * Replaces the icon list with every server icon, not a random subset, and hides the section
     * when the server sends none. An empty adapter gets its data through post on the recycler's
     * message queue; a filled one is updated at once.
     */
    private void bindIcons(final NotifyModel data) {
        if (data.icon != null && data.icon.size() != 0) {
            setIconsVisible(true);
            iconList.clear();
            for (NotifyResModel iconModel : data.icon) {
                iconList.add(iconModel);
            }
            if (iconAdapter != null) {
                if (iconAdapter.getDataCount() == 0) {
                    iconsRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            iconAdapter.setData(iconList);
                        }
                    });
                } else {
                    iconAdapter.setData(iconList);
                }
            }
        } else {
            setIconsVisible(false);
        }
    }

    /**
     * Same pattern as bindIcons for the wallpaper grid. The server list replaces any random pick
     * the wallpaper loader made.
     */
    private void bindWallpapers(NotifyModel data) {
        if (data.wallpaper != null && data.wallpaper.size() != 0) {
            setWallpaperVisible(true);
            wallpaperList.clear();
            for (WallpaperModel wallpaperModel : data.wallpaper) {
                wallpaperList.add(wallpaperModel);
            }
            if (wallpaperAdapter != null) {
                if (wallpaperAdapter.getDataCount() == 0) {
                    wallpaperRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            wallpaperAdapter.setData(wallpaperList);
                        }
                    });
                } else {
                    wallpaperAdapter.setData(wallpaperList);
                }
            }
        } else {
            setWallpaperVisible(false);
        }
    }

    /**
     * A null weather hides the block. Otherwise, when the block exists, it shows the block and the
     * update time and binds up to four forecasts. The first forecast supplies the today icon, and
     * the current observation and the location fill the today fields and the city.
     */
    private void bindWeather(@Nullable final Weather weather) {
        if (weather == null) {
            setWeatherVisible(false);
        } else {
            if (weatherLayout != null) {
                setWeatherVisible(true);

                updateWeatherTime();

                List<Forecast> forecastList = weather.forecasts;
                if (forecastList != null && forecastList.size() > 0) {
                    this.forecasts.clear();
                    // Seven forecasts from the server become the first four.
                    for (int i = 0; i < 4 && i < forecastList.size(); i++) {
                        Forecast f = forecastList.get(i);
                        f.iconPrefix = weatherIconPrefix;
                        this.forecasts.add(f);

                    }
                    Forecast todayForecast = this.forecasts.get(0);
                    if (todayForecast != null) {
                        if (todayIcon != null) {
                            ImageUtil.loadImage(todayIcon, todayForecast.getIconUrl());
                        }
                    }

                    if (weatherAdapter != null) {
                        weatherAdapter.notifyDataSetChanged();
                    }

                    // Without a current observation or a location, the today fields or the
                    // city keep their earlier text.
                    if (weather.current_observation != null && weather.current_observation.condition != null) {
                        Condition condition = weather.current_observation
                                .condition;

                        // The temperature is turned into text by string concatenation, and the
                        // unit label is shown only now.
                        todayTempText.setText("" + condition.temperature);
                        tempUnitText.setVisibility(View.VISIBLE);

                        todayCondText.setText(condition.text);
                        todayTempLayout.setVisibility(View.VISIBLE);
                    }

                    City location = weather.location;
                    if (location != null && location.city != null) {
                        cityText.setText(location.city);
                        // The city is also saved in Prefs whenever it is shown.
                        Prefs.getInstance().saveCity(location.city);
                    }
                }
            }
        }
    }

    /**
     * Public entry for reporting a finished junk clean. The size always updates the labels, and
     * zero also shows a centred toast. Any failure, such as a null activity, is printed.
     */
    public void onJunkCleaned(long cleaned) {
        try {
            updateJunkProgress(cleaned);
            if (cleaned == 0) {
                Toast toast = Toast.makeText(BpApplication.getAppContext(), activity.getString(R.string.junk_clean_already), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for reporting a finished boost. Zero or a negative value shows the optimal
     * message; otherwise the formatted size plus the released suffix. Afterwards the free-memory
     * percentage is recomputed for the label and the donut.
     */
    public void onMemoryBoosted(long boostedBytes) {
        try {
            String sizeStr = boostedBytes <= 0 ?
                    activity.getString(R.string.optimal_now) :
                    Formatter.formatFileSize(BpApplication.getAppContext(), boostedBytes) + activity.getString(R.string.boost_released);
            Toast toast = Toast.makeText(BpApplication.getAppContext(), sizeStr, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            updatedBoostPercent = computeMemoryPercent();
            boostProgressText.setText("" + updatedBoostPercent);
            boostDonut.setProgress(updatedBoostPercent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The null check lets visibility calls arrive before initViews without failing; the same holds
     * for the other section setters.
     */
    private void setIconsVisible(boolean visible) {
        if (iconsContainer == null) {
            return;
        }
        if (visible) {
            iconsContainer.setVisibility(View.VISIBLE);
        } else {
            iconsContainer.setVisibility(View.GONE);
        }
    }

    private void setPersonalizationVisible(boolean visible) {
        if (personalizationContainer == null) {
            return;
        }
        if (visible) {
            personalizationContainer.setVisibility(View.VISIBLE);
        } else {
            personalizationContainer.setVisibility(View.GONE);
        }
    }

    RecyclerView emojiRecycler;

    int emojiItemHeight;

    /**
     * Vertical emoji list with 10 as the divider value. Item height is half the recycler's width,
     * read in a posted runnable after the view has a size. A 1000 px width gives 1000 × 500 items.
     */
    private void initEmojiSection(View root) {
        emojiContainer = root.findViewById(R.id.rl_emoji);
        root.findViewById(R.id.iv_emoji_more).setOnClickListener(this);
        emojiRecycler = root.findViewById(R.id.rv_emoji);
        emojiAdapter = new NotifyListAdapter();
        emojiRecycler.post(new Runnable() {
            @Override
            public void run() {
                int width = emojiRecycler.getWidth();
                emojiItemHeight = (int) (width * 0.5F);
                emojiAdapter.setItemSize(width, emojiItemHeight);
            }
        });
        LinearLayoutManager emojiLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        DividerHorizentol dividerHorizentol = new DividerHorizentol(10);
        emojiRecycler.setLayoutManager(emojiLayoutManager);
        emojiRecycler.setAdapter(emojiAdapter);
        emojiRecycler.addItemDecoration(dividerHorizentol);

        emojiAdapter.setOnItemClickListener(new NotifyListAdapter.OnListItemClickListener() {
            @Override
            public void onItemClick(NotifyResModel data) {
                // Only EmojiType items react to taps; their sticker pack goes through
                // openStickerPack with ad gating.
                if (data instanceof EmojiType) {
                    openStickerPack(((EmojiType) data).getStickerPack(), true);
                }
            }
        });
    }

    /**
     * A tap shows the interstitial when one is loaded and AppStateUtil does not ask to skip ads;
     * the pack then opens from the ad's close callback. Without an ad it recurses with isClick
     * false and opens EmojiDetailActivity with the pack under param_name. pendingType is set to 1
     * even for a null pack.
     */
    public void openStickerPack(StickerPack stickerPack, boolean isClick) {
        pendingType = 1;
        if (stickerPack != null) {
            pendingPack = stickerPack;
            if (isClick) {
                if (interstitialAd != null && interstitialAd.isLoaded() && !AppStateUtil.shouldSkipAd()) {
                    interstitialAd.show();
                } else {
                    openStickerPack(stickerPack, false);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("param_name", stickerPack);
                openActivity(EmojiDetailActivity.class, bundle);
            }
        }

    }

    /**
     * Two-column grid of recommended apps. A tap starts the package's launch intent. A missing
     * intent does nothing, and any exception, such as a detached fragment, is swallowed.
     */
    private void initAppsSection(View root) {
        appsContainer = root.findViewById(R.id.rl_apps);
        appsRecycler = root.findViewById(R.id.rv_apps);
        appsAdapter = new NotifyGridAdapter(true);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        NotifyGridItemDecoration decoration = new NotifyGridItemDecoration(activity, 6, 6);
        appsRecycler.setAdapter(appsAdapter);
        appsRecycler.setLayoutManager(layoutManager);
        appsRecycler.addItemDecoration(decoration);

        appsAdapter.setOnItemClickListener(new NotifyGridAdapter.OnGridItemClickListener() {
            @Override
            public void onItemClick(NotifyResModel data) {
                APPCommModel model = (APPCommModel) data;
                String pkg = model.packName;
                Intent intent;
                try {
                    intent = getActivity().getPackageManager().getLaunchIntentForPackage(pkg);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Its only caller, loadNotify, passes a non-null model. Emoji and app sections are shown or
     * hidden independently, depending on whether their lists are non-empty.
     */
    private void bindEmojiAndApps(@Nullable final NotifyModel data) {
        if (data == null) {
            setPersonalizationVisible(false);
        }
        setPersonalizationVisible(true);

        if (data.emoji != null && data.emoji.size() != 0) {
            setEmojiVisible(true);
            emojiList.clear();
            for (EmojiType emojiType : data.emoji) {
                emojiList.add(emojiType);
            }
            if (emojiAdapter != null) {
                // For the first fill, the item size is recomputed from the recycler's current
                // width before the data is set.
                if (emojiAdapter.getDataCount() == 0) {
                    int width = emojiRecycler.getWidth();
                    emojiItemHeight = (int) (width * 0.5F);
                    emojiAdapter.setItemSize(width, emojiItemHeight);
                    emojiAdapter.setData(emojiList);
                } else {
                    emojiAdapter.setData(emojiList);
                }
            }
        } else {
            setEmojiVisible(false);
        }
        if (data.app != null && data.app.size() != 0) {
            setAppsVisible(true);
            appList.clear();
            for (APPCommModel appModel : data.app) {
                appList.add(appModel);
            }
            if (appsAdapter != null) {
                // Same deferred first fill through post as the icon and wallpaper lists.
                if (appsAdapter.getDataCount() == 0) {
                    appsRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            appsAdapter.setData(appList);
                        }
                    });
                } else {
                    appsAdapter.setData(appList);
                }
            }
        } else {
            setAppsVisible(false);
        }
    }

    /**
     * Parses with a new Gson instance. A syntax error throws and is caught in loadNotify's
     * runnable.
     */
    private NotifyModel parseNotifyModel(String jsonStr) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, NotifyModel.class);
    }

    private void setWallpaperVisible(boolean visible) {
        if (wallpaperContainer == null) {
            return;
        }
        if (visible) {
            wallpaperContainer.setVisibility(View.VISIBLE);
        } else {
            wallpaperContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Always goes through runOnUiThread, which runs immediately on the UI thread and otherwise
     * queues the work. Hiding also resets the launcher scroll offset to 0. Nothing happens while
     * the fragment is detached.
     */
    private void setWeatherVisible(final boolean visible) {

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!visible) {
                        if (weatherContentContainer != null) {
                            weatherContentContainer.setVisibility(View.GONE);
                        }
                        setLauncherOffset(0);
                    } else {
                        if (weatherContentContainer != null) {
                            weatherContentContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    private void setEmojiVisible(boolean visible) {
        if (emojiContainer == null) {
            return;
        }
        if (visible) {
            emojiContainer.setVisibility(View.VISIBLE);
        } else {
            emojiContainer.setVisibility(View.GONE);
        }
    }

    private void setAppsVisible(boolean visible) {
        if (appsContainer == null) {
            return;
        }
        if (visible) {
            appsContainer.setVisibility(View.VISIBLE);
        } else {
            appsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the two clean tiles and shows the current free-memory percentage in the boost label
     * and donut. The junk labels stay as inflated until updateJunkProgress runs.
     */
    private void initCleanSection(View root) {
        cleanContainer = root.findViewById(R.id.rl_clean_container);
        root.findViewById(R.id.rl_boost_clean).setOnClickListener(this);
        root.findViewById(R.id.rl_junk_clean).setOnClickListener(this);

        boostProgressText = root.findViewById(R.id.tv_boost_progress);
        boostUnitText = root.findViewById(R.id.tv_boost_unit);
        junkProgressText = root.findViewById(R.id.tv_junk_progress);
        junkUnitText = root.findViewById(R.id.tv_junk_unit);
        boostDonut = root.findViewById(R.id.boost_clean_progress);
        junkDonut = root.findViewById(R.id.junk_clean_progress);
        initialBoostPercent = computeMemoryPercent();
        boostProgressText.setText("" + initialBoostPercent);

        boostDonut.setProgress(initialBoostPercent);

    }

    private DonutProgress boostDonut;
    private DonutProgress junkDonut;

    /**
     * SizeFormatUtil's result is used only when it has exactly two parts: the number for the
     * progress label and the unit for the unit label.
     */
    private void updateJunkProgress(long clean) {
        try {
            String[] units = SizeFormatUtil.formatSize(clean);
            if (units != null && units.length == 2 && junkUnitText != null && junkProgressText != null) {
                junkProgressText.setText(units[0]);
                junkUnitText.setText(units[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry for weather at a given location. It has no throttle and does not touch
     * lastWeatherLoadTime or the update area's clickability. An error hides the block.
     */
    public void loadWeatherForLocation(LocationModel location) {
        LocationWeatherLoader loader = new LocationWeatherLoader();
        loader.setLocation(location);
        loader.load(new WeatherCallback() {
            @Override
            public void onSuccess(final Weather weather) {

                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindWeather(weather);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
                setWeatherVisible(false);
            }
        });
    }

    /**
     * Unless forced, it returns when the last start was less than an hour ago. The timestamp is
     * set before the request, so a failed load also waits the full hour. Both outcomes re-enable
     * the update area on the UI thread before binding or hiding.
     */
    public void loadWeather(boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastWeatherLoadTime < getRefreshIntervalMillis(1)) {
            LogUtil.info("WARN:  --> Refresh notify interval is too short");
            return;
        }
        lastWeatherLoadTime = now;
        WeatherLoader loader = new WeatherLoader();
        loader.load(new WeatherCallback() {
            @Override
            public void onSuccess(final Weather weather) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (weatherUpdateContainer != null) {
                                weatherUpdateContainer.setClickable(true);
                            }
                            bindWeather(weather);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (weatherUpdateContainer != null) {
                                weatherUpdateContainer.setClickable(true);
                            }
                            setWeatherVisible(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * Mirrors openStickerPack for icons. A tap may show the interstitial first, with the icon kept
     * in selectedIcon. Otherwise IconsActivity opens with the model under iconModel. pendingType
     * is set to 2 even for a null model.
     */
    public void openIcon(IconModel model, boolean isClick) {
        pendingType = 2;
        if (model != null) {
            selectedIcon = model;

            if (isClick) {
                if (interstitialAd != null && interstitialAd.isLoaded() && !AppStateUtil.shouldSkipAd()) {
                    interstitialAd.show();
                } else {
                    openIcon(model, false);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("iconModel", model);
                openActivity(IconsActivity.class, bundle);
            }
        }
    }


}
