/*
 * Holds one timestamp string as a public field that the getter and setter also expose; no format
 * is enforced.
 */
package coop.bancocredicoop.dto.puntoefectivo;

import coop.bancocredicoop.common.data.dto.DataTransferObject;

public class CabeceraDTO implements DataTransferObject {

    public String timeStamp;

    public String getTimeStamp() {

        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {

        this.timeStamp = timeStamp;
    }
}
