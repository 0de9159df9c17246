/*
 * Turns failed network calls and screen crashes into short user-facing messages that end in a
 * bracketed code for support. formatErrorMessage picks the code from the HTTP status when a
 * Retrofit Response is given, otherwise from the exception type, and every branch appends the
 * endpoint token. The two crash formatters build a code from the screen's class name, an exception
 * code, the endpoint (in one of them) and the first matching stack line, and write the details to
 * Logcat. All methods are static and share no state, so each result depends only on its arguments.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;
import retrofit2.Response;

public class ErrorReporter {


    /**
     * The response comes first, then the throwable, then neither: when errorResponse is non-null
     * its status decides and appError is ignored even if it is given. The result is never null,
     * and every branch returns text ending in "[#<code>:<endpoint token>]".
     */
    public static String formatErrorMessage(String endpoint, Response<?> errorResponse, Throwable appError) {
        String finalMessage = "";
        // Worked out once so that each branch, including the case where both errors are null,
        // appends the same endpoint token returned by ApiEndpoint.normalize.
        String endpointCode = ApiEndpoint.normalize(endpoint);

        // Check if the error comes from the API (Retrofit Response)
        if (errorResponse != null) {
            // Example: a 404 on endpoint e gives "We couldn’t find what you need right now. Please
            // try again later. [#1004:" + ApiEndpoint.normalize(e) + "]".
            int errorCode = errorResponse.code();
            // HTTP Errors with error codes for easier debugging
            switch (errorCode) {
                case 400: // Bad Request
                    finalMessage = "Something went wrong. Please try again later. [#1001" + ":" + endpointCode + "]";
                    break;
                case 401: // Unauthorized
                    finalMessage = "Action not completed. Please try again later. [#1002" + ":" + endpointCode + "]";
                    break;
                case 403: // Forbidden
                    finalMessage = "Access is currently restricted. Please try again later. [#1003" + ":" + endpointCode + "]";
                    break;
                case 404: // Not Found
                    finalMessage = "We couldn’t find what you need right now. Please try again later. [#1004" + ":" + endpointCode + "]";
                    break;
                case 405: // Method Not Allowed
                    finalMessage = "The action cannot be performed at the moment. Please try again later. [#1005" + ":" + endpointCode + "]";
                    break;
                case 408: // Request Timeout
                    finalMessage = "It’s taking longer than expected. Please wait a moment and try again. [#1006" + ":" + endpointCode + "]";
                    break;
                case 429: // Too Many Requests
                    finalMessage = "You’re doing that a bit too quickly. Please wait a moment. [#1007" + ":" + endpointCode + "]";
                    break;
                case 500: // Internal Server Error
                    finalMessage = "Something went wrong on our side. Please try again later. [#1008" + ":" + endpointCode + "]";
                    break;
                case 502: // Bad Gateway
                    finalMessage = "Service is temporarily unavailable. Please try again later. [#1009" + ":" + endpointCode + "]";
                    break;
                case 503: // Service Unavailable
                    finalMessage = "We’re handling a high volume of requests. Please try again later. [#1010" + ":" + endpointCode + "]";
                    break;
                case 504: // Gateway Timeout
                    finalMessage = "It’s taking longer than usual to respond. Please try again later. [#1011" + ":" + endpointCode + "]";
                    break;
                // The codes do not follow the order of the status numbers: 422, 409 and 417 take
                // #1013 to #1015, after the default's #1012, so look codes up here rather than
                // deriving them from the status.
                case 422: // Unprocessable Entity
                    finalMessage = "Something didn’t go as planned. Please try again later. [#1013" + ":" + endpointCode + "]";
                    break;
                case 409:
                    finalMessage = "We’re unable to proceed right now. Please try again later. [#1014" + ":" + endpointCode + "]";
                    break;
                case 417:
                    finalMessage = "We encountered an issue. Please try again later. [#1015" + ":" + endpointCode + "]";
                    break;
                // Any status not listed falls here as #1012, including a success or redirect code
                // if such a Response is passed in.
                default:
                    finalMessage = "An unexpected issue occurred. Please try again later. [#1012" + ":" + endpointCode + "]";
                    break;
            }
        }
        // Check if it's an app error (Throwable)
        else if (appError != null) {
            // Diff exception types with more error codes for better debugging
            if (appError instanceof SocketTimeoutException) {
                // SocketTimeoutException is a subclass of InterruptedIOException, so it must be
                // tested before that branch or timeouts would be reported as #2015.
                finalMessage = "We’re having trouble connecting. Please try again later. [#2001" + ":" + endpointCode + "]";
            } else if (appError instanceof SSLHandshakeException) {
                // SSLHandshakeException extends SSLException, so it is checked first to keep #2004
                // apart from the general #2005.
                finalMessage = "A secure connection couldn’t be established. Please try again later. [#2004" + ":" + endpointCode + "]";
            } else if (appError instanceof UnknownServiceException) {
                finalMessage = "We’re experiencing a temporary issue. Please try again later. [#2016" + ":" + endpointCode + "]";
            } else if (appError instanceof InterruptedIOException) {
                finalMessage = "The operation was interrupted. Please try again later. [#2015" + ":" + endpointCode + "]";
            } else if (appError instanceof ConnectException) {
                finalMessage = "Connection issue detected. Please try again later. [#2014" + ":" + endpointCode + "]";
            } else if (appError instanceof NoRouteToHostException) {
                finalMessage = "Unable to establish a connection. Please try again later. [#2013" + ":" + endpointCode + "]";
            } else if (appError instanceof MalformedJsonException) {
                // Gson's MalformedJsonException is an IOException, so it has to come before the
                // IOException catch-all to get #2012.
                finalMessage = "We encountered a data issue. Please try again later. [#2012" + ":" + endpointCode + "]";
            } else if (appError instanceof ProtocolException) {
                finalMessage = "An unexpected error occurred. Please try again later. [#2010" + ":" + endpointCode + "]";
            } else if (appError instanceof SSLException) {
                finalMessage = "A connection issue occurred. Please try again later. [#2005" + ":" + endpointCode + "]";
            } else if (appError instanceof UnknownHostException) {
                // Every type tested from SocketTimeoutException down to here is an IOException
                // subclass, and the next branch catches all remaining IOExceptions as #2003, so
                // any new IOException subtype must be inserted above it.
                finalMessage = "Connection issue detected. Please try again later. [#2002" + ":" + endpointCode + "]";
            } else if (appError instanceof IOException) {
                finalMessage = "A network issue occurred. Please try again later. [#2003" + ":" + endpointCode + "]";
            } else if (appError.getMessage() != null && appError.getMessage().contains("Json")) {
                // Only non-IOException throwables reach this test. It runs before the
                // HttpException, IllegalStateException and JsonParseException checks, so any of
                // those whose message contains the case-sensitive text "Json" gets #2006. For
                // example, a JsonParseException with the message "Json error" is reported as
                // #2006, not #2011.
                finalMessage = "We encountered an issue with the data. Please try again later. [#2006" + ":" + endpointCode + "]";
            } else if (appError instanceof HttpException) {
                finalMessage = "An unexpected error occurred. Please try again later. [#2008" + ":" + endpointCode + "]";
            } else if (appError instanceof IllegalStateException) {
                finalMessage = "Something went wrong. Please try again later. [#2009" + ":" + endpointCode + "]";
            } else if (appError instanceof JsonParseException) {
                finalMessage = "We encountered an issue processing the information. Please try again later. [#2011" + ":" + endpointCode + "]";
            } else {
                // Appending "" turns a null message into the text "null" before logging. Only this
                // unmatched branch is logged, at info level.
                Log.i("throwable_message", appError.getMessage() + "");
                finalMessage = "An unexpected issue occurred. Please try again later. [#2007" + ":" + endpointCode + "]";
            }
        }
        // Handle case where neither error nor response is provided
        else {
            // Even with both arguments null, code #3001 still carries the endpoint token.
            finalMessage = "We’re facing an issue. Please try again later. [#3001" + ":" + endpointCode + "]";
        }

        return finalMessage;
    }

    /**
     * Returns "" and logs nothing when either the throwable or the context is null. Otherwise it
     * returns "[<sanitized name>:<endpoint token>:<exception code>:<line>]" after writing several
     * CRASH_DETAILS error lines.
     */
    public static String formatEndpointCrashDetails(Context mActivity, String endpoint, Throwable e) {
        // Handle crash details logging
        if (e == null || mActivity == null) {
            return "";
        } else {
            
            String mActivityName;
            
            // Only an Activity supplies its simple class name. Any other Context becomes "Unknown
            // Activity", which contains a space and so can never appear in a class name, which
            // leaves the scan below without a match and lineNumber at -1.
            if (mActivity instanceof Activity) {
                mActivityName = mActivity.getClass().getSimpleName();
            } else {
                mActivityName = "Unknown Activity";
            }
            
            String pExceptionCode = ExceptionCode.codeFor(e);
            String endpointCode = ApiEndpoint.normalize(endpoint);
            // The sanitized name is used only in the returned message, while the raw name drives
            // the stack scan and the logs.
            String snakeActivityName = TextSanitizer.sanitize(mActivityName);

            // Extract the line number and exception stack trace to get precise information
            StackTraceElement[] stackTrace = e.getStackTrace();

            // These defaults are what the message and logs show when no frame matches, including
            // when the stack trace array is empty.
            int lineNumber = -1;
            String exceptionClassName = "Unknown";

            for (StackTraceElement stackTraceElement : stackTrace) {
                // Find the stack element related to the Activity class
                if (stackTraceElement.getClassName().contains(mActivityName)) {
                    lineNumber = stackTraceElement.getLineNumber();
                    exceptionClassName = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
                    break;
                }
            }

            // Format the error message
            String errorMessage = "An unexpected error occurred. Please try again after some time. [" + snakeActivityName + ":"+ endpointCode + ":" + pExceptionCode + ":" + lineNumber +"]";

            Log.e("CRASH_DETAILS", "Exception in: " + exceptionClassName);
            Log.e("CRASH_DETAILS", "Activity: " + mActivityName + " (Line: " + lineNumber + ")");
            Log.e("CRASH_DETAILS", "EndPoint: " + endpoint);
            Log.e("CRASH_DETAILS", "Error Code: " + errorMessage);
            // The three-argument Log.e appends the full stack trace of e to this entry.
            Log.e("CRASH_DETAILS", "StackTrace: ", e);

            // Only the cause's toString text is added on its own line.
            if (e.getCause() != null) {
                Log.e("CRASH_DETAILS", "Cause: " + e.getCause());
            }

            return errorMessage;
        }
    }

    /**
     * Follows the same steps as formatEndpointCrashDetails but has no endpoint. It returns "" for
     * a null throwable or context, otherwise "[<sanitized name>:<exception code>:<line>]", and
     * logs under ACTIVITY_CRASH_DETAILS.
     */
    public static String formatActivityCrashDetails(Context mActivity, Throwable e) {
        // Handle crash details logging
        if (e == null || mActivity == null) {
            return "";
        } else {

            String mActivityName;

            // As in the endpoint variant, a non-Activity context yields "Unknown Activity" and
            // therefore line -1.
            if (mActivity instanceof Activity) {
                mActivityName = mActivity.getClass().getSimpleName();
            } else {
                mActivityName = "Unknown Activity";
            }

            String pExceptionCode = ExceptionCode.codeFor(e);
            String snakeActivityName = TextSanitizer.sanitize(mActivityName);

            // Extract the line number and exception stack trace to get precise information
            StackTraceElement[] stackTrace = e.getStackTrace();

            int lineNumber = -1;
            String exceptionClassName = "Unknown";

            // The first frame whose class name contains the screen name wins, so the line reported
            // is the one closest to the throw.
            for (StackTraceElement stackTraceElement : stackTrace) {
                // Find the stack element related to the Activity class
                if (stackTraceElement.getClassName().contains(mActivityName)) {
                    lineNumber = stackTraceElement.getLineNumber();
                    exceptionClassName = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
                    break;
                }
            }

            // Format the error message
            String errorMessage = "An unexpected error occurred. Please try again after some time. [" + snakeActivityName + ":"+ pExceptionCode + ":" + lineNumber +"]";

            Log.e("ACTIVITY_CRASH_DETAILS", "Exception in: " + exceptionClassName);
            Log.e("ACTIVITY_CRASH_DETAILS", "Activity: " + mActivityName + " (Line: " + lineNumber + ")");
            Log.e("ACTIVITY_CRASH_DETAILS", "Error Code: " + errorMessage);
            Log.e("ACTIVITY_CRASH_DETAILS", "StackTrace: ", e);

            // As above, only the cause's toString is logged here.
            if (e.getCause() != null) {
                Log.e("ACTIVITY_CRASH_DETAILS", "Cause: " + e.getCause());
            }

            return errorMessage;
        }
    }

}
