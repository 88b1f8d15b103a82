/*
 * Holds a list of upload results that starts out empty.
 */
package com.evrirex.component.cloud.entity;

import java.util.ArrayList;
import java.util.List;

public class UploadQueueEntity {

    List<XesCloudResult> listUpload = new ArrayList<>();
}
