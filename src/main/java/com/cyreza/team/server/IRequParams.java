/*
 * Ordered request values; list order is the byte order IHttpClient sends.
 */
package com.cyreza.team.server;

import java.util.ArrayList;

public class IRequParams extends ArrayList<Object>{

	private static final long serialVersionUID = 1L;

}
