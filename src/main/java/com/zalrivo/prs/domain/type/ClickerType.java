package com.zalrivo.prs.domain.type;

/**
 * Enumeration of the different types of clickers available in PRS. Add any new
 * clickers to this file.
 */
public enum ClickerType {

	INFRARED("Infrared"), 		// zalritia classic
	K12RF("K12 RF"), 			// zalritia K12
	HERF("Higher Ed RF"), 		// zalritia radio freq
	GEN2RF("Gen2 RF"), 			// zalritia generation 2 HE
	
	CPS("CPS"),
	IR("PRS IR"), 				// PRS IR clickers (8 chan, red, blue, grn)
	PRS_RF("PRS RF"), 			// PRS LCD
	CRICKET("Cricket RF"), 		// 4 key cricket PRS RF clickers
	CRICKET_CLASSPACK("Cricket ClassPack RF"), 		// Cricket Classpack
	VPRS_DESKTOP("Virtual Clicker - PC"), // PRS Virtual desktop
	VPRS_PDA("Virtual Clicker - PDA"), // PRS Virtual PDA
	LCD_MASTER("Instructor Clicker"), 		// PRS Instructor Clicker
	MAESTRO("Maestro");		// etr maestro receiver
	
	/**
	 * Fixed display label returned by toString; name() still gives the constant name, e.g. HERF
	 * versus "Higher Ed RF".
	 */
	private final String name;

	private ClickerType(final String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}

	public boolean isRfLCD(){
		return this.equals(PRS_RF);
	}
        
	public boolean isIr() {
        return this.equals(IR);
    }

  public boolean isCricketClasspack() {
    return this.equals(CRICKET_CLASSPACK);
  }
    
	/**
	 * Only CRICKET and IR match; CRICKET_CLASSPACK is not included.
	 */
	public boolean isHigherEdCricketOrIr() {
		return this.equals(CRICKET) || this.equals(IR);
	}	

    public boolean isHigherEdCricket() {
        return this.equals(CRICKET);
    }    
        
    public boolean isMaestro() {
        return this.equals(MAESTRO);
    }    
	
    public boolean isLcdMaster() {
        return this.equals(LCD_MASTER);
    }

	public boolean isLCDorVirtual(){
		//if we add more virtual clickers, then they will need to be added to this if statement
		return this.equals(PRS_RF) || this.equals(VPRS_DESKTOP) || this.equals(VPRS_PDA); 
	}

	/**
	 * Only INFRARED and GEN2RF count here; K12RF and HERF return false.
	 */
	public boolean isZalritiaClicker() {
		return this.equals(INFRARED) || this.equals(GEN2RF);
	}
  
  // clicker types whose responses need answer conversion
  public boolean convertClickerResponse() {
    
    // This set differs from isHigherEdCricketOrIr: it adds CRICKET_CLASSPACK and INFRARED, so a
    // new type must be added to each check separately.
    return this.equals(IR) || this.equals(CRICKET) || this.equals(CRICKET_CLASSPACK) || this.equals(INFRARED);
  }
}
