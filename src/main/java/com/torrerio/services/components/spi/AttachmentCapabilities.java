/*
 * Attachment operations on one feature, addressed by datasource name, dataset name and an int
 * index. The single-attachment methods add an attachmentIndex, and supportAttachments checks a
 * whole dataset without any index.
 */
package com.torrerio.services.components.spi;

import com.torrerio.services.components.commontypes.Attachment;
import com.torrerio.services.components.commontypes.AttachmentInfo;
import java.util.List;

/**
 * 能存取要素附件的数据服务提供者。
 */
public interface AttachmentCapabilities {

    AttachmentInfo addAttachment(String datasourceName, String datasetName, int index, Attachment attachmentInfo);

    boolean deleteAttachment(String datasourceName, String datasetName, int index, int attachmentIndex);

    Attachment getAttachement(String datasourceName, String datasetName, int index, int attachmentIndex);

    List<AttachmentInfo> getAttachmentInfos(String datasourceName, String datasetName, int index);

    boolean supportAttachments(String datasourceName, String datasetName);
}
