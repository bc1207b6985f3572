// Stand-in for Google Play services' ApiException, which is not on Maven Central: a failed call
// with no message of its own.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
}
