/*
 * Builds the value-added (record 1400) report. It reads the 1400 rows and a grand total through
 * the act 009 DAO, loads the compiled design from the act 009 enum, and wraps rows, design and
 * header/footer parameters in a report object. The DAO is fetched once at construction from the
 * persistence object's act 009 DAO factory. A "semReg" parameter tells the design whether any
 * record exists, and an empty result gets a placeholder data source instead of the 1400 one.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato009.inforvaloragregado;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoValorAgregado;
import br.gov.tordetra.sped.fiscalpva.relatorios.CustomResultSet;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.visualizarrecibotransmissao.datasources.DataSourceRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.EnumRelatoriosAtoCotepe009;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.inforvaloragregado.datasource.DsValorAgregadoReg1400;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato009.inforvaloragregado.entidades.Reg1400;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import java.sql.SQLException;
import java.util.List;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Classe de controle para geração do relatório do registro valor agregado do ato-cotepe 009.
 *
 */
public class ControleGerarvalorAgregadoAto009 extends ControleGerarRelatorioAbstrato {
	
	private IDaoValorAgregado daoValorAgregado;

	public ControleGerarvalorAgregadoAto009(PersistenciaEscrituracaoFiscal persistencia) {
		// The DAO is taken from the act 009 factory once and kept for the lifetime of this
		// controller.
		this.daoValorAgregado = persistencia.getFabricaDAORelatoriosAtoCotepe009().getDaoValorAgregado();
	}

	/**
	 * Gerar o relatório registro valor agregado.
	 * @throws ExcecaoBanco 
	 */
	public IRelatorio gerarRelatorioValorAgregado(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Public entry point; the work is in criarRelatorio, which subclasses may override.
		return criarRelatorio(parametroCabecalhoRodape);
	}

	/**
	 * Método para geração, propriamente dito, do relatório do registro valor agregado.
	 * 
	 * @param parametroCabecalhoRodape Parâmetros a serem considerados para a composição do registro
	 * @return Um relatório do registro
	 * @throws ExcecaoBanco
	 */
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Compiled on first use and cached by the enum, so repeated reports reuse the same design.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe009.INFORMACOESVALORAGREGADO.getRelatorio();
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		
		DataSourceRelatorioObservable dataSource = null;
		try {
			// Rows from the DAO query are mapped into Reg1400 objects, with a new Reg1400 passed
			// as the template for the entity type.
			List<Reg1400> listValorAgregado = CustomResultSet.getListDomainEnt(new Reg1400(), daoValorAgregado.obterValorAgregadoReg1400());
			// A null list and an empty list both count as no records; for example, a query
			// returning zero rows sets semReg to true and returns at once, without querying the
			// total.
			if (listValorAgregado == null || listValorAgregado.size() <= 0) {
				parametros.getParametros().put("semReg", true);
				// With no records the report gets a DataSourceRecibo and the imported Relatorio
				// class, not the one used in the populated case.
				return new Relatorio(new DataSourceRecibo(), desenhoRelatorio, parametros);
			} else {
				parametros.getParametros().put("semReg", false);
				// The total is queried only when rows exist and is handed to the data source,
				// which attaches it to the last row.
				dataSource = new DsValorAgregadoReg1400(listValorAgregado, daoValorAgregado.obterValorAgregadoValorTotal());
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// SQL failures are converted to ExcecaoBanco, after printing the stack trace, so
			// callers handle one database exception type.
			throw new ExcecaoBanco(e);
		}
		
		// The populated case uses the fiscalpva Relatorio class, written fully qualified because
		// the imported Relatorio has the same simple name.
		return new br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Hook for subclasses to build report parameters; here it only wraps the header/footer values.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		return parametros;
	}
	
}
