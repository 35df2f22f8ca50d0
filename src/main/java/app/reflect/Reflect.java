/*
 * Static reflection helpers that create objects, read and write fields, and call methods, private
 * ones included, since each target is made accessible first. The other overloads build argument
 * arrays or resolve a class by name, then forward to newInstanceWith, getField, setField,
 * invokeMethod or invokeStaticMethod. Caught failures are printed and become a null result or no
 * change, so a null return cannot be told from a member whose value is null. Lookups use
 * getDeclared methods, which see only members declared by that exact class.
 */
package app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflect {

	public static Object newInstance(java.lang.Class clazz) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {};
		Object[] arguments = new Object[] {};
		object = newInstanceWith(clazz, argumentsType, arguments);
		return object;
	}

	public static Object newInstance(java.lang.Class clazz, Class<?> type1, Object obj1) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] { type1 };
		Object[] arguments = new Object[] { obj1 };
		object = newInstanceWith(clazz, argumentsType, arguments);
		return object;
	}

	/**
	 * Parameter types must match exactly, with primitives given as int.class and so on, while the
	 * arguments are boxed. A constructor (int, String) needs {int.class, String.class} and {5,
	 * "x"}. An exception thrown by the constructor itself arrives wrapped in
	 * InvocationTargetException and also yields null.
	 */
	public static Object newInstanceWith(Class<?> clazz, Class<?>[] argumentsType, Object[] arguments) {
		Object object = null;
		try {
			Constructor<?> m = clazz.getDeclaredConstructor(argumentsType);
			m.setAccessible(true);
			object = m.newInstance(arguments);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Class.forName loads through Reflect's own class loader and runs the class's static
	 * initializers. An unknown name returns null.
	 */
	public static Object newInstanceByName(String className) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {};
		Object[] arguments = new Object[] {};
		try {

			object = newInstanceWith(Class.forName(className), argumentsType, arguments);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}

	public static Object newInstanceByName(String className, Class<?> type1, Object obj1) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {type1};
		Object[] arguments = new Object[] {obj1};
		try {

			object = newInstanceWith(Class.forName(className), argumentsType, arguments);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}

	public static Object newInstanceByName(String className, Class<?>[] argumentsType, Object[] arguments) {
		Object object = null;
		try {

			object = newInstanceWith(Class.forName(className), argumentsType, arguments);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}

	/**
	 * Pass null as targetObject for a static field. A primitive value comes back boxed, for
	 * example an int field as an Integer.
	 */
	public static Object getField(Class<?> clazz, Object targetObject, String fieldName) {
		Object result = null;
		try {
			Field m = clazz.getDeclaredField(fieldName);
			m.setAccessible(true);
			result = m.get(targetObject);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * Looks only in the runtime class, so a field declared in a superclass is not found here. For
	 * that case, pass the declaring Class to the three-argument form.
	 */
	public static Object getField(Object targetObject, String fieldName) {
		return getField(targetObject.getClass(), targetObject, fieldName);
	}

	public static Object getFieldOfClass(String className, Object targetObject, String fieldName) {
		Object result = null;
		try {

			result = getField(Class.forName(className), targetObject, fieldName);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public static Object getStaticField(Class<?> clazz, String fieldName) {
		return getField(clazz, null, fieldName);
	}

	public static Object getStaticFieldOfClass(String className, String fieldName) {
		return getFieldOfClass(className, null, fieldName);
	}

	public static Object invokeMethod(Object targetObject, String methodName) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {};
		Object[] arguments = new Object[] {};

		object = invokeMethod(targetObject, methodName, argumentsType, arguments);
		return object;
	}

	public static Object invokeMethod(Object targetObject, String methodName, Class<?> type1, Object obj1) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {type1};
		Object[] arguments = new Object[] {obj1};

		object = invokeMethod(targetObject, methodName, argumentsType, arguments);
		return object;
	}

	/**
	 * A null target returns null before any lookup. The method is looked up on the runtime class,
	 * so inherited methods are not found. Exceptions thrown by the invoked method itself arrive
	 * wrapped in InvocationTargetException, are printed, and give null.
	 */
	public static Object invokeMethod(Object targetObject, String methodName, Class<?>[] argumentsType,
			Object[] arguments) {
		Object object = null;
		try {
			if (targetObject == null) {
				return null;
			}

			Class<?> c = targetObject.getClass();
			Method m = c.getDeclaredMethod(methodName, argumentsType);

			m.setAccessible(true);
			object = m.invoke(targetObject, arguments);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return object;
	}

	public static Object invokeStaticMethod(Class<?> clazz, String methodName) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {};
		Object[] arguments = new Object[] {};
		object = invokeStaticMethod(clazz, methodName, argumentsType, arguments);
		return object;
	}

	public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?> type1, Object obj1) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {type1};
		Object[] arguments = new Object[] {obj1};
		object = invokeStaticMethod(clazz, methodName, argumentsType, arguments);
		return object;
	}

	/**
	 * Invokes with a null receiver. If the named method is an instance method, this throws
	 * NullPointerException, which is caught here like every other Exception.
	 */
	public static Object invokeStaticMethod(Class<?> clazz, String methodName, Class<?>[] argumentsType,
			Object[] arguments) {
		Object object = null;
		try {

			Method m = clazz.getDeclaredMethod(methodName, argumentsType);

			m.setAccessible(true);
			object = m.invoke(null, arguments);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}

	public static Object invokeStaticMethodByName(String className, String methodName) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {};
		Object[] arguments = new Object[] {};
		object = invokeStaticMethodByName(className, methodName, argumentsType, arguments);
		return object;
	}

	public static Object invokeStaticMethodByName(String targetClass, String methodName, Class<?> type1, Object obj1) {
		Object object = null;
		Class<?>[] argumentsType = new Class<?>[] {type1};
		Object[] arguments = new Object[] {obj1};
		object = invokeStaticMethodByName(targetClass, methodName, argumentsType, arguments);
		return object;
	}

	/**
	 * A class name that cannot be found returns null.
	 */
	public static Object invokeStaticMethodByName(String targetClass, String methodName, Class<?>[] argumentsType,
			Object[] arguments) {
		Object object = null;
		try {
			object = invokeStaticMethod(Class.forName(targetClass), methodName, argumentsType, arguments);

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return object;
	}

	/**
	 * A value of the wrong type makes Field.set throw IllegalArgumentException, which is caught,
	 * printed, and leaves the field unchanged.
	 */
	public static void setField(Class<?> clazz, Object targetObject, String fieldName, Object value) {
		try {
			Field m = clazz.getDeclaredField(fieldName);
			m.setAccessible(true);
			m.set(targetObject, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setField(Object targetObject, String fieldName, Object value) {
		setField(targetObject.getClass(), targetObject, fieldName, value);
	}

	public static void setFieldOfClass(String className, Object targetObject, String fieldName, Object value) {
		try {
			setField(Class.forName(className), targetObject, fieldName, value);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The target is null, so fieldName must name a static field. An instance field makes Field.set
	 * throw NullPointerException, which setField catches and prints.
	 */
	public static void setStaticField(Class<?> clazz, String fieldName, Object value) {
		setField(clazz, null, fieldName, value);
	}

	public static void setStaticFieldOfClass(String className, String fieldName, Object value) {
		setFieldOfClass(className, null, fieldName, value);
	}

}
