package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Test helper, found before Android's class on the test class path: EGL10's constants make one,
 * and Android's would load GL natives that a JVM host lacks.
 */
public class EGLContextImpl extends EGLContext {

	public EGLContextImpl(long context) {
	}
	
	@Override
	public GL getGL() {
		return null;
	}
}
