/*
 * Wraps Java reflection so that lookups and reads print failures as stack traces and return null
 * instead of throwing. Lookups by class name load the class with Class.forName, then delegate to
 * the Class-based overloads. getField and getMethod find public members, inherited ones included,
 * while getDeclaredField finds a member of any visibility declared on the class itself. Because
 * reflectField and reflectMethod return null on failure too, callers cannot tell a null result
 * from an error.
 */
package util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ReflectUtil {

	/**
	 * Returns null if the class cannot be loaded or has no public field of that name.
	 */
	public static final Field getField(String mClsName, String mField) {
		Field field = null;
		try {
			Class<?> cls = Class.forName(mClsName);
			field = getField(cls, mField);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return field;
	}

	public static final Field getField(Class<?> mClass, String mField) {
		Field field = null;
		try {
			field = mClass.getField(mField);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return field;
	}

	/**
	 * Sets accessible first so private fields from getDeclaredField can be read; pass null as
	 * mObject for a static field. Primitives come back boxed, e.g. an int field holding 5 returns
	 * Integer 5.
	 */
	public static final Object reflectField(Field mField, Object mObject) {
		if (mField == null) {
			return null;
		}
		Object returnValue = null;
		try {
			mField.setAccessible(true);
			returnValue = mField.get(mObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * A missing field and a field holding null both yield null.
	 */
	public static final Object reflectField(Class<?> mClass, Object mObject, String mField) {
		return reflectField(getField(mClass, mField), mObject);
	}

	public static final Object reflectField(String mClsName, Object mObject, String mField) {
		return reflectField(getField(mClsName, mField), mObject);
	}

	public static final Method getMethod(String mClsName, String mMethod, Class<?>... params) {
		Method method = null;
		try {
			Class<?> cls = Class.forName(mClsName);
			method = getMethod(cls, mMethod, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return method;
	}

	/**
	 * params must match the declared types exactly: a method taking int needs int.class, not
	 * Integer.class.
	 */
	public static final Method getMethod(Class<?> mCls, String mMethod, Class<?>... params) {
		Method method = null;
		try {
			method = mCls.getMethod(mMethod, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return method;
	}

	/**
	 * values are unboxed for primitive parameters; a void method returns null, and an exception
	 * from the called method is swallowed, giving null.
	 */
	public static final Object reflectMethod(Method mMethod, Object mObject, Object... values) {
		if (mMethod == null) {
			return null;
		}

		Object returnValue = null;
		try {
			mMethod.setAccessible(true);
			returnValue = mMethod.invoke(mObject, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	public static Class<?> getClassForName(String className) {
		Class<?> result = null;
		try {
			result = Class.forName(className);

		} catch (ClassNotFoundException e) {

			e.printStackTrace();
		}

		return result;
	}

	public static final Field getDeclaredField(String mClsName, String mField) {
		Field field = null;
		try {
			Class<?> cls = Class.forName(mClsName);
			field = getDeclaredField(cls, mField);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return field;
	}

	/**
	 * Does not search superclasses.
	 */
	public static final Field getDeclaredField(Class<?> mClass, String mField) {
		Field field = null;
		try {
			field = mClass.getDeclaredField(mField);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return field;
	}

	/**
	 * Only IllegalAccessException is caught: a null mField throws NullPointerException, and a
	 * wrongly typed value throws IllegalArgumentException.
	 */
	public static final void set(Field mField, Object mObject, Object mValue) {
		try {
			mField.setAccessible(true);
			mField.set(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Widening is allowed, so setInt on a long field works, but setLong on an int field throws
	 * IllegalArgumentException.
	 */
	public static final void setBoolean(Field mField, Object mObject, boolean mValue) {
		try {
			mField.setAccessible(true);
			mField.setBoolean(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final void setByte(Field mField, Object mObject, byte mValue) {
		try {
			mField.setAccessible(true);
			mField.setByte(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final void setChar(Field mField, Object mObject, char mValue) {
		try {
			mField.setAccessible(true);
			mField.setChar(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final void setDouble(Field mField, Object mObject, double mValue) {
		try {
			mField.setAccessible(true);
			mField.setDouble(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final void setFloat(Field mField, Object mObject, float mValue) {
		try {
			mField.setAccessible(true);
			mField.setFloat(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final void setInt(Field mField, Object mObject, int mValue) {
		try {
			mField.setAccessible(true);
			mField.setInt(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final void setLong(Field mField, Object mObject, long mValue) {
		try {
			mField.setAccessible(true);
			mField.setLong(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static final void setShort(Field mField, Object mObject, short mValue) {
		try {
			mField.setAccessible(true);
			mField.setShort(mObject, mValue);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
