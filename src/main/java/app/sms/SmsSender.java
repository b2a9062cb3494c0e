package app.sms;

import android.content.Context;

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
	long cursor = AppSettings.insertSms(context, address, subject, body, sendTime, 0, threadId, 1, 0);
	Conversation message = (Conversation)CollectionsKt.firstOrNull(AppSettings.getConversations(context, threadId, null, 2, null));
	if(message!=null){
	int timeAlt = (int)(sendTime/1000);
	try{
	long current = (sendTime/1000);
	} catch(Exception ex){
	}
	try{
	AppSettings.getConversationsDao(context).insertOrUpdate(message);
	} catch(Exception ex){
	}
	try{
	String retrievedValue = String.valueOf(threadId);
	ArrayList<Long> sendTimeStorage = SmsHelper.getStoredLongs(context, retrievedValue);
	sendTimeStorage.contains(sendTime);
	} catch(Exception ex){
	}
	try{
	AppSettings.updateUnreadCountBadge(context, AppSettings.getConversationsDao(context).getUnreadConversations());
	} catch(Exception ex){
	}
	Contact threadData = new Contact(0, 0, address, "", CollectionsKt.arrayListOf(new String[]{address}), new ArrayList(), new ArrayList());
	try{
	String retrievedValue = String.valueOf(threadId);
	ArrayList<Long> sendTimeStorage = SmsHelper.getStoredLongs(context, retrievedValue);
	long sendTimeAlt = (long) timeAlt;
	if(!sendTimeStorage.contains(sendTimeAlt)){
	sendTimeStorage.add(sendTimeAlt);
	SmsHelper.saveStoredLongs(context, retrievedValue, sendTimeStorage);
	}
	} catch(Exception ex){
	}
	Message messageReceivedData = new Message(cursor, body, 1, 0, CollectionsKt.arrayListOf(new Contact[]{threadData}), timeAlt, false, threadId, false, null, address, "", 0, true);
	AppSettings.getMessagesDao(context).insertOrUpdate(messageReceivedData);
	NotificationUtils.refreshMessages();
	}
}
}
}
