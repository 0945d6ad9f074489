/*
 * Builds and starts Android intents that open other apps, system settings pages, store listings,
 * in-app screens and share sheets, mostly catching launch failures and falling back to a simpler
 * target. The share flows first render images off the main thread through ShareImages on RxJava's
 * io scheduler, then deliver the result on the main thread, either to a ResultCallback or straight
 * into shareImageFile or shareText. The async helpers report code 0 with ShareImages' result on
 * success and code 999 with -1 on any error, so callers test result >= 0. Every method is static
 * and the class keeps no state.
 */
package app.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

import stats.Analytics;
import app.util.ProcessUtils;
import top.peldera.moloc.R;
import top.peldera.moloc.base.ResultCallback;
import app.poi.MapPoiOb;
import top.peldera.moloc.ui.HomeActivity;
import top.peldera.moloc.ui.SettingActivity;
import top.peldera.moloc.ui.h5.H5Activity;
import ui.util.AndroidUtils;

public class IntentHelper {
	
	/**
	 * Writes the message only when the tag is loggable at that priority and returns Log.println's
	 * count; otherwise it writes nothing and returns 0.
	 */
	public static int printLogIfLoggable(int priority, String tag, String msg) {
		if (Log.isLoggable(tag, priority)) {
			return Log.println(priority, tag, msg);
		}
		return 0;
	}

	/**
	 * Forwards the installed-package check for the hard-coded package, made against the
	 * application context from ProcessUtils.
	 */
	public static final boolean isAlipayInstalled() {
		if(AndroidUtils.isPackageInstalled(ProcessUtils.getApplication(), "com.eg.android.AlipayGphone")){
			return true;
		}
		return false;
	}

	public static final boolean isWeChatInstalled() {
		if(AndroidUtils.isPackageInstalled(ProcessUtils.getApplication(), "com.tencent.mm")){
			return true;
		}
		return false;
	}

	/**
	 * 打开支付宝，失败时尝试直接启动
	 */
	public static final boolean openAlipayScan(@NonNull Context context) {
		// ret stays false when an exception other than ActivityNotFoundException is thrown,
		// because that catch does not retry.
		boolean ret = false;
		try {
			String url = "alipayqr://platformapi/startapp?saId=10000007";
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setPackage("com.eg.android.AlipayGphone");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// FLAG_ACTIVITY_NEW_TASK lets this start work from a non-Activity context such as the
			// application.
			context.startActivity(intent);
			ret = true;
		} catch(ActivityNotFoundException e) {
			e.printStackTrace();
			// No activity handles the deep link, so the app's plain launch screen is tried
			// instead, and its outcome becomes the result.
			ret = launchApp(context, "com.eg.android.AlipayGphone");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Any exception thrown while resolving or starting the package's launch intent is printed and
	 * reported as false.
	 */
	private static final boolean launchApp(@NonNull Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			context.startActivity(packageManager
					.getLaunchIntentForPackage(packageName));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 直接打开浏览器
	 */
	public static final boolean openUrlInBrowser(@NonNull final Activity activity, @NonNull String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 1000 is fixed, so the caller's onActivityResult sees 1000 for this
			// launch.
			activity.startActivityForResult(intent, 1000);
			activity.overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
			return true;
		} catch(ActivityNotFoundException e) {
			// Only ActivityNotFoundException is caught here; any other exception reaches the
			// caller.
			e.printStackTrace();
		}
		return false;
	}

	public static final boolean openUrlOrFallback(@NonNull Activity activity, String url, String title) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
		} catch(ActivityNotFoundException e) {
			e.printStackTrace();
			H5Activity.start(activity, title, url);
		}
		// Always true: a missing handler falls back to the in-app H5Activity page with the given
		// title, and only other exceptions escape.
		return true;
	}

	/**
	 * open developer settings
	 */
	public static final void openDeveloperSettings(@NonNull Activity activity, boolean developerOptions) {
		Intent intent = new Intent();
		int requestCode;
		// The distinct request codes, 11 for developer options and 10 for device info, let
		// onActivityResult tell which page returned.
		if(developerOptions) {
			//开发者设置页面
			intent.setAction(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
			requestCode = 11;
		} else {
			//关于页面，（型号）
			intent.setAction(Settings.ACTION_DEVICE_INFO_SETTINGS);
			requestCode = 10;
		}
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Nothing catches a missing handler here, so ActivityNotFoundException reaches the caller.
		activity.startActivityForResult(intent, requestCode);
	}

	public static final void openLocationSettings(@NonNull Object act, int req) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// act is an Object so that either a Fragment or an Activity can start the page; any other
		// type silently starts nothing.
		if(act instanceof Fragment) {
			((Fragment)act).startActivityForResult(intent, req);
		} else if (act instanceof Activity){
			((Activity)act).startActivityForResult(intent, req);
		}
	}

