// Stand-in for the Easemob chat SDK's EMEventListener: hears the events it registered for with EMChatManager.
package com.easemob;

public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
