package com.cyreza.team.engine;

import java.io.Serializable;

public class Trim implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String name;

}