	/**
	 * 打开市场
	 *
	 * @param appPackage 要打开详情页的应用包名
	 */
	public static boolean openMarket(@NonNull Object act, @NonNull String appPackage, int req, @Nullable String marketPackage) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
			// With no market package, any app that handles market links may open the page.
			if(!TextUtils.isEmpty(marketPackage)) {
				//限定具体的包的名称
				intent.setPackage(marketPackage);
			}
			// If the fragment is detached, getActivity() is null and the resulting exception is
			// caught below, so the method returns false.
			if(act instanceof Fragment) {
				((Fragment)act).startActivityForResult(intent, req);
				((Fragment) act).getActivity().overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
			} else if (act instanceof Activity){
				((Activity)act).startActivityForResult(intent, req);
				((Activity) act).overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// False only when the start threw; true even if act was neither a Fragment nor an Activity.
		return true;
	}

	/**
	 * 打开首页
	 */
	public static final void openHome(@NonNull final Context context, Bundle bundle) {
		Intent intent = new Intent(context, HomeActivity.class);
		// With CLEAR_TOP, a HomeActivity already in the task is brought forward and the activities
		// above it are finished.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ContextCompat.startActivity(context, intent, bundle);
	}

	/**
	 * 打开通知页
	 */
	public static final void openNotificationSettings(@NonNull final Activity activity, int req) {
		String pkgName = activity.getPackageName();
		int appUid = activity.getApplicationInfo().uid;
		Exception failure = null;
		try {
			Intent intent = new Intent();
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("android.provider.extra.APP_PACKAGE", pkgName);
			// The package and uid go in both the android.provider extra keys and the bare
			// app_package and app_uid keys, so settings screens that read either set find this
			// app.
			intent.putExtra("android.provider.extra.CHANNEL_ID", appUid);
			intent.putExtra("app_package", pkgName);
			intent.putExtra("app_uid", appUid);
			activity.startActivity(intent);
		} catch(Exception e) {
			e.printStackTrace();
			failure = e;
		}
		// Runs only after the first start threw; it opens this app's details page through a URI of
		// the form package:<pkgName>, and this second start is not guarded.
		if(null != failure) {
			//应用详情
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", pkgName, null));
			activity.startActivity(intent);
		}
	}

