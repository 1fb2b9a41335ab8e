/*
 * Names the kinds of outcome a POST request can produce.
 */
package com.torrerio.services.rest;

/**
 * POST 请求结果的类型。
 */
public enum PostResultType {
    CreateChild,
    AddContent,
    CreateAsynchronizedResource
}
