// Stand-in for xUtils' MultipartEntity (xUtils is not served by any registry): hands on to
// httpmime's MultipartEntity, which supplies addPart(String, ContentBody) and the HttpEntity.
package com.lidroid.xutils.http.client.multipart;

public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

	public MultipartEntity() {
		super();
	}
}
