/*
 * Checks the server for a newer app version, asks the user whether to update, then downloads the
 * APK on a background task and hands it to the system installer. init posts the local version to
 * the update endpoint; a "2" code sends the user back to login, and a "1" code parses VersionInfo
 * into the static info field and calls handleData. handleData shows a non-cancelable prompt whose
 * accept button calls downloadApk, which checks the path, shows a progress dialog and starts
 * DownLoadTask. The static fields ctx, info and mDownloadDialog carry state between these steps,
 * so init must run before any of the later steps.
 */
package com.dalnetec.hongbao.utils;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalnetec.hongbao.activity.LoginActivity;
import com.dalnetec.hongbao.bean.VersionInfo;
import com.dalnetec.hongbao.res.UrlRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateUtil {

	/**
	 * Set by init and read later by DownLoadTask for the download path and for launching the
	 * installer.
	 */
	private static Context ctx;
	/**
	 * Holds the last parsed server response; handleData and downloadApk read this field rather
	 * than their own parameters.
	 */
	private static VersionInfo info;
	private static ProgressDialog mDownloadDialog;
	private static String appurl;

	/**
	 * 初始化更新
	 */
	public static void init(final Context ctx) {
		// Stored statically because DownLoadTask keeps no context of its own and reads this one.
		UpdateUtil.ctx = ctx;
		OkGo.<String> post(UrlRes.HOME_URL + UrlRes.update).tag(ctx)
				.params("vsn_code", BaseActivity.getLocalVersion(MyApp.context) + "")
				.params("app_code", BaseActivity.getLocalVersion(MyApp.context) + "")
				.params("app_type", "android").execute(new StringCallback() {
					@TargetApi(Build.VERSION_CODES.N)
					@Override
					public void onSuccess(Response<String> response) {
						// The "code" string from the JSON body picks the branch; any other value,
						// or a missing code (read as ""), does nothing.
						if ("2".equals(JSONUtils.getString(response.body(), "code", ""))) {
							// Clearing the stored token before opening LoginActivity and closing
							// all activities forces a fresh login.
							PreferenceUtils.setPrefString(MyApp.getInstance(), "token", "");
							ctx.startActivity(new Intent(ctx, LoginActivity.class));
							ActivityUtils.getActivityManager().finishAllActivity();
						} else if ("1".equals(JSONUtils.getString(response.body(), "code", ""))) {
							info = JSON.parseObject(JSONUtils.getString(response.body(), "data", ""), VersionInfo.class);
							if (info != null) {
								handleData(info, ctx);
							}

						}
					}
				});
	}

	private static void handleData(final VersionInfo data, final Context ctx) {
		if (data != null) {
			int versionCode = BaseActivity.getLocalVersion(ctx);
			// The update is offered only when the server's vsn_code, converted through
			// StrUtil.nullToInt, is strictly greater than the installed version code.
			if (versionCode < StrUtil.nullToInt(info.getVsn_code())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage("发现新版本，是否更新？");
				AlertDialog alertDialog = builder.setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						downloadApk(ctx);
					}
				}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Declining closes every activity, so the app is not usable without taking
						// the update.
						ActivityUtils.getActivityManager().finishAllActivity();
					}
				}).create();
				alertDialog.setCancelable(false);// 点击返回不能关闭dialog
				alertDialog.show();
			}

		}
	}

	private static void downloadApk(Context ctx) {
		// Stored in the static appurl and passed to the task as its first parameter.
		appurl = info.getVsn_path();
		if (TextUtils.isEmpty(appurl)) {
			T.showLong(ctx, "请联系管理员进行更新");
			return;
		} else if (!appurl.toLowerCase().endsWith("apk")) {
			T.showLong(ctx, "请检查安装包的路径");
			return;
		}
		mDownloadDialog = new ProgressDialog(ctx);
		mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDownloadDialog.setTitle("程序更新下载");
		mDownloadDialog.setMessage("正在下载，请稍后……");
		mDownloadDialog.setCancelable(true);
		mDownloadDialog.show();
		mDownloadDialog.setCancelable(false);// 不能取消下载

		// Runs doInBackground off the UI thread with appurl as params[0]; onPostExecute then runs
		// on the UI thread with the result.
		new DownLoadTask(ctx).execute(appurl, "");
	}

	/**
	 * Streams the URL into data.apk under the download directory and, when a file comes back,
	 * opens it with the package installer.
	 */
	private static class DownLoadTask extends AsyncTask<String, Integer, File> {
		int mCount = 0;

		public DownLoadTask(Context ctx) {
		}

		@Override
		protected File doInBackground(String... params) {
			String urlStr = params[0];
			InputStream input = null;
			OutputStream output = null;
			File file = null;
			try {
				// The file name is fixed, so each download replaces the previous one.
				String apkFile = getAppdownloadPath(ctx) + "/data.apk";
				File updateDir = new File(getAppdownloadPath(ctx));

				if (!updateDir.exists()) {
					updateDir.mkdir();
				}

				file = new File(apkFile);

				try {

					// An existing file is deleted and recreated so the copy starts from an empty
					// file.
					if (file.exists()) {
						file.delete();
						if (file.isFile()) {

						}
					}
					file.createNewFile();

					// 构造URL
					URL url = new URL(urlStr);
					// 打开连接
					HttpURLConnection con = (HttpURLConnection) url.openConnection();
					input = con.getInputStream();
					output = new FileOutputStream(file);
					// 4K的数据缓冲
					byte[] bs = new byte[1024 * 4];
					// 读取到的数据长度
					int len;
					// Copies in 4 KB chunks until read returns -1 at end of stream; a 10,000-byte
					// APK takes reads of 4096, 4096 and 1808 bytes.
					while ((len = input.read(bs)) != -1) {
						output.write(bs, 0, len);
					}
					output.flush();
					return file;
				} catch (Exception e) {
					e.printStackTrace();
					// Any error while creating the file or downloading returns null, which makes
					// onPostExecute skip the installer.
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					output.close();
					input.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return file;
		}

		@Override
		protected void onPostExecute(File result) {
			try {
				// The progress dialog is dismissed whether or not the download produced a file.
				mDownloadDialog.dismiss();
				if (result != null) {
					Intent intent = new Intent();
					// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
					// that may not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
					ctx.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Compares signers as sets, so order does not matter. Any exception counts as a mismatch.
	 */
	public static boolean hasSameSignature(Context ctx, File apk) {
		try {
			PackageManager pm = ctx.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			// Returns false when the archive cannot be parsed or has no signers, the installed
			// package reports none, or the archive's package name differs from this app's.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !ctx.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// An extra or missing signer on either side makes the two sets unequal.
			return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 获取软件下载路径
	 */
	private static String getAppdownloadPath(Context ctx) {
		// Stays "" when FileUtil.getSDPath() returns null, after a toast; otherwise it becomes the
		// external storage path ending in "/redPacket/app/".
		String path = "";
		String sDir = null;
		if (FileUtil.getSDPath() != null) {
			sDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/redPacket/" + "app/";// 在SD卡中创建文件
			FileUtil.createPath(sDir);
			if (!StringUtil.isBlank(sDir)) {
				path = sDir;
			} else {
				path = sDir;
			}
		} else {
			Toast.makeText(ctx, "SD卡文件没有找到", Toast.LENGTH_SHORT).show();
		}
		return path;
	}

}
