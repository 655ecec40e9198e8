/*
 * Its constructor puts a connection callback in Assets.mServiceConn. The callback keeps the bound
 * in-app billing interface in Assets.mService and sets it to null on disconnect. The constructor
 * must run before Assets.load binds the service.
 */
package com.quarato.eternalstruggle;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

class BillingService
{
	/////Billing/////
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	
	BillingService() 
	{
		Assets.mServiceConn = new ServiceConnection() {
		   @Override
		   public void onServiceDisconnected(ComponentName name) {
		       Assets.mService = null;
		   }

		   @Override
		   public void onServiceConnected(ComponentName name, 
		      IBinder service) {
		       Assets.mService = IInAppBillingService.Stub.asInterface(service);
		   }
		};
	}

	
}