	/**
	 * open the app's settings page
	 */
	public static final void openSettings(@NonNull final Fragment fragment, int req) {
		fragment.startActivity(new Intent(fragment.getActivity(), SettingActivity.class));
		// The transition is applied through the host activity, so the fragment must be attached
		// when this is called.
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	public static final boolean openWeChatScan(@NonNull Context context) {
		boolean ret = false;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Starts an explicit component in the hard-coded package rather than resolving a URI;
			// when that component cannot be found it falls back to launchApp, as openAlipayScan
			// does.
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.setComponent(cmp);
			intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			ret = true;
		} catch(ActivityNotFoundException e) {
			e.printStackTrace();
			ret = launchApp(context, "com.tencent.mm");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 尝试生成分享图，生成后可以立即分享；
	 * 没有生成则分享文本
	 */
	public static final void shareWhenCached(final @NonNull Fragment fragment) {
		// The host activity is read before the async work starts, and the callback later shares
		// through that same Activity.
		final Activity host = fragment.getActivity();
		cacheAppShareImage(host, new ResultCallback<Integer>() {
			@Override
			public void onResult(int retCode, Integer result) {
				// The image renders asynchronously, so sharing is skipped if the fragment was
				// removed in the meantime.
				if(!fragment.isAdded()) {
					return;
				}
				// result is ShareImages' value for kind 1, or -1 from the error path; a
				// nonnegative value means the cached kind 1 file is shared, otherwise plain text
				// is.
				if (result >= 0) {
					shareImageFile(host, host.getString(R.string.share_app_title), host.getString(R.string.share_app_label),
							ShareImages.getShareFile(1));
				} else {
					shareText(host, host.getString(R.string.share_app_title), host.getString(R.string.share_app_label));
				}
			}
		});
	}

	public static final boolean shareImageFile(@NonNull Activity act, String title, String message, @NonNull File file) {
		// The authority is the package name plus ".fileprovider", for example
		// "com.example.fileprovider", and it must match a FileProvider declared in the manifest or
		// getUriForFile throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(act,act.getPackageName() + ".fileprovider",file);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setDataAndType(uri, "image/*");
		// ClipData together with FLAG_GRANT_READ_URI_PERMISSION lets the app picked in the chooser
		// read the content URI; setFlags replaces any earlier flags.
		intent.setClipData(ClipData.newUri(act.getContentResolver(), title, uri));
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		act.startActivity(Intent.createChooser(intent,title));
		return true;
	}

	/**
	 * 产生只生成分享图的后台任务
	 */
	public static final void cacheAppShareImage(@NonNull final Context context, @NonNull final ResultCallback<Integer> callback) {
		Observable.fromCallable(new Callable<Integer>() {
			@Override
			public Integer call() {
				return ShareImages.cacheShareImage(context.getApplicationContext(), 1, context.getString(R.string.share_app_image_url));
			}
		})
		.subscribeOn(Schedulers.io())
		.unsubscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer result) {
				callback.onResult(0, result);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) {
				throwable.printStackTrace();
				// Any error while rendering becomes code 999 with result -1, which shareWhenCached
				// treats as a failure and answers by sharing text.
				callback.onResult(999, -1);
			}
		});
	}

	/**
	 * poi 的分享，基本都可以显示二维码
	 */
	public static final boolean shareLocation(@NonNull final Activity act, @NonNull final MapPoiOb poi) {
		// The coordinates are joined as "lat, lng", so lat 30.5 and lng 114.3 give "30.5, 114.3"
		// in the formatted label.
		final String shareMessage = act.getString(R.string.share_poi_label, poi.title, poi.lat + ", " + poi.lng);
		//如果没有设置扩展状态
		if(TextUtils.isEmpty(poi.extra)) {
			shareText(act, act.getString(R.string.share_poi_title), shareMessage);
			Analytics.getInstance().onEvent("click_share_pos", 1);
			return true;
		}
		File mapScreenShot = new File(poi.extra);
		if(mapScreenShot.exists()) {
			//如果存在地图截图，则尝试增加二维码
			Observable.fromCallable(new Callable<File>() {
				@Override
				public File call() {
					// An image already cached for this poi id is reused instead of rendering a new
					// one.
					File shareFile = ShareImages.getCachedShareFile(poi.pid);
					if(null != shareFile) {
						return shareFile;
					}
					// The kind 2 base image is cached first, and the poi is drawn onto it only if
					// that succeeds and the activity is still alive; a null return makes RxJava
					// 2's fromCallable emit a NullPointerException, so the error consumer shares
					// text instead.
					int ret = ShareImages.cacheShareImage(act, 2, act.getString(R.string.share_poi_qrcode_url));
					if (ret >= 0 && !act.isFinishing()) {
						return ShareImages.makeShareQrImage(act, ShareImages.getShareFile(2), poi);
					}
					return null;
				}
			})
			.subscribeOn(Schedulers.io())
			.unsubscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Consumer<File>() {
				@Override
				public void accept(File qrFile) {
					// The activity may have finished while the image rendered, and in that case
					// nothing is shared.
					if(act.isFinishing()) {
						return;
					}
					shareImageFile(act, poi.title, shareMessage, qrFile);
					Analytics.getInstance().onEvent("click_share_pos", 1);
				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) {
					throwable.printStackTrace();
					if(act.isFinishing()) {
						return;
					}
					shareText(act, act.getString(R.string.share_poi_title), shareMessage);
					Analytics.getInstance().onEvent("click_share_pos", 1);
				}
			});
		} else {
			//如果不存在传递的地图截图，则分享位置信息文本
			shareText(act, act.getString(R.string.share_poi_title), shareMessage);
			Analytics.getInstance().onEvent("click_share_pos", 1);
		}
		// True on every path, even while the image share is still pending; the analytics event is
		// logged only when a share sheet actually opens.
		return true;
	}

	/**
	 * 以文本分享的形式进行分享
	 */
	public static final boolean shareText(@NonNull Activity act, String subject, String message) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, message);
		intent.setType("text/plain");
		// createChooser shows a picker every time, and subject is used only as the chooser title,
		// not as EXTRA_SUBJECT.
		act.startActivity(Intent.createChooser(intent,subject));
		return true;
	}

	/**
	 * 在后台生成类型 4 的分享图
	 */
	public final static void cacheAlipayRewardCode(final @NonNull Context context, final @NonNull ResultCallback<Integer> callback) {
		// The callback gets the same codes as in cacheShareImageAsync: 0 with the result, or 999
		// with -1.
		cacheShareImageAsync(context, 4, context.getString(R.string.reward_ali_qrcode_url), callback);
	}

	/**
	 * Same pipeline as cacheAppShareImage, but the caller chooses the kind and the URL; the kinds
	 * used in this class are 1, 2, 4 and 5.
	 */
	public static final void cacheShareImageAsync(final @NonNull Context context, final int kind, final String url, final @NonNull ResultCallback<Integer> callback) {
		Observable.fromCallable(new Callable<Integer>() {
			@Override
			public Integer call() {
				return ShareImages.cacheShareImage(context.getApplicationContext(), kind, url);
			}
		})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>() {
					@Override
					public void accept(Integer result) {
						callback.onResult(0, result);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) {
						throwable.printStackTrace();
						callback.onResult(999, -1);
					}
				});
	}

	/**
	 * 在后台生成类型 5 的分享图
	 */
	public final static void cacheWeChatRewardCode(final @NonNull Context context, final @NonNull ResultCallback<Integer> callback) {
		cacheShareImageAsync(context, 5, context.getString(R.string.reward_ww_qrcode_url), callback);
	}
}
