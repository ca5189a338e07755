/*
 * Four callbacks reporting message send and delivery success or failure.
 */
package com.belnelix.android.traxstar.iclasses;

public interface MsgSendCheck {

	void isMsgSend();

	void isMsgSendFail();

	void isMsgDeliver();

	void isMsgDeliverFail();
}
