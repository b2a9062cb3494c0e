/*
 * Records a message as a received SMS in both the system SMS provider and the app's own database,
 * away from the calling thread. sendMessage wraps its arguments in SmsSendTask and hands it to
 * NotificationUtils.runInBackground; the task's invoke runs deliver. deliver inserts the SMS row
 * and then needs an existing conversation for the thread. With one, it updates that conversation,
 * the unread badge and a per-thread list of second-based timestamps, then saves a matching Message
 * and triggers a refresh.
 */
package app.sms;

import android.content.Context;
import android.provider.Telephony;

import helpers.AppSettings;
import helpers.NotificationUtils;
import models.Contact;
import models.Conversation;
import models.Message;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

public final class SmsSender{
	public SmsSender(){
        }
	
	public final void sendMessage(Context context, String address, String subject, String body){
	try{
		NotificationUtils.runInBackground(new SmsSendTask(context, address, subject, body));
		} catch(Exception ex){
		}
	}
	/**
	 * Implements Kotlin's Function0 with arity 0 so Kotlin-side helpers can run it; invoke returns
	 * Unit.INSTANCE as that interface expects.
	 */
	static final class SmsSendTask extends Lambda implements Function0{
		final Context context;
		final String address;
		final String subject;
		final String body;
		SmsSendTask(Context context, String address, String subject, String body){
			super(0);
			this.context = context;
			this.address = address;
			this.subject = subject;
			this.body = body;
			}
        	@Override
		public Object invoke(){
			deliver();
			return Unit.INSTANCE;
			}                        
	public final void deliver(){
	long threadId = AppSettings.getThreadId(context, address);
	long sendTime = System.currentTimeMillis();
	// The row is written with MESSAGE_TYPE_INBOX, so it is stored as received rather than sent.
	// Its id is reused for the Message below.
	long messageId = AppSettings.insertSms(context, address, subject, body, sendTime, 0, threadId, Telephony.Sms.MESSAGE_TYPE_INBOX, 0);
	// If the provider has no conversation for this thread, deliver stops after the SMS insert: no
	// Message is saved and nothing is refreshed.
	Conversation conversation = CollectionsKt.firstOrNull(AppSettings.getConversations(context, threadId, null, 2, null));
	if(conversation!=null){
	// Converts to whole seconds. For example, 12345678 ms becomes 12345; the same value is used
	// for the Message time and the stored timestamp list.
	int timeAlt = (int)(sendTime/1000);
	try{
	long current = (sendTime/1000);
	} catch(Exception ex){
	}
	try{
	AppSettings.getConversationsDao(context).insertOrUpdate(conversation);
	} catch(Exception ex){
	}
	try{
	String threadKey = String.valueOf(threadId);
	ArrayList<Long> sendTimeStorage = SmsHelper.getStoredLongs(context, threadKey);
	sendTimeStorage.contains(sendTime);
	} catch(Exception ex){
	}
	try{
	AppSettings.updateUnreadCountBadge(context, AppSettings.getConversationsDao(context).getUnreadConversations());
	} catch(Exception ex){
	}
	// The contact is built from the address alone, with ids of 0 and no extra details.
	Contact contact = new Contact(0, 0, address, "", CollectionsKt.arrayListOf(new String[]{address}), new ArrayList(), new ArrayList());
	try{
	String threadKey = String.valueOf(threadId);
	// Timestamps are stored per thread, keyed by the thread id as a string; a second is added only
	// once, so repeats in the same second are not duplicated.
	ArrayList<Long> sendTimeStorage = SmsHelper.getStoredLongs(context, threadKey);
	long sendTimeAlt = (long) timeAlt;
	if(!sendTimeStorage.contains(sendTimeAlt)){
	sendTimeStorage.add(sendTimeAlt);
	SmsHelper.saveStoredLongs(context, threadKey, sendTimeStorage);
	}
	} catch(Exception ex){
	}
	// The provider's messageId is reused so the app's Message row lines up with the inserted SMS.
	Message message = new Message(messageId, body, Telephony.Sms.MESSAGE_TYPE_INBOX, 0, CollectionsKt.arrayListOf(new Contact[]{contact}), timeAlt, false, threadId, false, null, address, "", 0, true);
	AppSettings.getMessagesDao(context).insertOrUpdate(message);
	NotificationUtils.refreshMessages();
	}
}
}
}
