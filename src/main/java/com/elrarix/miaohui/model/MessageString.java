/*
 * Empty class with no fields or methods; instances hold no state.
 */
package com.elrarix.miaohui.model;

public class MessageString {
}
