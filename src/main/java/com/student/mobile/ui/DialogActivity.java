/*
 * Location-consent dialog. onCreate starts a location request whose listener writes the resolved
 * address into the address view and saves the city, while the check row toggles private_check
 * between 1 and 0. The confirm button saves private_check under locantion_check and returns
 * RESULT_OK with an empty intent. onDestroy stops the location client if it is still running.
 */
package com.student.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.student.mobile.R;
import com.student.mobile.util.SettingManagerUtils;
import com.student.mobile.util.Utils;

public class DialogActivity extends Activity implements View.OnClickListener
{
	LinearLayout check;
	private TextView btnButton;
	ImageView imageView_laction_check;
	private LocationClient locationClient;
	private TextView address;
	private SettingManagerUtils mUtils;
	/**
	 * Starts at 1, so confirming without touching the row saves 1.
	 */
	public int private_check = 1;// true
	public String address1 = null;
	public String addressString;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alertdialog_location_layout);
		registerLocation();
		mUtils = new SettingManagerUtils(this);

		check = (LinearLayout) findViewById(R.id.check);
		btnButton = (TextView) findViewById(R.id.btn_dialog_oks);
		imageView_laction_check = (ImageView) findViewById(R.id.imageView_laction_check);
		address = (TextView) findViewById(R.id.address);

		check.setOnClickListener(this);
		btnButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.check:
			// Each tap swaps the check image and flips the value; e.g. 1, one tap, becomes 0 with
			// usercenter_landing_check1.
			if (private_check == 0)
			{
				imageView_laction_check.setBackgroundResource(R.drawable.usercenter_landing_check2);
				private_check = 1;
			} else
			{
				imageView_laction_check.setBackgroundResource(R.drawable.usercenter_landing_check1);
				private_check = 0;
			}
			break;

		case R.id.btn_dialog_oks:
			// The saved value is the state at confirm time; the caller receives only RESULT_OK,
			// with no extras.
			mUtils.saveParam("locantion_check", private_check);
			setResult();
			finish();
			break;
		}
	}

	private void setResult()
	{
		Intent data = new Intent();
		setResult(RESULT_OK, data);
		finish();
	}

	/*************************** location ***********************/
	private void registerLocation()
	{
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// GPS on, bd09ll coordinates, network-first priority, and address type "all" so getAddrStr
		// and getCity can be filled on success.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.NetWorkFirst);
		option.setProdName("LocationDemo");
		option.setAddrType("all");
		locationClient.setLocOption(option);

		locationClient.registerLocationListener(new BDLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation loc)
			{
				if (loc != null)
				{
					// Only location type 161 is handled as success; any other type shows the 定位失败
					// text and leaves LOCATIONCITY unchanged.
					if (loc.getLocType() == 161)
					{
						address1 = Utils.subString(loc.getAddrStr());
						String city = loc.getCity();
						mUtils.saveParam("LOCATIONCITY", city);
					} else
					{
						address1 = "定位失败";
					}
					address.setText(address1);
				}
			}

			@Override
			public void onReceivePoi(BDLocation poiLocation)
			{
			}
		});
		// The client is started before requestLocation so the request can be served; the listener
		// above runs when a result arrives.
		locationClient.start();
		locationClient.requestLocation();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Checking isStarted means stop() runs only on a client that is running, and the field is
		// cleared afterwards.
		if (locationClient != null && locationClient.isStarted())
		{
			locationClient.stop();
			locationClient = null;
		}
	}
}
