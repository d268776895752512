// An error answer of the backend replacement server: {"status":status,"message":...} (plus extra
// members); 401 and 404 also set the HTTP status, every other status goes out with HTTP 200.
package server;

import com.google.gson.JsonObject;

final class Fail extends Exception {
    final int status;
    final JsonObject extra = new JsonObject();

    Fail(int status, String message) {
        super(message, null, false, false);
        this.status = status;
    }
}
