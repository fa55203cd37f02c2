/*
 * Contract shared by the I200 and I300 reports. It has two parameterless consolidations, of
 * receipts and of deductions, and two compositions filtered by CNPJ and CST, all returning raw
 * result sets.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;

/** Receitas e deduções do período (I200/I300), consolidadas e por estabelecimento e CST. */
public interface IDaoReceitasDeducoesPeriodo {

	ResultSet getConsolidacaoReceitasPeriodo() throws ExcecaoBanco;

	ResultSet getConsolidacaoDeducoesPeriodo() throws ExcecaoBanco;

	ResultSet getComposicaoReceitasPeriodo(String cnpj, String cst) throws ExcecaoBanco;

	ResultSet getComposicaoDeducoesPeriodo(String cnpj, String cst) throws ExcecaoBanco;
}
