/*
 * Holds one page of call details and the offset to request next. The offset is kept in
 * callsCounter, which starts at 0, and callDetails stays null until it is set.
 */
package com.application.zomatomerchant.data;

import java.util.ArrayList;

public class CallsResponse {

    private ArrayList< CallDetails > callDetails;
    private int                      callsCounter;

    public CallsResponse() { callsCounter = 0; }

    public int getNextOffset() { return callsCounter; }

    public void setNextOffset( int offset ) { this.callsCounter = offset; }

    public ArrayList< CallDetails > getCallDetails() { return callDetails; }

    public void setCallDetails( ArrayList< CallDetails > callDetails ) { this.callDetails = callDetails; }
}
