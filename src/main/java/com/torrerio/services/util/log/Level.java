/*
 * Defines a fixed set of log levels, each a name and an integer priority, running from ALL at
 * Integer.MIN_VALUE up to OFF at Integer.MAX_VALUE. get turns a level name into one of the shared
 * constants, and filters compare levels by priority.
 */
package com.torrerio.services.util.log;

import com.torrerio.services.components.commontypes.util.ResourceManager;

import java.io.Serializable;
import java.util.Locale;

/**
 * 日志等级
 *         <p>通过该类可以设置日志的记录等级和其过滤器等级。
 *         </p>
 */
public final class Level implements Serializable {
	
    private static final long serialVersionUID = 1L;
	
	private String name;
	private int priority;
	
	/** OFF 等级的日志不会被记录 */
    public static final Level OFF = new Level("OFF", Integer.MAX_VALUE);
	/** DEBUG 等级的日志一般记录程序调试信息 */
    public static final Level DEBUG = new Level("DEBUG", 100);
	/** INFO 等级的日志一般记录程序成功运行的函数及执行动作  */
    public static final Level INFO = new Level("INFO", 200);
	/** WARN 等级的日志一般记录一些即将导致发生异常的潜在错误或不建议使用的函数  */
    public static final Level WARN = new Level("WARN", 300);
	/** ERROR 等级的日志一般记录程序运行异常  */
    public static final Level ERROR = new Level("ERROR", 400);
	/** FATAL 等级的日志一般记录先行程序无法继续运行的错误  */
    public static final Level FATAL = new Level("FATAL", 1000);
    /** 	所有等级的日志都会被记录   */
    public static final Level ALL = new Level("ALL",Integer.MIN_VALUE);  
	
    /**
     * Private, so levels come from the constants above or from get.
     */
    private Level(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }
    
    /**
     * 根据字符串获取日志级别
     * @param levelName 日志级别名称
     * @return 对应的层次
     */
	public static Level get(String levelName) {
		if(levelName == null){
	    	String message = ResourceManager.getCommontypesResource().getMessage("Level.get.name.null");
	    	throw new IllegalArgumentException(message);
		}
		// Lowercased with Locale.ROOT so matching does not depend on the default locale; "Warn"
		// and "WARN" both give WARN. Any name outside the seven listed throws
		// IllegalArgumentException, as null does above.
		levelName = levelName.toLowerCase(Locale.ROOT);
		Level level;
		if (levelName.equals("debug")) {
			level = DEBUG;
		} else if(levelName.equals("info")){
			level = INFO;
		} else if(levelName.equals("warn")){
			level = WARN;
		} else if(levelName.equals("error")){
			level = ERROR;
		} else if(levelName.equals("fatal")){
			level = FATAL;
		} else if(levelName.equals("off")){
			level = OFF;
		} else if(levelName.equals("all")){
			level = ALL;
		} else {
	    	String message = ResourceManager.getCommontypesResource().getMessage("Level.get.name.illegal", levelName);
	    	throw new IllegalArgumentException(message);
		}
		return level;
	}
 
    /**
     * 获取日志级别名称
     * @return 日志级别名
     */
    public String getName() {
        return this.name;
    }
    /**
     * 获取日志级别的优先级
     * @return 日志级别的优先级
     */
    public int getPriority() {
        // A higher value means more severe; LogLevelFilter drops records whose priority is below
        // its own.
        return this.priority;
    }
	
}
