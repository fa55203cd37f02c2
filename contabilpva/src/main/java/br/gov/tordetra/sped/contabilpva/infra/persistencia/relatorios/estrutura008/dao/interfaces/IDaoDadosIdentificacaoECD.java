package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * Returns the data for the "Dados da Identificação da ECD" report section as a raw ResultSet.
 */
public interface IDaoDadosIdentificacaoECD {
	
	/**
	 * pega os dados de "Dados da Identificação da
	 * ECD"
	 */
	ResultSet getDadosIdentificacaoECD() throws ExcecaoBanco;
}
