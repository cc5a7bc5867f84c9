/*
 * Mutable holder for one field definition of a fixed-width layout: name, 1-based start and end
 * columns, type and literal value. Either constructor may be used with the setters filling it in,
 * but len stays 0 until calculate runs.
 */
package com.dorberio.cbank.services.connector.messages;

/**
 * Field definition read from one line of a view properties file.
 */

public class LineContainer {

    public LineContainer(String parName, int parStart, int parEnd,
            String parType, String parValue) {
        name = parName;
        start = parStart;
        end = parEnd;
        type = parType;
        value = parValue;
    }


    public LineContainer() {

    }


    public void calculate() {
        // The range is inclusive, so start 5 and end 12 give a length of 8, and len is stale if
        // start or end change afterwards.
        len = end - start + 1;
    }


    public void setEnd(int parEnd) {
        end = parEnd;
    }


    public void setName(String parName) {
        name = parName;
    }


    public void setStart(int parStart) {
        start = parStart;
    }


    public void setType(String parType) {
        type = parType;
    }


    public void setValue(String parValue) {
        value = parValue;
    }


    public int getLen() {
        return len;
    }


    public String getName() {
        return name;
    }


    public String getType() {
        return type;
    }


    public String getValue() {
        return value;
    }


    public int getStart() {
        return start;
    }


    public int getEnd() {
        return end;
    }

    private String name;
    private int start;
    private int end;
    private String type;
    private String value;
    private int len;

}
