/*
 * Runs the period consolidation queries by id from the reports query XML. The M200 and M600
 * queries return their result sets as they are. The three sum queries go through one helper, which
 * reads a single value and turns a missing row or a SQL null into zero. Only the M210 and M610
 * sums take the COD_CONT parameter.
 */
package br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.impls;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.fachada.BDEmbutidoFachada;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.relatorios.estrutura001.dao.interfaces.IDaoConsolidacaoPisPasepPeriodo;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Consolidação das contribuições do período, das consultas do XML de queries dos relatórios. */
public class DaoConsolidacaoPisPasepPeriodo implements IDaoConsolidacaoPisPasepPeriodo {

	private final BDEmbutidoFachada fachada;

	public DaoConsolidacaoPisPasepPeriodo(BDEmbutidoFachada fachada) {
		this.fachada = fachada;
	}

	@Override
	public ResultSet getConsolidacaoPisPasepRegM200() throws ExcecaoBanco {
		return fachada.executarQueryDoXml("CONSOLIDACAO_PIS_M200", new ProvedorDeParametrosDoXml(), false, false);
	}

	@Override
	public ResultSet getConsolidacaoCofinsRegM600() throws ExcecaoBanco {
		return fachada.executarQueryDoXml("CONSOLIDACAO_COFINS_M600", new ProvedorDeParametrosDoXml(), false, false);
	}

	@Override
	public BigDecimal getSomatoriosRegM210CodCont(String codCont) throws ExcecaoBanco {
		return somatorio("SOMATORIO_M210_COD_CONT", codCont);
	}

	@Override
	public BigDecimal getSomatoriosRegM610CodCont(String codCont) throws ExcecaoBanco {
		return somatorio("SOMATORIO_M610_COD_CONT", codCont);
	}

	@Override
	public BigDecimal getSomatoriosRegM350() throws ExcecaoBanco {
		// A null code means no COD_CONT parameter is added to the provider.
		return somatorio("SOMATORIO_M350", null);
	}

	/** A soma da consulta; sem linhas somadas, zero. */
	private BigDecimal somatorio(String idQuery, String codCont) throws ExcecaoBanco {
		ProvedorDeParametrosDoXml provedor = new ProvedorDeParametrosDoXml();
		if (codCont != null) {
			provedor.adicionarParametro("COD_CONT", codCont);
		}
		// Only the first column of the first row is read as the sum, and any further rows are
		// ignored.
		ResultSet rs = fachada.executarQueryDoXml(idQuery, provedor, false, true);
		try {
			// A SUM over no rows comes back either as one row holding null or as no row at all,
			// and both cases return BigDecimal.ZERO.
			BigDecimal soma = rs.next() ? rs.getBigDecimal(1) : null;
			return soma == null ? BigDecimal.ZERO : soma;
		} catch (SQLException e) {
			// The SQLException raised while reading is wrapped, so callers only deal with
			// ExcecaoBanco.
			throw new ExcecaoBanco(e);
		}
	}
}
