/*
 * Prepares the entry-documents report data by calling the DAO's
 * apagarTabelaAuxiliarDeDocumentosDeEntrada and then carregarTabelaAuxiliarDeDocumentosDeEntrada,
 * in that order, on every run; an ExcecaoBanco from either call propagates.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.docsfiscaisentrada.preparardados;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisEntrada;

public class ControlePrepararDocsFiscaisEntrada {
	
	private IDaoDocumentosFiscaisEntrada dao;

	public ControlePrepararDocsFiscaisEntrada(IDaoDocumentosFiscaisEntrada dao) {
		this.dao = dao;
	}
	
	public void prepararDadosDocumentosFiscaisEntrada() throws ExcecaoBanco {
		dao.apagarTabelaAuxiliarDeDocumentosDeEntrada();
		dao.carregarTabelaAuxiliarDeDocumentosDeEntrada();
	}
}
