// Stand-in for the Easemob chat SDK's MessageBody: the base of what a message carries.
package com.easemob.chat;

public abstract class MessageBody {
}
