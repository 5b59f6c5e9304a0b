/*
 * Robolectric tests of messaging against the in-process portal that AppTestCase starts: the inbox
 * opened from the user center, the stored list offline, opening a thread, replying, empty and
 * failing replies, and a new message to a picked contact. loggedIn stores the preferences a login
 * leaves and copies the portal's messages into local storage through MessageManager. Each screen
 * is built directly, and waitFor drives the main looper while background threads talk to the
 * portal. The assertions rely on the portal's seed messages, five rows in all.
 */
package com.student.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.student.mobile.AppTestCase;
import com.student.mobile.Constants;
import com.student.mobile.R;
import com.student.mobile.business.MessageManager;
import com.student.mobile.model.Message;

public class MessageActivityTest extends AppTestCase {

	/**
	 * The same singleton the screens use, so what a test stores or reads through it is what the
	 * activities see.
	 */
	private final MessageManager mm = MessageManager.getInstance();

	/** What the login stores for student1, with the messages its new-message check keeps. */
	private void loggedIn() {
		prefs().saveParam("USERLOGO", "sxxtuser");
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		Constants.setDomain("http://www.school-a.example");
		// Fetches user 1001's messages from the portal and stores them locally, so screens start
		// with a filled store just as after a login.
		mm.addAllMessage(RuntimeEnvironment.getApplication(), mm.getNewMessage(1001, 0), 0);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static Message row(Activity a, int id, int i) {
		return (Message) list(a, id).getAdapter().getItem(i);
	}

	private List<Message> thread(String with) {
		return mm.getMessageDetails(RuntimeEnvironment.getApplication(), with);
	}

	/**
	 * Builds the conversation screen with the recipient id and name extras that the list passes
	 * when a row is tapped.
	 */
	private static MessageDetailsActivity details(String id, String name) {
		Intent i = new Intent().putExtra(Constants.KEY_RECIPIENT_ID, id).putExtra(Constants.KEY_RECIPIENT_NAME, name);
		return Robolectric.buildActivity(MessageDetailsActivity.class, i).setup().get();
	}

	@Test
	public void listFromUserCenterFetchesNewMessagesAndCountsUnread() throws Exception {
		loggedIn();
		// A copy of seed message 3 with new text and the current send time. It is inserted after
		// loggedIn has stored the older ones, so only the next fetch brings it in.
		JsonObject m = portal.data.first("messages", "id", "3").deepCopy();
		m.addProperty("MSG", "周五下午开会。");
		m.addProperty("SENDTIME", System.currentTimeMillis());
		portal.data.insert("messages", m);
		UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class,
				new Intent().putExtra("USERLOGO", "sxxtuser")).setup().get();
		TextView count = (TextView) uc.findViewById(R.id.textView_user_news_number);
		// The badge counts only stored unread messages at first. It rises to 3 after
		// MessageActivity's fetch, which shows that the user center's badge follows the fetch.
		assertEquals("2", count.getText().toString());
		click(uc, R.id.news_but);
		started(uc, MessageActivity.class);
		// started only checks that the tap launched MessageActivity; the list screen itself is
		// built fresh.
		MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
		waitFor(() -> "3".equals(count.getText().toString()));
		waitFor(() -> list(a, R.id.message_listview).getCount() == 2);
		assertEquals("周五下午开会。", row(a, R.id.message_listview, 0).getMsg());
		// The new message lands in the top conversation, whose unread count becomes 2.
		assertEquals(2, row(a, R.id.message_listview, 0).getUnreadCount());
		assertEquals("王芳", row(a, R.id.message_listview, 1).getUserName());
	}

	@Test
	public void aFirstOpenWithNothingStoredFetchesTheMessages() throws Exception {
		prefs().saveParam("USERLOGO", "sxxtuser");
		prefs().saveParam(Constants.KEY_USERID, 1001L);
		Constants.setDomain("http://www.school-a.example");
		// Nothing is stored beforehand, so both conversation rows can only come from the portal.
		MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
		waitFor(() -> list(a, R.id.message_listview).getCount() == 2);
	}

	@Test
	public void listShowsStoredMessagesOffline() throws Exception {
		loggedIn();
		// The proxy is switched to a dead port after the store is filled, so the two rows come
		// from local storage alone.
		offline();
		MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
		waitFor(() -> list(a, R.id.message_listview).getCount() == 2);
		assertEquals("明天的招聘会一起去吗？", row(a, R.id.message_listview, 0).getMsg());
		assertEquals("李老师", row(a, R.id.message_listview, 1).getUserName());
	}

	@Test
	public void openingAThreadMarksItRead() throws Exception {
		loggedIn();
		MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
		waitFor(() -> list(a, R.id.message_listview).getCount() == 2);
		// Row 1 is the conversation with contact 701, and the started intent must carry that id.
		list(a, R.id.message_listview).performItemClick(null, 1, 1);
		Intent i = started(a, MessageDetailsActivity.class);
		assertEquals("701", i.getStringExtra(Constants.KEY_RECIPIENT_ID));
		// The user's unread count drops to 1, and the portal shows no unread messages left from
		// 701, so opening a thread marks it read on both sides.
		waitFor(() -> mm.getUnReadMessageCount(a, "1001") == 1);
		assertTrue(portal.data.where("messages", "USERID", "701", "IF_READ", "0").isEmpty());
		MessageDetailsActivity d = Robolectric.buildActivity(MessageDetailsActivity.class, i).setup().get();
		// The conversation holds the three stored messages, the second received (flag 0) and the
		// last one from the contact.
		waitFor(() -> list(d, R.id.message_details_listview).getCount() == 3);
		assertEquals(0, row(d, R.id.message_details_listview, 1).getMessageFlag());
		assertEquals("实习单位的评价表也一起交上来。", row(d, R.id.message_details_listview, 2).getMsg());
	}

