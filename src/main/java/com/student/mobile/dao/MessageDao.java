/*
 * Keeps a local SQLite cache of chat messages for the signed-in user in one table opened through
 * DatabaseHelper, and moves rows to and from Message objects. Each method opens the writable
 * database, runs its query or writes, and closes it in finally, all inside a block synchronized on
 * the shared Constants.MESSAGE_LOCK, so calls from different threads and DAO instances run one at
 * a time. The current user id and two no-id watermarks are read from and saved to
 * SettingManagerUtils. Exceptions are caught and printed or logged, so callers get a null list, a
 * zero count or an unchanged table instead of an error.
 */
package com.student.mobile.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.student.mobile.Constants;
import com.student.mobile.model.Message;
import com.student.mobile.util.LogUtils;
import com.student.mobile.util.SettingManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

	private final static String TAG = MessageDao.class.getSimpleName();
	
	/**
	 * Reassigned by each method to a freshly opened database and closed before that method
	 * returns, so it is only meaningful inside the locked block that opened it.
	 */
	private SQLiteDatabase mDatabase;
	/**
	 * One helper per DAO; the first getWritableDatabase on a new file makes
	 * DatabaseHelper.onCreate build the table.
	 */
	private DatabaseHelper mDBHelper;
	private Context mContext;
	
	/**
	 * Used by every query, insert, update and delete here, so it has to match the table defined by
	 * the statement DatabaseHelper runs.
	 */
	private final static String TABLE_MESSAGE = "message";
	
	/**
	 * These names serve both as ContentValues keys on writes and as getColumnIndex lookups on
	 * reads, so each must be a column of that table.
	 */
	public final static String NO_ID = "no_id";
	public final static String USER_ID = "user_id";
	public final static String USER_NAME = "user_name";  
	public final static String RECEIVE_ID = "receive_id";
	public final static String RECEIVE_NAME = "receive_name";
	public final static String MSG = "msg";
	public final static String IF_READ = "if_read";
	public final static String IF_TEACHER = "if_teacher";
	public final static String TITLE = "title";
	public final static String SEND_TIME = "send_time";
	public final static String SH_REGID = "sh_regid";
	public final static String STATUS = "status";
	
	public MessageDao(Context context) {
		this.mContext = context;
		mDBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 添加消息
	 * @param messages
	 * @param ifcheck
	 */
	public void addAllMessage(List<Message> messages, long ifcheck) {
		// A null or empty batch returns before anything is deleted, so the cache and the saved
		// no-id stay as they were.
		if (messages == null || messages.size() == 0) {
			return;
		}
		// ifcheck 0 drops every status-0 row; any other value drops only status-0 rows newer than
		// the no-id saved by the previous batch. Example: saved value 50 and status-0 rows 49, 51
		// and 52 leave only 49. Rows with another status survive both paths. Each delete takes the
		// lock and opens and closes the database on its own, before the insert block below.
		if (ifcheck == 0) {
			deleteAllMessage();
		}else {
			SettingManagerUtils smu = new SettingManagerUtils(mContext);
			// Defaults to 0 when nothing was saved, which removes every status-0 row whose no_id
			// is above 0.
			long currentMaxNoId = smu.getParam(Constants.MESSAGE_CURRENT_NO_ID, 0L);
			deleteMoreMessage(currentMaxNoId);
		}
		synchronized (Constants.MESSAGE_LOCK) {
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				// Tracks the largest no-id in this batch only, skipping null entries. Example: ids
				// 48, 53, 51 end at 53.
				long maxNoId = 0;
				for (int i = 0; i < messages.size(); i++) {
					Message mess = messages.get(i);
					if(mess != null) {
						long noId = mess.getNoId();
						// 将数据放入表中
						ContentValues values = new ContentValues();
						values.put(MessageDao.NO_ID, noId);                          // 消息Id
						values.put(MessageDao.USER_ID, mess.getUserId());            // 发送消息的用户ID
						values.put(MessageDao.USER_NAME, mess.getUserName());        // 发送消息的用户显示名
						values.put(MessageDao.RECEIVE_ID, mess.getReceiveId());      // 接收消息的用户ID
						values.put(MessageDao.RECEIVE_NAME, mess.getReceiveName());  // 接收消息的用户显示名
						values.put(MessageDao.MSG, mess.getMsg());                    // 消息内容
						values.put(MessageDao.IF_READ, mess.getIfRead());            // 已读未读标志
						values.put(MessageDao.IF_TEACHER, mess.getIfTeacher());      // 是否是老师的消息标志
						values.put(MessageDao.TITLE, mess.getTitle());                // 消息发送的标题（老师发的消息时才需要）
						values.put(MessageDao.SEND_TIME, mess.getSendTime());        // 消息的发送时间
						values.put(MessageDao.SH_REGID, mess.getShRegId());          // 消息相关的日志记录ID
						values.put(MessageDao.STATUS, mess.getStatus());             // 状态
						mDatabase.insert(TABLE_MESSAGE, null, values);
						if (maxNoId < noId) {
							maxNoId = noId;
						}
					}
				}
				// Saved after the loop, so if anything in it throws, the value is not updated
				// while rows already inserted stay. A batch holding only nulls saves 0.
				SettingManagerUtils smu = new SettingManagerUtils(mContext);
				smu.saveParam(Constants.MESSAGE_CURRENT_NO_ID, maxNoId);
			} catch (Exception e) {
				LogUtils.e(TAG, e.getMessage());
			}finally {
		        if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
		}
	}
	
	/**
	 * 添加消息
	 * @param mess
	 */
	public void addMessage(Message mess) {
		// Writes one row with the same columns as addAllMessage but removes no old rows and leaves
		// the saved no-id alone; a null message just opens and closes the database.
		synchronized (Constants.MESSAGE_LOCK) {
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				if (mess != null) {
					long noId = mess.getNoId();
					// 将数据放入表中
					ContentValues values = new ContentValues();
					values.put(MessageDao.NO_ID, noId);                          // 消息Id
					values.put(MessageDao.USER_ID, mess.getUserId());            // 发送消息的用户ID
					values.put(MessageDao.USER_NAME, mess.getUserName());        // 发送消息的用户显示名
					values.put(MessageDao.RECEIVE_ID, mess.getReceiveId());      // 接收消息的用户ID
					values.put(MessageDao.RECEIVE_NAME, mess.getReceiveName());  // 接收消息的用户显示名
					values.put(MessageDao.MSG, mess.getMsg());                    // 消息内容
					values.put(MessageDao.IF_READ, mess.getIfRead());            // 已读未读标志
					values.put(MessageDao.IF_TEACHER, mess.getIfTeacher());      // 是否是老师的消息标志
					values.put(MessageDao.TITLE, mess.getTitle());                // 消息发送的标题（老师发的消息时才需要）
					values.put(MessageDao.SEND_TIME, mess.getSendTime());        // 消息的发送时间
					values.put(MessageDao.SH_REGID, mess.getShRegId());          // 消息相关的日志记录ID
					values.put(MessageDao.STATUS, mess.getStatus());             // 状态
					mDatabase.insert(TABLE_MESSAGE, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
		        if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
		}
	}
	
	/**
	 * 刷新消息，包括初始化noId
	 * @param oldNoId 旧的noId（临时）
	 * @param status 刷新后的状态
	 * @param newNoId 新的noId（为0时不更新）
	 */
	public void updateMessage(long oldNoId, int status, long newNoId) {
		synchronized (Constants.MESSAGE_LOCK) {
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(MessageDao.STATUS, status);
				// Status is always written, no_id only when newNoId is non-zero. Example: (7, 1,
				// 0) sets status 1 on rows with no_id 7; (7, 1, 120) also moves them to no_id 120.
				// Every row matching oldNoId is changed, and none if no row matches.
				if (newNoId != 0) {
					values.put(MessageDao.NO_ID, newNoId);
				}
				String whereClause = MessageDao.NO_ID + "=?";
				String[] whereArgs = {String.valueOf(oldNoId)};
				mDatabase.update(TABLE_MESSAGE, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
		        if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
		}
	}
	
	/**
	 * 删除所有状态为0的消息
	 */
	public void deleteAllMessage() {
		synchronized (Constants.MESSAGE_LOCK) {
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				// Called by addAllMessage when ifcheck is 0, so a full reload keeps rows whose
				// status is not 0.
				String whereClause = MessageDao.STATUS + "=?";
				String[] whereArgs = {String.valueOf(0)};
				mDatabase.delete(TABLE_MESSAGE, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
		        if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
		}
	}
	
	/**
	 * 加载当前用户的消息列表
	 * @param index
	 * @param offset
	 * @return
	 */
	public List<Message> loadAll(int index, int offset) {
		// Returns every message the current user sent or received, newest send_time first. Returns
		// null if an error occurs before the list exists, and an empty list when nothing matches.
		synchronized (Constants.MESSAGE_LOCK) {
			Cursor cursor = null;
			List<Message> messages = null;
			try {
				SettingManagerUtils smu = new SettingManagerUtils(mContext);
				// The user id comes from settings, defaulting to 0 when none is saved; it is bound
				// twice, once for each side of the or.
				long userId = smu.getParam(Constants.KEY_USERID, 0L);
				String selection = MessageDao.USER_ID + "=? or " + MessageDao.RECEIVE_ID + "=?";
				String[] selectionArgs = {String.valueOf(userId), String.valueOf(userId)};
				String orderBy = MessageDao.SEND_TIME + " desc";
				mDatabase = mDBHelper.getWritableDatabase();
				cursor = mDatabase.query(TABLE_MESSAGE, null, selection, selectionArgs, null, null, orderBy);
				if(cursor != null) {
					messages = new ArrayList<Message>();
					// The largest no-id in the whole result is saved as MESSAGE_CURRENT_MAX_NO_ID,
					// a different key from the MESSAGE_CURRENT_NO_ID that addAllMessage writes;
					// with no rows it saves 0.
					long refreshCurrentMaxNoId = 0;
					while(cursor.moveToNext()) {
						Message mess = new Message();
						long noId = cursor.getLong(cursor.getColumnIndex(MessageDao.NO_ID));
						mess.setNoId(noId);                                                            // 消息Id
						mess.setUserId(cursor.getLong(cursor.getColumnIndex(MessageDao.USER_ID)));            // 发送消息的用户ID
						mess.setUserName(cursor.getString(cursor.getColumnIndex(MessageDao.USER_NAME)));      // 发送消息的用户显示名
						mess.setReceiveId(cursor.getString(cursor.getColumnIndex(MessageDao.RECEIVE_ID)));    // 接收消息的用户ID
						mess.setReceiveName(cursor.getString(cursor.getColumnIndex(MessageDao.RECEIVE_NAME)));// 接收消息的用户显示名
						mess.setMsg(cursor.getString(cursor.getColumnIndex(MessageDao.MSG)));                  // 消息内容
						mess.setSendTime(cursor.getLong(cursor.getColumnIndex(MessageDao.SEND_TIME)));        // 消息的发送时间
						mess.setIfRead(cursor.getInt(cursor.getColumnIndex(MessageDao.IF_READ)));            // 已读未读标志
						mess.setTitle(cursor.getString(cursor.getColumnIndex(MessageDao.TITLE)));              // 消息发送的标题（老师发的消息时才需要）
						mess.setIfTeacher(cursor.getInt(cursor.getColumnIndex(MessageDao.IF_TEACHER)));    // 是否是老师发送的消息
						mess.setShRegId(cursor.getInt(cursor.getColumnIndex(MessageDao.SH_REGID)));            // 消息相关的日志记录ID
						// 1 marks a message the current user sent and 0 one they received;
						// getMessageDetails uses the opposite values.
						int messageFlag = (mess.getUserId() == Long.valueOf(userId)?1:0);
						mess.setMessageFlag(messageFlag);                                              // 是否是发送消息标志
						mess.setStatus(cursor.getInt(cursor.getColumnIndex(MessageDao.STATUS)));               // 状态
						messages.add(mess);
						if (refreshCurrentMaxNoId < noId) {
							refreshCurrentMaxNoId = noId;
						}
					}
					smu.saveParam(Constants.MESSAGE_CURRENT_MAX_NO_ID, refreshCurrentMaxNoId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(cursor != null) {
					cursor.close();
				}
				if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
			return messages;
		}
	}
	
	/**
	 * 加载与指定用户之间的消息
	 * @param receiveId
	 * @return
	 */
	public List<Message> getMessageDetails(String receiveId) {
		// Returns the conversation between the current user and receiveId in both directions,
		// oldest first, or null if an error occurs before the list is made.
		synchronized (Constants.MESSAGE_LOCK) {
			Cursor cursor = null;
			List<Message> messages = null;
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				SettingManagerUtils smu = new SettingManagerUtils(mContext);
				long userId = smu.getParam(Constants.KEY_USERID, 0L);
				String selection = "(" + MessageDao.USER_ID + "=? and " + MessageDao.RECEIVE_ID + "=?) or (" + MessageDao.RECEIVE_ID + "=? and " + MessageDao.USER_ID + "=?)";
				// Argument order matches the clause: the first pair is current user as sender with
				// receiveId as receiver, the second is receiveId as sender with current user as
				// receiver.
				String[] selectionArgs = {userId+"", receiveId, userId+"", receiveId};
				String orderBy = MessageDao.SEND_TIME + " asc";
				cursor = mDatabase.query(TABLE_MESSAGE, null, selection, selectionArgs, null, null, orderBy);
				if(cursor != null) {
					messages = new ArrayList<Message>();
					while(cursor.moveToNext()) {
						Message mess = new Message();
						mess.setNoId(cursor.getLong(cursor.getColumnIndex(MessageDao.NO_ID)));                                  // 消息Id
						mess.setUserId(cursor.getLong(cursor.getColumnIndex(MessageDao.USER_ID)));            // 发送消息的用户ID
						mess.setUserName(cursor.getString(cursor.getColumnIndex(MessageDao.USER_NAME)));      // 发送消息的用户显示名
						mess.setReceiveId(cursor.getString(cursor.getColumnIndex(MessageDao.RECEIVE_ID)));    // 接收消息的用户ID
						mess.setReceiveName(cursor.getString(cursor.getColumnIndex(MessageDao.RECEIVE_NAME)));// 接收消息的用户显示名
						mess.setMsg(cursor.getString(cursor.getColumnIndex(MessageDao.MSG)));                        // 消息内容
						mess.setSendTime(cursor.getLong(cursor.getColumnIndex(MessageDao.SEND_TIME)));        // 消息的发送时间
						mess.setIfRead(cursor.getInt(cursor.getColumnIndex(MessageDao.IF_READ)));            // 已读未读标志
						mess.setTitle(cursor.getString(cursor.getColumnIndex(MessageDao.TITLE)));                    // 消息发送的标题（老师发的消息时才需要）
						mess.setIfTeacher(cursor.getInt(cursor.getColumnIndex(MessageDao.IF_TEACHER)));    // 是否是老师发送的消息
						mess.setShRegId(cursor.getInt(cursor.getColumnIndex(MessageDao.SH_REGID)));            // 消息相关的日志记录ID
						// Here 0 marks a message the current user sent and 1 one from the other
						// side.
						int messageFlag = (mess.getUserId() == userId?0:1);
						mess.setMessageFlag(messageFlag);                                              // 消息标志（自己发送的为0）
						mess.setStatus(cursor.getInt(cursor.getColumnIndex(MessageDao.STATUS)));               // 状态
						messages.add(mess);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(cursor != null) {
					cursor.close();
				}
				if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
			return messages;
		}
	}
	
	/**
	 * 获取未读消息数量
	 * @param receiveId
	 * @return
	 */
	public int getUnReadMessageCount(String receiveId) {
		// Counts rows addressed to receiveId whose if_read is 0, whatever their sender.
		synchronized (Constants.MESSAGE_LOCK) {
			Cursor cursor = null;
			int count = 0;
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				String selection = MessageDao.IF_READ + "=? and " + MessageDao.RECEIVE_ID + "=?";
				String[] selectionArgs = {String.valueOf(0), receiveId};
				String orderBy = MessageDao.SEND_TIME + " asc";
				cursor = mDatabase.query(TABLE_MESSAGE, null, selection, selectionArgs, null, null, orderBy);
				if(cursor != null) {
					// The count is the size of the full result set; 0 is returned when the query
					// fails.
					count = cursor.getCount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				if(cursor != null) {
					cursor.close();
				}
				if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
			return count;
		}
	}
	
	/**
	 * 消息已读
	 * @param userId
	 * @param receiveId
	 */
	public void updateReadMessage(long userId, String receiveId) {
		// Sets if_read to 1 on every message in either direction between userId and receiveId,
		// whatever its current value.
		synchronized (Constants.MESSAGE_LOCK) {
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put(MessageDao.IF_READ, 1);
				String whereClause = "(" + MessageDao.USER_ID + "=? and " + MessageDao.RECEIVE_ID + "=?) or (" + MessageDao.USER_ID + "=? and " + MessageDao.RECEIVE_ID + "=?)";
				LogUtils.d(TAG, "updateReadMessage() whereClause: "+whereClause+" , userId:"+userId+" , receiveId:"+receiveId);
				// Order fits the clause: first pair userId to receiveId, second receiveId to
				// userId.
				String[] whereArgs = {String.valueOf(userId), receiveId, receiveId, String.valueOf(userId)};
				mDatabase.update(TABLE_MESSAGE, values, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
		        if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
		}
	}
	
	/**
	 * 删除消息
	 * @param noId
	 */
	public void deleteOneMessage(long noId) {
		// Removes every row with this no_id whatever its status; nothing happens when none match.
		synchronized (Constants.MESSAGE_LOCK) {
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				String whereClause = MessageDao.NO_ID + "=?";
				String[] whereArgs = {String.valueOf(noId)};
				mDatabase.delete(TABLE_MESSAGE, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
		        if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
		}
	}
	
	/**
	 * 删除noId大于指定值且状态为0的消息
	 * @param noId
	 */
	public void deleteMoreMessage(long noId) {
		// addAllMessage passes the saved MESSAGE_CURRENT_NO_ID here. The test is strictly greater,
		// so noId 50 removes status-0 rows 51 and up and keeps 50.
		synchronized (Constants.MESSAGE_LOCK) {
			try {
				mDatabase = mDBHelper.getWritableDatabase();
				String whereClause = MessageDao.NO_ID + " > ? and " + MessageDao.STATUS + " = ?";
				String[] whereArgs = {String.valueOf(noId), String.valueOf(0)};
				mDatabase.delete(TABLE_MESSAGE, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
		        if (mDatabase != null) {
		        	mDatabase.close();
		        }
	        }
		}
	}
	
}
