/*
 * Serves the I200 and I300 receipts and deductions reports from one class. Each query id is a
 * fixed prefix followed by the record code given at construction, so with "I300" the receipts
 * consolidation runs CONSOLIDACAO_RECEITAS_I300. The consolidation queries take no parameters, and
 * the composition queries reuse the CNPJ and CST filter of DaoConsolidadoOperacaoCST.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoReceitasDeducoesPeriodo;

import java.sql.ResultSet;

/**
 * Receitas e deduções do bloco I pelo registro de detalhe dado (I200 ou I300): cada consulta tem o
 * registro no fim do id. CNPJ e CST vêm como padrões de LIKE ("%": todos).
 */
public class DaoReceitasDeducoesPeriodo implements IDaoReceitasDeducoesPeriodo {

	private final BDEmbutidoFachada fachada;
	/**
	 * Used exactly as given as the query id suffix. Nothing here checks that a matching query
	 * exists in the XML.
	 */
	private final String registro;

	public DaoReceitasDeducoesPeriodo(BDEmbutidoFachada fachada, String registro) {
		this.fachada = fachada;
		this.registro = registro;
	}

	@Override
	public ResultSet getConsolidacaoReceitasPeriodo() throws ExcecaoBanco {
		return fachada.executarQueryDoXml("CONSOLIDACAO_RECEITAS_" + registro, new ProvedorDeParametrosDoXml(), false, false);
	}

	@Override
	public ResultSet getConsolidacaoDeducoesPeriodo() throws ExcecaoBanco {
		return fachada.executarQueryDoXml("CONSOLIDACAO_DEDUCOES_" + registro, new ProvedorDeParametrosDoXml(), false, false);
	}

	@Override
	public ResultSet getComposicaoReceitasPeriodo(String cnpj, String cst) throws ExcecaoBanco {
		// A null CNPJ or CST becomes "%" through the shared filter.
		return fachada.executarQueryDoXml("COMPOSICAO_RECEITAS_" + registro, DaoConsolidadoOperacaoCST.filtro(cnpj, cst), false, false);
	}

	@Override
	public ResultSet getComposicaoDeducoesPeriodo(String cnpj, String cst) throws ExcecaoBanco {
		return fachada.executarQueryDoXml("COMPOSICAO_DEDUCOES_" + registro, DaoConsolidadoOperacaoCST.filtro(cnpj, cst), false, false);
	}
}
