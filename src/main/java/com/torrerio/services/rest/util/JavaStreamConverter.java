/*
 * Converts objects to and from Java serialization bytes. toStream serializes a Serializable object
 * in memory and returns a ByteArrayInputStream over the bytes. toObject reads one object from a
 * stream or byte array, and when that object is itself a byte[] it decodes it again as a nested
 * serialization. Read failures are logged and yield null, while write failures surface as
 * IllegalArgumentException.
 */
package com.torrerio.services.rest.util;

import ch.qos.cal10n.IMessageConveyor;
import ch.qos.cal10n.MessageConveyor;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import org.slf4j.cal10n.LocLogger;
import org.slf4j.cal10n.LocLoggerFactory;

/**
 * 在JAVA 对象类型与二进制流之间转换
 */
public class JavaStreamConverter {

	private static final String closeFailedKey = "Stream.close.failed";
	private static ResourceManager resourceManager = new ResourceManager(
			"com.torrerio.services.commons");
	/**
	 * The logger's messages are bound to the default locale captured at class load.
	 */
	private static IMessageConveyor messageConveyor = new MessageConveyor(
			Locale.getDefault());
	private static LocLoggerFactory loggerFactory = new LocLoggerFactory(
			messageConveyor);
	private static LocLogger logger = loggerFactory
			.getLocLogger(JavaStreamConverter.class);

	/**
	 * 从二进制流中转换成JAVA 对象
	 * 
	 * @param clz
	 *            指定转换后的目标对象的类型
	 */
	@SuppressWarnings("unchecked")
	public <T> T toObject(InputStream is, Class<T> clz) {
		// A null stream yields null, but a null class is rejected even though clz only drives the
		// unchecked cast and the recursion.
		if (is == null) {
			return null;
		}
		if (clz == null) {
			throw new IllegalArgumentException(
					ResourceManager.getCommontypesResource().getMessage(
							"CommonUtil.checkArgument.null", "clz"));
		}

		T ret = null;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(is);

			Object obj = ois.readObject();
			// A byte[] payload is decoded again, repeating until a value that is not a byte[] is
			// read.
			if (obj instanceof byte[]) {
				return toObject((byte[]) obj, clz);
			}
			// Because of erasure this cast does not check clz; a type mismatch shows up as a
			// ClassCastException at the caller.
			return (T) obj;

		} catch (IOException e) {
			// After a logged read failure the method falls through and returns the still-null ret.
			logger.warn(e.getMessage(), e.getCause());
		} catch (ClassNotFoundException e) {
			logger.warn(e.getMessage());
		} finally {
			try {
				// The caller's stream is closed even on success, so it cannot be read further
				// afterwards.
				is.close();
			} catch (IOException closeExeption) {
				logger.warn(
						ResourceManager.getCommontypesResource().getMessage(
								closeFailedKey), closeExeption);
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (IOException closeExeption) {
					logger.warn(
							ResourceManager.getCommontypesResource().getMessage(
									closeFailedKey), closeExeption);
				}
			}

		}
		return ret;
	}

	public <T> T toObject(byte[] bytes, Class<T> clz) {
		if (bytes == null) {
			return null;
		}
		// Delegates to the stream overload, which closes the wrapping stream it is given.
		return toObject(new ByteArrayInputStream(bytes), clz);

	}

	/**
	 * 从JAVAbean转为二进制流
	 */
	public InputStream toStream(Object obj) {
		ByteArrayOutputStream bos;
		ObjectOutputStream oos = null;
		ByteArrayInputStream bais = null;
		InputStream inputstream = null;
		if (obj == null) {
			return null;
		}
		// Only the runtime class is checked; a non-serializable field still fails inside
		// writeObject and is rethrown as IllegalArgumentException.
		if (!Serializable.class.isAssignableFrom(obj.getClass())) {
			throw new IllegalArgumentException(
					resourceManager.getMessage("JavaStreamConverter.toStream.Unserializable", obj.getClass()
							.toString()));
		}
		bos = new ByteArrayOutputStream();
		try {
			oos = new ObjectOutputStream(bos);

			oos.writeObject(obj);

			byte[] buffer = bos.toByteArray();

			bais = new ByteArrayInputStream(buffer);

			inputstream = bais;

		} catch (IOException e) {
			logger.warn(e.getMessage(), e);
			throw new IllegalArgumentException(e.getMessage(), e);
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException closeExeption) {
					logger.warn(
							ResourceManager.getCommontypesResource().getMessage(
									closeFailedKey), closeExeption);
				}
			}
			// Closing a ByteArrayInputStream has no effect, so the returned stream stays readable.
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException closeExeption) {
					logger.warn(
							ResourceManager.getCommontypesResource().getMessage(
									closeFailedKey), closeExeption);
				}
			}

		}
		return inputstream;
	}
}
