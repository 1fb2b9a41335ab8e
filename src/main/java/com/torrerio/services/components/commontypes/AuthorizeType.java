/*
 * Lists the authorization types a service can be given.
 */
package com.torrerio.services.components.commontypes;

/**
 * 服务的授权类型。
 */
public enum AuthorizeType {
    PUBLIC,
    PRIVATE,
    PASSWORD,
    AUTHENTICATED
}
