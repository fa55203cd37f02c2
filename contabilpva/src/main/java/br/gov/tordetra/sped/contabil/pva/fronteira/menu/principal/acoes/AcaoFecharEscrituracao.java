/*
 * Holds one instance, created on the first getSingleton call and reused afterwards, on which
 * fecharEscrituracao is called.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

public class AcaoFecharEscrituracao {
	
    private static AcaoFecharEscrituracao singleton = null; 
	
	private AcaoFecharEscrituracao() {
		super();
	}
	
	public static AcaoFecharEscrituracao getSingleton() {
		
		if (singleton == null) {
			singleton = new AcaoFecharEscrituracao();
		}
		
		return singleton;
	}

	public void fecharEscrituracao() {
	  	
    }
}
