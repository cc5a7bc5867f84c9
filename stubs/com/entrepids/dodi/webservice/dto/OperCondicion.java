// Stand-in for the entrepids DODI (deferred documents) web-service DTO (not served): plain bean.
package com.entrepids.dodi.webservice.dto;

import java.io.Serializable;

public class OperCondicion implements Serializable {

}
