package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * <p>
 * Responsabilidade : DAO que pega os dados do
 * PLANO DE CONTAS CONSOLIDADO
 * </p>
 */
public interface IDaoPlanoDeContasConsolidado {
	
	/**
	 * pega os dados do PLANO DE CONTAS
	 * CONSOLIDADO (K200)
	 */
	ResultSet getPlanoContasConsolidado() throws ExcecaoBanco;
	/**
	 * pega os dados do SubPlano de contas Consolidado(K210)
	 */
	ResultSet getPlanoContasConsolidadoK210(String parametroIDK200) throws ExcecaoBanco;
	
	/**
	 * Retorna a quantidade de registros de filhos
	 * (para ser usado no algoritmo recursivo do
	 * K210)
	 */
	int getQuantidadeDeFilhosK210(String parametroID, String codigoConta) throws ExcecaoBanco;
}
