package com.obdaro.android.mln.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obdaro.android.mln.BuildConfig;
import com.obdaro.mlndata.uri.MlnUri;

/**
 * The screen of a uri, titled with it; home when it has none.
 */
public class ContentActivity extends AppCompatActivity {

	public static final String EXTRA_URI = ContentActivity.class.getSimpleName() + ".EXTRA_URI";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The home screen's intent has no uri extra, so uri is null and the title falls back to
		// the app name.
		MlnUri uri = (MlnUri) getIntent().getSerializableExtra(EXTRA_URI);
		setTitle(null != uri ? uri.toString() : BuildConfig.APP_NAME);
	}
}
