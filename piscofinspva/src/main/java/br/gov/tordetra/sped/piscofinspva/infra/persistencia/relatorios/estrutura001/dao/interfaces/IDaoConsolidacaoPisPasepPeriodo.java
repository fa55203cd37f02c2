/*
 * Contract for the period consolidation reports. Two methods return raw result sets for M200 and
 * M600. Three return sums as BigDecimal, and the M210 and M610 sums are filtered by a contribution
 * code.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.List;

/** Consolidação das contribuições do período (M200/M210, M600/M610, M350). */
public interface IDaoConsolidacaoPisPasepPeriodo {

	ResultSet getConsolidacaoPisPasepRegM200() throws ExcecaoBanco;

	ResultSet getConsolidacaoCofinsRegM600() throws ExcecaoBanco;

	BigDecimal getSomatoriosRegM210CodCont(String codCont) throws ExcecaoBanco;

	BigDecimal getSomatoriosRegM610CodCont(String codCont) throws ExcecaoBanco;

	BigDecimal getSomatoriosRegM350() throws ExcecaoBanco;
}
