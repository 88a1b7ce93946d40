/*
 * Callbacks for the payment queries and the file download, each reporting a success flag, a result
 * object or file, and a message.
 */
package app.pay.callback;

import com.telsalin.sdk.model.QueryOrderEntity;
import com.telsalin.sdk.model.QueryProductIDEntity;
import com.telsalin.sdk.model.XQBResponseEntity;

import java.io.File;

public interface QueryCallback {

    void onOrderQuery(boolean success, QueryOrderEntity queryOrderEntity, String msg);

    void onProductQuery(boolean success, QueryProductIDEntity queryProductIDEntity, String msg);

    void onXqbResponse(boolean success, XQBResponseEntity xqbResponseEntity, String msg);

    void onFileReady(boolean success, File filePath, String msg);
}
