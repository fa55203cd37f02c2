package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * <p>
 * Responsabilidade : DAO dos dados do Bloco
 * de "Assinantes da Escrituração"
 * </p>
 */
public interface IDaoAssinantesEscrituracao {
	/**
	 * pega os dados do Bloco de "Assinantes da
	 * Escrituração"
	 */
	ResultSet getAssinantesEscrituracaoJ930() throws ExcecaoBanco;
}
