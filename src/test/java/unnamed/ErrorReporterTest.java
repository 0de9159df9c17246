/*
 * Checks the bracketed tag formatErrorMessage appends: a numbered case followed by an endpoint
 * name.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Response;

public class ErrorReporterTest {

    @Test
    public void tagNamesTheCaseAndTheEndpointConstant() {
        Response<String> notFound = Response.error(404, ResponseBody.create(null, ""));
        String http = ErrorReporter.formatErrorMessage(ApiEndpoint.LOGIN_MOB.getPath(), notFound, new SocketTimeoutException());
        // An HTTP 404 response is tagged 1004 even though a timeout exception is passed too, and
        // the path is named by its constant LOGIN_MOB.
        assertTrue(http, http.endsWith("[#1004:LOGIN_MOB]"));

        // With no response, a timeout gives 2001 and a handshake failure 2004; login_MOB is shown
        // as LOGIN_MOB while getBeneLookup keeps its spelling.
        String timeout = ErrorReporter.formatErrorMessage("login_MOB", null, new SocketTimeoutException());
        assertTrue(timeout, timeout.endsWith("[#2001:LOGIN_MOB]"));
        String handshake = ErrorReporter.formatErrorMessage("getBeneLookup", null, new SSLHandshakeException("x"));
        assertTrue(handshake, handshake.endsWith("[#2004:getBeneLookup]"));
        // All three arguments null still give a tag, case 3001 with an empty endpoint.
        assertTrue(ErrorReporter.formatErrorMessage(null, null, null).endsWith("[#3001:]"));
    }
}
