package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * The three methods follow the K100, K110, K115 hierarchy, and each child query takes its parent's
 * id.
 */
public interface IDaoEmpresasConsolidadas {
	
	/**
	 * pega os dados de "EMPRESAS CONSOLIDADAS"
	 */
	ResultSet getEmpresasConsolidadas() throws ExcecaoBanco;
	
	/**
	 * pega os dados de "Detalhamento das empresas
	 * consolidadas"
	 * @param parametroIDK100 - id da Tag k100
	 */
	ResultSet getEmpConsolidadasEventoSocietarioK110(String parametroIDK100) throws ExcecaoBanco;
	
	/**
	 * pega os dados de "Varição da participação
	 * societária na empresa consolidada"
	 * @param parametroIDK110 - id da Tag k110
	 */
	ResultSet getEventoSocietarioDetalheEmpresasK115(String parametroIDK110) throws ExcecaoBanco;
}
