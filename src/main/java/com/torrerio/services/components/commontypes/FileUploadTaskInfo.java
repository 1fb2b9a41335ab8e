/*
 * Carries the state of one file-upload task: the task ID, the server path, the MD5 values, bytes
 * uploaded, progress and a lifecycle state from the nested State enum. The copy constructor
 * assigns the seven fields one by one. equals compares all seven and hashCode folds in the same
 * seven.
 */
package com.torrerio.services.components.commontypes;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>
 * FileUploadTaskInfo 数据文件的上传完成信息的封装类，用来获取文件上传完成接口返回的上传信息
 * </p>
 *
 */
public class FileUploadTaskInfo implements Serializable {

	private static final long serialVersionUID = -1863465412568740040L;

	/**
	 * <p>
	 * FileUploadTaskInfo 上传文件的状态枚举。
	 * </p>
	 * 
	 */
	public static enum State {
		/**
		 * 未进行过上传操作
		 */
		NEW,
		/**
		 * 上传中
		 */
		UPLOADING,
		/**
		 * 上传完成
		 */
		COMPLETED,
		/**
		 * 上传过程中出错
		 */
		UPLOADING_ERROR,
		/**
		 * 其他错误
		 */
		ERROR;
	}

	/**
	 * 文件上传消息传递所输入的参数，为文件的 MD5 值
	 */
	public String md5;

	/**
	 * 已上传的文件的在服务器的存放地址
	 */
	public String path;

	/**
	 * 上传进度
	 */
	public double progress = 0.0D;

	/**
	 * 返回当前上传的状态
	 */
	public State state;

	/**
	 * 当前文件上传任务的唯一标识
	 */
	public String taskID;

	/**
	 * 已完成上传的文件的大小
	 */
	public long uploadedByteCount;

	/**
	 * 已完成上传的数据文件的 MD5 值
	 */
	public String uploadedDataMD5;

	/**
	 * <p>
	 * FileUploadTaskInfo 默认构造函数
	 * </p>
	 * 
	 */
	public FileUploadTaskInfo() {
		super();
	}

	/**
	 * 拷贝构造函数
	 * @param fileUploadTaskInfo 拷贝的数据源
	 */
	public FileUploadTaskInfo(FileUploadTaskInfo fileUploadTaskInfo) {
		super();
		// There is no null check, so a null argument fails with NullPointerException at this first
		// read instead of IllegalArgumentException.
		this.md5 = fileUploadTaskInfo.md5;
		this.path = fileUploadTaskInfo.path;
		this.progress = fileUploadTaskInfo.progress;
		this.state = fileUploadTaskInfo.state;
		this.taskID = fileUploadTaskInfo.taskID;
		this.uploadedByteCount = fileUploadTaskInfo.uploadedByteCount;
		this.uploadedDataMD5 = fileUploadTaskInfo.uploadedDataMD5;
	}

	private boolean equalTo(Object obj) {
		if (!(obj instanceof FileUploadTaskInfo)) {
			return false;

		}
		FileUploadTaskInfo other = (FileUploadTaskInfo) obj;
		EqualsBuilder builder = new EqualsBuilder();
		// All seven fields are compared; progress uses Double.doubleToLongBits, so 0.5 and 0.5
		// match but 0.0 and -0.0 do not.
		builder.append(this.taskID, other.taskID);
		builder.append(this.path, other.path);
		builder.append(this.progress, other.progress);
		builder.append(this.md5, other.md5);
		builder.append(this.uploadedByteCount, other.uploadedByteCount)
				.append(this.uploadedDataMD5, other.uploadedDataMD5)
				.append(this.state, other.state);
		return builder.isEquals();
	}

	private boolean preEqual(Object obj) {
		// Object is the direct superclass, so this always returns true.
		if (FileUploadTaskInfo.class.getSuperclass().equals(Object.class)) {
			return true;
		}
		return super.equals(obj);
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this || this.preEqual(obj) && this.equalTo(obj);
	}

	@Override
	public int hashCode() {
		// Both seeds are odd, as HashCodeBuilder requires; state is hashed through the enum
		// constant's own hashCode, which Enum inherits from Object, so this hash can differ
		// between JVM runs and should not be stored.
		int initial = 1257;
		int multiplier = 1259;
		HashCodeBuilder builder = new HashCodeBuilder(initial, multiplier);
		builder.append(this.taskID);
		builder.append(this.path);
		builder.append(this.progress);
		builder.append(this.md5);
		builder.append(this.uploadedByteCount).append(this.uploadedDataMD5)
				.append(this.state);
		return builder.toHashCode();
	}

}
