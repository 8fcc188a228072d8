// Stand-in for the crash-reporting kit (stubs/, see README): nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
}
