/*
 * cal10n message keys whose bundle base name ends in SpatialAnalystImplResource rather than in the
 * enum's own name, so the properties files sit under that name. Each constant name must match a
 * key there.
 */
package com.torrerio.services.components.resource;

import ch.qos.cal10n.BaseName;

/**
 * 消息键：每个常量的名称即资源文件 com.torrerio.services.components.SpatialAnalystImplResource 中的键。
 */
@BaseName("com.torrerio.services.components.SpatialAnalystImplResource")
public enum SpatialAnalystResource {
    NULL_DATASET_SIGN,
    NULL_ARGUMENT,
    DATASET_NOT_EXIST,
    INVALID_REGION_NULL_POINTS,
    INVALID_REGION_COUNT_OF_POINTS_LESS_THAN_THREE,
    NULL_OVERLAY_REGIONS,
    EMPTY_OVERLAY_REGIONS,
    NULL_ELEMENT_OVERLAY_REGIONS,
    INVALID_DATASET_SIGN,
    DATASETS_IN_DIFFERENT_WORKSPACES,
    NULL_DATASOURCE_NAME,
    NULL_DATASET_NAME,
    SPATIALANALYSTIMPL_RELATEDDATAINDIFFERPROVIDER,
    NO_PROVIDER_CONTAIN_DATASOURCE,
    NULL_COMPONENT_CONTEXT
}
