/*
 * Holder of public, mutable network and SIM state fields. Most counters and the four lastSimState
 * slots start at -1, and dualSimMethod starts at DUALSIMMETHOD_UNKNOWN, one of six int codes from
 * 0 to 5.
 */
package com.seltarex.wificonnectionapp.utility;

public class LastNetState {
	public int dualSimMethod = DUALSIMMETHOD_UNKNOWN;
	public static final int DUALSIMMETHOD_UNKNOWN = 0;
	public static final int DUALSIMMETHOD_SINGLE = 1;
	public static final int DUALSIMMETHOD_KARBONN = 2;
	public static final int DUALSIMMETHOD_DS = 3;
	public static final int DUALSIMMETHOD_GEMINI = 4;
	public static final int DUALSIMMETHOD_51 = 5;
	public boolean fullRefresh = false;
	public int[] lastSimState = {-1,-1,-1,-1};
	public int simCount = -1;
	public int lastWifiState = -1;
	public boolean noPhone = false;
	public boolean noWifiFreqMethod = false;
}
