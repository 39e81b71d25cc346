// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): its create puts
// the view from onCreateView() on screen and logs it under the tag "cocos2dx", and nothing else.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = onCreateView();
		setContentView(view);
		Log.i("cocos2dx", "on screen: " + view.getClass().getName());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
