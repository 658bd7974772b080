// Stand-in for xUtils' FileBody (xUtils is not served by any registry): hands on to httpmime's
// FileBody.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.File;

public class FileBody extends org.apache.http.entity.mime.content.FileBody {

	public FileBody(File file) {
		super(file);
	}
}
