package br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.sql.ResultSet;

/**
 * <p>
 * Responsabilidade : DAO dos saldos das contas
 * consolidadas
 * </p>
 */
public interface IDaoSaldoContasConsolidadas {
	
	/**
	 * Pega os registros de saldo das contas
	 * consolidadas (K300)
	 */
	ResultSet getSaldoContasConsolidasK300() throws ExcecaoBanco;
	
	/**
	 * Pega os registros de "subsaldo das contas
	 * consolidadas" (SubSaldo da k300/sublcasse
	 * da k310)
	 */
	ResultSet getSaldoContasConsolidadasK310(String parametroIDK300) throws ExcecaoBanco;
	
	/**
	 * Pega os registros de "subsaldo" das
	 * consolidadas (subsaldo da k310/ subclasseda
	 * subclasse da k315)
	 */
	ResultSet getSaldoContasConsolidadasK315(String parametroIDK310) throws ExcecaoBanco;
	
}
