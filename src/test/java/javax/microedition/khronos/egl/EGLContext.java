package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Test helper, found before Android's class on the test class path: the device's EGL, whose
 * natives a JVM host lacks. One display with one OpenGL ES 2.0 config, so libGDX builds its
 * surface view; nothing is drawn.
 */
public abstract class EGLContext {

	private static final EGL egl = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("eglGetDisplay")) return new EGLDisplay() { };
					if (method.getName().equals("eglChooseConfig")) ((int[]) args[4])[0] = 1;
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				}
			});
	
	public static EGL getEGL() {
		return egl;
	}
	
	public abstract GL getGL();
}
