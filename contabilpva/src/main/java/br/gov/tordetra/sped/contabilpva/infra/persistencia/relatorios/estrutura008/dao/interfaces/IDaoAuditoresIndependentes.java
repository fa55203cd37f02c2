package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * <p>
 * Responsabilidade : DAO dos dados do Bloco
 * de 'Auditor Independente'
 * </p>
 */
public interface IDaoAuditoresIndependentes {
	/**
	 * Retorna o ResultSet contendo de auditores
	 * independentes
	 */
	ResultSet getAuditoresIndependentesJ935() throws ExcecaoBanco;
}
