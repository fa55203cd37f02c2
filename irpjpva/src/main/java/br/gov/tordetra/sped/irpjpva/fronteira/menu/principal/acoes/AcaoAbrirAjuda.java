/*
 * Opens the application's help page in the system default browser through a lazily created shared
 * instance.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.util.UtilSO;

public class AcaoAbrirAjuda {
	
	private static AcaoAbrirAjuda singleton;
	
	private AcaoAbrirAjuda() {
	}

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static AcaoAbrirAjuda getSingleton() {
		if (null == singleton) {
			singleton = new AcaoAbrirAjuda();
		}
		return singleton;
	}

	public void abrirAjuda() {
		// The named constant spells out what the bare false passed to UtilSO means.
		final boolean abrirArquivoNoWindowsEmVezDeUrl = false;
		UtilSO.abrirURLNoBrowserDefault("http://sped.rfb.gov.br/pasta/show/1644", abrirArquivoNoWindowsEmVezDeUrl);
	}
	
}
