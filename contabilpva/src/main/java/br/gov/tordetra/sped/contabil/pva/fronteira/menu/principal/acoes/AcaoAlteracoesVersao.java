/*
 * Keeps a single instance, created on the first getSingleton call and reused afterwards, through
 * which callers reach alteracoesVersao.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes;

public class AcaoAlteracoesVersao {
	
	private static AcaoAlteracoesVersao singleton = null;
	
	private AcaoAlteracoesVersao() {
		super();
	}
	
	public static AcaoAlteracoesVersao getSingleton() {
		
		if (singleton == null) {
			singleton = new AcaoAlteracoesVersao();
		}
		
		return singleton;
	}

	public void alteracoesVersao() {
		
	}
}
