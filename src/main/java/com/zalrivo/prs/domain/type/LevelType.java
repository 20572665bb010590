/*
 * Defines low, medium and high levels. toString passes each level's stored resource-bundle key to
 * PrsResourceBundle, and each predicate tests equality with one constant.
 */
package com.zalrivo.prs.domain.type;

import com.zalrivo.prs.languages.PrsResourceBundle;

public enum LevelType {

	LOW ("GLOBAL_LOW"),
	MEDIUM ("GLOBAL_MEDIUM"),
	HIGH ("GLOBAL_HIGH");
	
	private final String name;

	private LevelType(final String name){
		this.name = name;
	}

	public String toString(){
		return PrsResourceBundle.getString(name);
	}

	public boolean isLow(){
		return this.equals(LOW);
	}

	public boolean isMedium(){
		return this.equals(MEDIUM);
	}

	public boolean isHigh(){
		return this.equals(HIGH);
	}

}
