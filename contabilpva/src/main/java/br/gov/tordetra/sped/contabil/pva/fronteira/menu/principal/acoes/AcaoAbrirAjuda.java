/*
 * Opens a fixed web address in the default browser through UtilSO. The class keeps one instance,
 * which is created on the first getSingleton call and returned on every later call.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.util.UtilSO;

public class AcaoAbrirAjuda {

	private static AcaoAbrirAjuda singleton = null; 
	
	private AcaoAbrirAjuda() {
		super();
	}
	
	public static AcaoAbrirAjuda getSingleton() {
		
		if (singleton == null) {
			singleton = new AcaoAbrirAjuda();
		}
		
		return singleton;
	}

	public void abrirAjuda() {
		UtilSO.abrirURLNoBrowserDefault("http://sped.rfb.gov.br/pasta/show/1569",false);
		
	}
	
}
