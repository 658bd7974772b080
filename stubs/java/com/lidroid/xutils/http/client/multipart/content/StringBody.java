// Stand-in for xUtils' StringBody (xUtils is not served by any registry): hands on to httpmime's
// StringBody as UTF-8 text, so Chinese values arrive intact.
package com.lidroid.xutils.http.client.multipart.content;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) {
		super(text, ContentType.create("text/plain", Consts.UTF_8));
	}
}
