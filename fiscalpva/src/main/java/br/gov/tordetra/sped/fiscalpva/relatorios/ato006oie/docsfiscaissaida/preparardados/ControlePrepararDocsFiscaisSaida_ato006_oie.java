package br.gov.tordetra.sped.fiscalpva.relatorios.ato006oie.docsfiscaissaida.preparardados;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoDocumentosFiscaisSaida;

public class ControlePrepararDocsFiscaisSaida_ato006_oie {

	private IDaoDocumentosFiscaisSaida dao;

	public ControlePrepararDocsFiscaisSaida_ato006_oie(IDaoDocumentosFiscaisSaida dao) {
		this.dao = dao;
	}

	/**
	 * Método para criar e carregar a tabela auxiliar para Documentos Fiscais de Saida.
	 * 
	 * <PRE>
	 * A implementação deste método deverá executar o método carregarTabelaAuxiliarDeDocumentosDeSaida 
	 * que executará o processamento necessário.
	 * </PRE>
	 * @throws ExcecaoBanco 
	 */
	public void prepararDadosDocumentosFiscaisSaida() throws ExcecaoBanco {
		// All the work is done by the DAO given to the constructor. This method adds no checks and
		// no transaction handling of its own.
		dao.carregarTabelaAuxiliarDeDocumentosDeSaida();
	}

}
