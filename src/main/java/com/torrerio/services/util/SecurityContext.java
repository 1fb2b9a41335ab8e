/*
 * Holds the current user and cluster master user in an inheritable thread-local, so threads
 * started after current(context) is called see the same context object. Setters return this for
 * chaining, and closeCurrent clears only the calling thread's entry.
 */
package com.torrerio.services.util;

/**
 * 安全上下文，这里主要用于获取表示当前用户等信息。
 * 通过{@link InheritableThreadLocal}来完成线程继承。
 */
public class SecurityContext {
    private static final InheritableThreadLocal<SecurityContext> contextHolder =
            new InheritableThreadLocal<SecurityContext>();

    private String user;
    private String clusterMasterUser;

    public static void current(SecurityContext context) {
        contextHolder.set(context);
    }

    public static SecurityContext current() {
        return contextHolder.get();
    }

    /**
     * Child threads already started keep the reference they inherited.
     */
    public static void closeCurrent() {
        contextHolder.remove();
    }

    public String getClusterMasterUser() {
        return clusterMasterUser;
    }

    public String getUser() {
        return user;
    }

    public SecurityContext setClusterMasterUser(String clusterMasterUser) {
        this.clusterMasterUser = clusterMasterUser;
        return this;
    }

    public SecurityContext setUser(String user) {
        this.user = user;
        return this;
    }

    @Override
    public String toString() {
        return String.format("user:%s,clusterUser:%s", user, clusterMasterUser);
    }
}
