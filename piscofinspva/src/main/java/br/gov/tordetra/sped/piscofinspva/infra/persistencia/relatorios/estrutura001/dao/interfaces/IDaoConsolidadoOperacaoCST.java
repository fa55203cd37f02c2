package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;

/** Operações do bloco I consolidadas por estabelecimento e CST. */
public interface IDaoConsolidadoOperacaoCST {

	/**
	 * A null cnpj or cst matches every value, because DaoConsolidadoOperacaoCST turns it into "%".
	 */
	ResultSet getConsolidadoOperacaoCST(String cnpj, String cst) throws ExcecaoBanco;
}
