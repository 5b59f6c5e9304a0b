/*
 * Robolectric tests drive the user centre's "more" screen and the screens it opens: feedback,
 * contact, about and the version check with its download. more() saves a user id and domain,
 * writes schoolId.txt, clicks grid item 8 on the main screen and builds the activity that click
 * started. It then waits until the dialog registered as DIALOG_SELECT_PIC_SOURCE is gone. Every
 * test except platformUsersFeedbackIsSent starts from more(). Outcomes are read from the fake
 * portal's data tables and files, from the latest dialog or toast, and from intents the activities
 * started. A test that edits portal.data before calling more() changes what the automatic version
 * check sees.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;

import portal.MoreApi;

public class UserCerterMoreActivityTest extends AppTestCase {

	/** 张三 of 示范大学 opens "more" from the main grid; it checks for an update at once. */
	private UserCerterMoreActivity more() throws Exception {
		// User 1001 is the userId the picture feedback test expects to find in the stored feedback
		// row.
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		Constants.setDomain("http://www.school-a.example");
		UserCenterPageMainActivity main = Robolectric.buildActivity(UserCenterPageMainActivity.class,
				new Intent().putExtra("USERLOGO", "sxxtuser")).setup().get();
		// The "1" written here, with mode 0 (private, overwriting), is the shRegId that
		// feedbackIsSentWithAPicture expects in the stored feedback.
		FileOutputStream o = main.openFileOutput("schoolId.txt", 0);
		o.write("1".getBytes());
		o.close();
		((GridView) main.findViewById(R.id.usercenter_page_gridView)).performItemClick(null, 8, 0);
		UserCerterMoreActivity a = open(main, UserCerterMoreActivity.class);
		// till the "checking" dialog is removed
		waitFor(() -> shadowOf(a).getDialogById(UserCerterMoreActivity.DIALOG_SELECT_PIC_SOURCE) == null);
		return a;
	}

	private static <T extends Activity> T open(Activity from, Class<T> c) {
		// Builds the activity from the intent `from` started for class c, as started() finds it,
		// and runs it through setup so it is created, started and resumed.
		return Robolectric.buildActivity(c, started(from, c)).setup().get();
	}

	private static String message(Dialog d) {
		// Throws if the dialog has no Text_dialog_message view, so callers that poll must check
		// for that view first, as waitSent does.
		return ((TextView) d.findViewById(R.id.Text_dialog_message)).getText().toString();
	}

	/** Waits for the feedback's result dialog, so that its task ends within the test. */
	private static void waitSent() throws Exception {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The null and view checks come before message(d), so polling does not throw while
			// another dialog, or none, is showing.
			return d != null && d.findViewById(R.id.Text_dialog_message) != null && "提交成功".equals(message(d));
		});
	}

	private UserCenterIdeaActivity idea() throws Exception {
		UserCerterMoreActivity m = more();
		click(m, R.id.more_idea_but);
		UserCenterIdeaActivity a = open(m, UserCenterIdeaActivity.class);
		// The idea screen is treated as ready once its article_accuracy view is hidden; typing
		// before that could race its loading.
		waitFor(() -> a.findViewById(R.id.article_accuracy).getVisibility() == View.GONE);
		return a;
	}

	@Test
	public void feedbackIsSentWithAPicture() throws Exception {
		UserCenterIdeaActivity a = idea();
		// a picture in the gallery, picked
		ContentValues v = new ContentValues();
		v.put(MediaColumns.DISPLAY_NAME, "p.png");
		// Inserting the row gives a content URI, and querying its DATA column gives the file path
		// behind it. The file is then written so that the picked picture has real bytes.
		Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		Cursor c = a.getContentResolver().query(uri, new String[] { MediaColumns.DATA }, null, null, null);
		c.moveToFirst();
		File pic = new File(c.getString(0));
		c.close();
		// The media directory may not exist yet, and FileOutputStream fails without it.
		pic.getParentFile().mkdirs();
		OutputStream o = new FileOutputStream(pic);
		// An 8×8 PNG is enough to give the upload a non-empty file; PNG ignores the quality
		// argument of 100.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		click(a, R.id.btn_storage);
		// Answers the gallery request that btn_storage started with RESULT_OK and the inserted
		// URI, as if the user had picked that image.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(uri));
		((GridView) a.findViewById(R.id.grid_view)).performItemClick(null, 0, 0);
		ReportPicBrowser2Activity b = open(a, ReportPicBrowser2Activity.class);
		// "1/1" in the browser shows that exactly one picture is attached before the feedback is
		// sent.
		waitFor(() -> "1/1".equals(((TextView) b.findViewById(R.id.tv_pic_amount)).getText().toString()));

		type(a, R.id.idea_input, "希望增加夜间模式");
		type(a, R.id.contact_input, "13800000001");
		click(a, R.id.actionbar_right);
		// Waits for both the row and its single picture, then for the result dialog, so that the
		// task has finished before the fields are asserted.
		waitFor(() -> portal.data.table("feedbacks").size() == 1
				&& portal.data.first("feedbacks").getAsJsonArray("pics").size() == 1);
		waitSent();
		JsonObject f = portal.data.first("feedbacks");
		assertEquals(1001, f.get("userId").getAsInt());
		assertEquals(1, f.get("shRegId").getAsInt());
		assertEquals("13800000001", f.get("contact").getAsString());
		// The stored content is the typed text followed by the "#Android客户端意见反馈" suffix, hence
		// startsWith rather than equals.
		assertTrue(f.get("content").getAsString().startsWith("希望增加夜间模式#Android客户端意见反馈"));
		// Each entry in pics is a key into portal.files; the upload must have stored a non-empty
		// body under it.
		assertTrue(portal.files.get(f.getAsJsonArray("pics").get(0).getAsString()).length > 0);
	}

	@Test
	public void platformUsersFeedbackIsSent() throws Exception {
		// User 2001 reaches the idea screen directly, without more(), so no schoolId.txt is
		// written and no grid click happens.
		prefs().saveParam(Constants.KEY_USERID, 2001L);
		UserCenterIdeaActivity a = Robolectric.setupActivity(UserCenterIdeaActivity.class);
		waitFor(() -> a.findViewById(R.id.article_accuracy).getVisibility() == View.GONE);
		type(a, R.id.idea_input, "希望增加夜间模式");
		type(a, R.id.contact_input, "13800000001");
		click(a, R.id.actionbar_right);
		waitSent();
		assertEquals(2001, portal.data.first("feedbacks").get("userId").getAsInt());
		assertEquals("13800000001", portal.data.first("feedbacks").get("contact").getAsString());
	}

	@Test
	public void emptyFeedbackIsRefused() throws Exception {
		UserCenterIdeaActivity a = idea();
		type(a, R.id.contact_input, "13800000001");
		click(a, R.id.actionbar_right);
		// With only the contact typed, sending is refused with the "content not null" string, and
		// no feedback row is created.
		assertEquals(a.getString(R.string.report_dialog_report_content_not_null), message(ShadowDialog.getLatestDialog()));
		assertEquals(0, portal.data.table("feedbacks").size());
	}

	@Test
	public void contactSavesTheCodeAndLinksDialMailAndWeb() throws Exception {
		UserCerterMoreActivity m = more();
		click(m, R.id.more_contact_but);
		UserCenterContactActivity a = open(m, UserCenterContactActivity.class);
		click(a, R.id.code_micro_letter);
		// Confirming the dialog saves the QR image under xq5u/image on external storage and shows
		// the "保存成功" toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "xq5u/image/code_micro_letter.JPEG").length() > 0);
		click(a, R.id.weibo);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		ByteArrayOutputStream weibo = new ByteArrayOutputStream();
		// The expected bytes come from decoding the weibo drawable and JPEG-compressing it at
		// quality 100. The byte-for-byte comparison only holds if the activity saves it with the
		// same format and quality.
		BitmapFactory.decodeResource(a.getResources(), R.drawable.weibo).compress(Bitmap.CompressFormat.JPEG, 100, weibo);
		assertArrayEquals(weibo.toByteArray(),
				Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "xq5u/image/weibo.JPEG").toPath()));
		// The contact text is the second child of code_micro_letter's grandparent view.
		TextView t = (TextView) ((ViewGroup) a.findViewById(R.id.code_micro_letter).getParent().getParent()).getChildAt(1);
		String uris = "";
		// Each URLSpan is clicked in order, and each click starts a view intent whose data is
		// appended with a trailing space. That is why the expected string ends in a space and
		// lists tel, mailto and http in text order.
		for (URLSpan s : ((Spanned) t.getText()).getSpans(0, t.length(), URLSpan.class)) {
			s.onClick(t);
			uris += shadowOf(a).getNextStartedActivity().getData() + " ";
		}
		assertEquals("tel:+861062345678 mailto:service@school-portal.example http://www.school-portal.example ", uris);
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception {
		UserCerterMoreActivity m = more();
		click(m, R.id.more_about_but);
		assertEquals("学生实习 v1.0", ((TextView) open(m, UserCerterAboutActivity.class).findViewById(R.id.versionName)).getText());
	}

	@Test
	public void currentVersionIsUpToDate() throws Exception {
		UserCerterMoreActivity a = more();
		// The first result dialog comes from the automatic check in more(); pressing the update
		// button repeats the check with the same message, and the update_image badge stays hidden.
		assertEquals(a.getString(R.string.latest_version), message(ShadowDialog.getLatestDialog()));
		assertEquals(View.GONE, a.findViewById(R.id.update_image).getVisibility());
		click(a, R.id.more_update_but);
		assertEquals(a.getString(R.string.latest_version), message(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Raising the portal's appVersion to "v1.1" makes the check report a newer version, which
		// shows the update badge.
		portal.data.first("appVersion").addProperty("versionName", "v1.1");
		UserCerterMoreActivity a = more();
		assertEquals(View.VISIBLE, a.findViewById(R.id.update_image).getVisibility());
		// the device reads the downloaded package as this app, signed alike
		PackageManager pm = a.getPackageManager();
		// The installed package and the archive at the download path get the same signature and
		// package name, so the downloaded file reads as this app, signed alike.
		Signature[] sig = { new Signature("0102") };
		shadowOf(pm).getInternalMutablePackageInfo(a.getPackageName()).signatures = sig;
		PackageInfo apk = new PackageInfo();
		apk.packageName = a.getPackageName();
		apk.signatures = sig;
		// The download path contains the version name "v1.1" taken from the portal's appVersion
		// row.
		File f = new File(Environment.getExternalStorageDirectory(), "xq5u/updatedemo/v1.1/UpdateXQ5U.apk");
		shadowOf(pm).setPackageArchiveInfo(f.getAbsolutePath(), apk);

		click(a, R.id.more_update_but);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		// The progress dialog is captured right after the OK click so that it can be checked once
		// the install intent appears.
		Dialog progress = ShadowDialog.getLatestDialog();
		// peekNextStartedActivity leaves the intent in place, and the following get consumes it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("file://" + f, i.getDataString());
		// The file on disk must hold exactly the package body the fake portal serves, read as
		// UTF-8.
		assertEquals(MoreApi.PACKAGE, new String(Files.readAllBytes(f.toPath()), "UTF-8"));
		assertTrue(((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString().endsWith("MB"));
		assertTrue(!progress.isShowing());
	}

	@Test
	public void aMissingPackageClosesTheProgressAndIsTold() throws Exception {
		portal.data.first("appVersion").addProperty("versionName", "v1.1");
		// The portal has no package at this download URL, so the download fails after the progress
		// dialog opens.
		portal.data.first("appVersion").addProperty("downloadUrl", "http://www.school-portal.example/download/gone.apk");
		UserCerterMoreActivity a = more();
		click(a, R.id.more_update_but);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		// Once the progress dialog closes, the newest dialog carries the "文件不存在" message.
		waitFor(() -> !progress.isShowing());
		assertEquals("文件不存在",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Text_dialog_message)).getText().toString());
	}
}
