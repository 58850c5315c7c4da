// Stand-in for the Easemob chat SDK's EMChatManager: sign-in always succeeds; conversations live in memory; a sent
// message is filed under its conversation and handed to the receiver through the local server's chat relay
// (stubs/server/ChatApi); while a user is signed in, that user's new messages are fetched from the relay and passed to
// the registered listeners.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	private String currentUser;

	private EMChatManager() {
		Thread poller = new Thread(this::poll, "EMChat poller");
		poller.setDaemon(true);
		poller.start();
	}

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Signing in as another user starts from that user's (empty) conversations. */
	public void login(String user, String password, EMCallBack callback) {
		synchronized (this) {
			if (!user.equals(currentUser)) {
				conversations.clear();
			}
			currentUser = user;
		}
		callback.onSuccess();
	}

	/** Signs out and forgets the conversations. */
	public synchronized void logout() {
		currentUser = null;
		conversations.clear();
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Conversations are kept in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}

	public void activityResumed() {
	}

	/** The broadcast action of an incoming call invitation (extras "from" and "type"). */
	public String getIncomingCallBroadcastAction() {
		return "com.easemob.chat.INCOMING_CALL";
	}

	/** The conversation with this user, made empty on first use. */
	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public synchronized Map<String, EMConversation> getAllConversations() {
		return new LinkedHashMap<String, EMConversation>(conversations);
	}

	public synchronized int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation conversation : conversations.values()) {
			EMMessage message = conversation.getMessage(msgId);
			if (message != null) {
				return message;
			}
		}
		return null;
	}

	public void saveMessage(EMMessage message, boolean notify) {
		getConversation(message.getPeer()).addMessage(message);
	}

	public void sendMessage(EMMessage message, EMCallBack callback) {
		getConversation(message.getTo()).addMessage(message);
		MessageBody body = message.getBody();
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("from", message.getFrom());
		form.put("to", message.getTo());
		form.put("attributes", new JSONObject(message.attributes).toString());
		if (body instanceof FileMessageBody) {
			FileMessageBody file = (FileMessageBody) body;
			form.put("type", "FILE");
			form.put("fileName", new File(file.getLocalUrl()).getName());
			form.put("remoteUrl", file.getRemoteUrl());
			form.put("secret", file.getSecret());
		} else {
			form.put("type", "TXT");
			form.put("text", ((TextMessageBody) body).getMessage());
		}
		try {
			relay("send", form);
		} catch (Exception e) {
			callback.onError(-1, e.getMessage());
			return;
		}
		callback.onSuccess();
	}

	/** Posts a form to the local server's chat relay (mobile/chat/ACTION); answers its "data". */
	private static Object relay(String action, Map<String, String> fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			form.append(form.length() == 0 ? "" : "&").append(field.getKey()).append('=')
					.append(URLEncoder.encode(field.getValue(), "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL("http://im.easemob.example/chat/mobile/chat/" + action)
				.openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).get("data");
	}

	/** Every 200 ms while a user is signed in, fetches that user's new messages (each fetch a thread of its own). */
	private void poll() {
		while (true) {
			try {
				Thread.sleep(200);
				final String user = getCurrentUser();
				if (user != null) {
					Thread fetch = new Thread(() -> fetch(user), "EMChat fetch");
					fetch.start();
					fetch.join();
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void fetch(String user) {
		try {
			JSONArray messages = (JSONArray) relay("receive", Collections.singletonMap("userId", user));
			for (int i = 0; i < messages.length(); i++) {
				JSONObject sent = messages.getJSONObject(i);
				EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.valueOf(sent.getString("type")));
				message.setFrom(sent.getString("from"));
				if (message.getType() == EMMessage.Type.FILE) {
					message.addBody(new FileMessageBody(new File(System.getProperty("java.io.tmpdir"),
							sent.getString("fileName")).getPath(), sent.getString("remoteUrl"), sent.optString("secret")));
				} else {
					message.addBody(new TextMessageBody(sent.getString("text")));
				}
				JSONObject attributes = new JSONObject(sent.optString("attributes", "{}"));
				for (Iterator<String> names = attributes.keys(); names.hasNext(); ) {
					String name = names.next();
					message.attributes.put(name, attributes.get(name));
				}
				receiveMessage(message);
			}
		} catch (Exception e) {
			System.out.println("[chat] fetch failed: " + e);
		}
	}

	/** An incoming message: filed unread under its sender's conversation and passed to the listeners. */
	private void receiveMessage(EMMessage message) {
		message.setUnread(true);
		getConversation(message.getFrom()).addMessage(message);
		EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
		List<EMEventListener> hearing = new ArrayList<EMEventListener>();
		synchronized (this) {
			for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
				if (entry.getValue().contains(event.getEvent())) {
					hearing.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : hearing) {
			listener.onEvent(event);
		}
	}

	/** Registering the same listener again replaces the events it hears. */
	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.put(listener, Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}

	/** Downloads remoteUrl to localUrl on a background thread, sending the headers given. */
	public void downloadFile(final String remoteUrl, final String localUrl, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> header : headers.entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						callback.onError(connection.getResponseCode(), connection.getResponseMessage());
						return;
					}
					int length = connection.getContentLength();
					File file = new File(localUrl);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
							done += n;
							if (length > 0) {
								callback.onProgress((int) (done * 100 / length), null);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, e.getMessage());
				}
			}
		}).start();
	}
}
