/*
 * Rebuilds the DAO's auxiliary table of input documents: prepararDadosDocumentosFiscaisEntrada
 * clears it and then loads it, and any ExcecaoBanco from either step reaches the caller.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaisentrada.preparardados;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;

public class ControlePrepararDocsFiscaisEntrada_ato006_oie {
	
	private IDaoDocumentosFiscaisEntrada dao;

	public ControlePrepararDocsFiscaisEntrada_ato006_oie(
			IDaoDocumentosFiscaisEntrada dao) {
		this.dao = dao;
	}
	
	public void prepararDadosDocumentosFiscaisEntrada() throws ExcecaoBanco {
		
		// The delete runs first; if it throws, the load is never attempted.
		dao.apagarTabelaAuxiliarDeDocumentosDeEntrada();
		dao.carregarTabelaAuxiliarDeDocumentosDeEntrada();
	}
		

}