	@Test
	public void replyIsStoredAndReachesTheRecipient() throws Exception {
		loggedIn();
		// a teacher writes meanwhile
		JsonObject m = portal.data.first("messages", "id", "3").deepCopy();
		m.addProperty("MSG", "周五下午开会。");
		m.addProperty("SENDTIME", System.currentTimeMillis());
		portal.data.insert("messages", m);
		MessageDetailsActivity d = details("1002", "王芳");
		type(d, R.id.message_edittext_content, "好，一起去");
		click(d, R.id.message_sending);
		// The reply is stored as the second message of thread 1002, and its status turns to
		// MESSAGE_SEND_STATUS_DEFAULT once the portal accepts it.
		waitFor(() -> thread("1002").size() == 2 && thread("1002").get(1).getStatus() == Constants.MESSAGE_SEND_STATUS_DEFAULT);
		// The local copy takes the id the portal assigned to the stored reply.
		assertEquals(portal.data.first("messages", "MSG", "好，一起去").get("id").getAsLong(), thread("1002").get(1).getNoId());
		waitFor(() -> list(d, R.id.message_details_listview).getCount() == 2);
		// Read as user 1002, the first new message is the reply, with the sender's name and the
		// text just sent.
		Message got = mm.getNewMessage(1002, 4).get(0);
		assertEquals("张三", got.getUserName());
		assertEquals("好，一起去", got.getMsg());
		// the list, loaded with the reply in it, still fetches the teacher's message
		mm.loadAll(RuntimeEnvironment.getApplication(), 1);
		MessageActivity a = Robolectric.setupActivity(MessageActivity.class);
		// Thread 701 grows from three to four messages once the list fetches the teacher's
		// message.
		waitFor(() -> thread("701").size() == 4);
		// The new reply keeps thread 1002 at the top, and the teacher's message shows in row 1.
		waitFor(() -> list(a, R.id.message_listview).getCount() == 2
				&& "周五下午开会。".equals(row(a, R.id.message_listview, 1).getMsg()));
	}

	@Test
	public void emptyReplyIsNotSent() throws Exception {
		loggedIn();
		MessageDetailsActivity d = details("1002", "王芳");
		click(d, R.id.message_sending);
		// Nothing should be sent, so a fixed wait is used; afterwards the thread still has one
		// message and the portal still its five seed rows.
		Thread.sleep(300);
		assertEquals(1, thread("1002").size());
		assertEquals(5, portal.data.table("messages").size());
	}

	@Test
	public void failedReplyShowsTheFailMark() throws Exception {
		loggedIn();
		// With the portal unreachable, the send fails and the reply is kept with
		// MESSAGE_SEND_STATUS_FAIL.
		offline();
		MessageDetailsActivity d = details("1002", "王芳");
		type(d, R.id.message_edittext_content, "在吗");
		click(d, R.id.message_sending);
		waitFor(() -> thread("1002").size() == 2 && thread("1002").get(1).getStatus() == Constants.MESSAGE_SEND_STATUS_FAIL);
		MessageDetailsActivity again = details("1002", "王芳");
		waitFor(() -> list(again, R.id.message_details_listview).getCount() == 2);
		ListView lv = list(again, R.id.message_details_listview);
		View v = lv.getAdapter().getView(1, null, lv);
		// A reopened conversation shows the fail mark on the stored reply and hides the sending
		// indicator.
		assertEquals(View.VISIBLE, v.findViewById(R.id.message_right_status).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.message_right_status_sending).getVisibility());
	}

	@Test
	public void newMessageToAPickedRecipient() throws Exception {
		loggedIn();
		NewMessageActivity n = Robolectric.setupActivity(NewMessageActivity.class);
		type(n, R.id.message_edittext_content, "下周一交表");
		click(n, R.id.message_sending);
		// Sending before a recipient is chosen only shows this toast.
		waitFor(() -> "请添加收信人".equals(ShadowToast.getTextOfLatestToast()));
		click(n, R.id.message_add_contact);
		Intent req = started(n, RecipientSelectActivity.class);
		RecipientSelectActivity r = Robolectric.buildActivity(RecipientSelectActivity.class, req).setup().get();
		// The contact list must hold at least three entries; row 1 is picked and confirmed.
		waitFor(() -> list(r, R.id.message_contact_listview).getCount() >= 3);
		list(r, R.id.message_contact_listview).performItemClick(null, 1, 1);
		click(r, R.id.message_confirm_btn);
		assertTrue(r.isFinishing());
		// Each screen is built on its own, so the picker's result is handed back by hand.
		shadowOf(n).receiveResult(req, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		assertEquals("陈老师", ((TextView) n.findViewById(R.id.message_recipient)).getText().toString());
		click(n, R.id.message_sending);
		// Sending to the picked contact opens the conversation screen, which may happen after the
		// send has started in the background.
		waitFor(() -> shadowOf(n).peekNextStartedActivity() != null);
		MessageDetailsActivity d = Robolectric.buildActivity(MessageDetailsActivity.class,
				started(n, MessageDetailsActivity.class)).setup().get();
		// The portal stores the message under the picked contact's receive id, 702.
		waitFor(() -> portal.data.first("messages", "RECEIVEID", "702") != null);
		assertEquals("下周一交表", portal.data.first("messages", "RECEIVEID", "702").get("MSG").getAsString());
		waitFor(() -> list(d, R.id.message_details_listview).getCount() == 1);
		// The new conversation shows the one message, and its status turns to
		// MESSAGE_SEND_STATUS_DEFAULT once sent.
		waitFor(() -> thread("702").get(0).getStatus() == Constants.MESSAGE_SEND_STATUS_DEFAULT);
	}
}
