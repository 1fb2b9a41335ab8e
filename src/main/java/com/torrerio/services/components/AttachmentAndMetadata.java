/*
 * Contract for adding, fetching and deleting feature attachments and for reading feature metadata,
 * with each call naming a path or dataset and a data source. The two support methods report
 * whether that data offers attachments or metadata at all, so callers can check them before making
 * the other calls.
 */
package com.torrerio.services.components;

import com.torrerio.services.components.commontypes.Attachment;
import com.torrerio.services.components.commontypes.AttachmentInfo;
import com.torrerio.services.components.commontypes.FeatureMetadata;
import java.util.List;

/**
 * 要素附件与要素元信息的访问。
 */
public interface AttachmentAndMetadata {

    AttachmentInfo addAttachment(String datasetName, String dsName, int attId, Attachment attachment);

    boolean deleteAttachment(String pathName, String datasourceName, int i, int j);

    Attachment getAttachement(String pathName, String datasource, int featureId, int attachmentId);

    List<AttachmentInfo> getAttachmentInfos(String pathName, String datasource, int featureId);

    FeatureMetadata getFeatureMetadata(String pathName, String datasource, int featureId);

    boolean supportAttachments(String pathName, String datasource);

    boolean supportFeatureMetadatas(String pathName, String datasource);
}
