/*
 * Builds the value-added report from the embedded database. The public entry point delegates to
 * criarRelatorio, which loads the register 1400 rows and sets the semReg flag. It then picks a
 * data source: DsValorAgregadoReg1400, which also carries the grand total, when rows exist, or a
 * DataSourceRecibo when none do. SQL failures are printed and rethrown as ExcecaoBanco.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.inforvaloragregado.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoValorAgregado;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.inforvaloragregado.datasources.DsValorAgregadoReg1400;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.inforvaloragregado.entidades.Reg1400;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.datasources.DataSourceRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.sql.SQLException;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarvalorAgregado extends ControleGerarRelatorioAbstrato {

	private IDaoValorAgregado daoValorAgregado;

	public ControleGerarvalorAgregado(PersistenciaEscrituracaoFiscal persistencia) {
		super();
		// Resolved once at construction, so every report this instance builds reads through the
		// same DAO.
		this.daoValorAgregado = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoValorAgregado();
	}

	/**
	 * Gera o Relatório do Valor Agregado
	 * 
	 * @param parametroCabecalhoRodape
	 * @return
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioValorAgregado(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		return criarRelatorio(parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.INFORMACOESVALORAGREGADO.getRelatorio();
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		DataSourceRelatorioObservable dataSource = null;

		try {
			// Maps the DAO result into Reg1400 beans, using a fresh instance as the template; a
			// SQLException here or from the total query below leaves through the catch block.
			List<Reg1400> listValorAgregado = CustomResultSet.getListDomainEnt(new Reg1400(), daoValorAgregado.obterValorAgregadoReg1400());
			if (listValorAgregado != null && listValorAgregado.size() > 0) {
				// semReg is false only when at least one row exists, and only this branch queries
				// the grand total that the data source later attaches to the last bean.
				parametros.getParametros().put("semReg", false);
				dataSource = new DsValorAgregadoReg1400(listValorAgregado, daoValorAgregado.obterValorAgregadoValorTotal());
			} else {
				parametros.getParametros().put("semReg", true);
				// A null or empty list returns early with the receipt data source and semReg true,
				// so the total query never runs.
				return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			throw new ExcecaoBanco(e);
		}

		// Fully qualified because the import already binds the simple name Relatorio to the common
		// class used in the empty case.
		return new br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}

}
