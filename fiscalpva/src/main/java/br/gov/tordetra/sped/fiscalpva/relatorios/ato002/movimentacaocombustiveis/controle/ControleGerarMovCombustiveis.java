/*
 * Builds the fuel movement report for either register 1300 or register 1350 from one report
 * design. The public methods differ only in the model number they pass to criarRelatorio.
 * criarRelatorio hands the DAO and that number to a DsMovCombustiveisPrincipal, so no query runs
 * here; the data source loads its rows on its first next call. The parameters carry the header and
 * footer settings plus all six fuel movement subreport designs, whichever model is chosen.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoMovimentacaoCombustiveis;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.movimentacaocombustiveis.datasources.DsMovCombustiveisPrincipal;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarMovCombustiveis extends ControleGerarRelatorioAbstrato {

	/**
	 * Taken from the persistence factory at construction and passed to every data source this
	 * controller creates.
	 */
	private IDaoMovimentacaoCombustiveis daoMovimentacaoCombustiveis;

	public ControleGerarMovCombustiveis(PersistenciaEscrituracaoFiscal persistencia) {
		super();
		this.daoMovimentacaoCombustiveis = persistencia.getFabricaDAORelatoriosAtoCotepe002().getDaoMovimentacaoCombustiveis();
	}

	/**
	 * Gera o relatório de movimentação de combustíveis do registro 1350
	 * 
	 * @param parametroCabecalhoRodape
	 * @return
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioMovimentacaoCombustiveisReg1350(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Model 1 selects the register 1350 branch; the data source treats any nonzero value the
		// same way.
		return criarRelatorio(parametroCabecalhoRodape, 1);
	}

	/**
	 * Gera o relatório de movimentação de combustíveis do registro 1300
	 * 
	 * @param parametroCabecalhoRodape
	 * @return
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioMovimentacaoCombustiveisReg1300(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Model 0 is the only value that selects the register 1300 branch.
		return criarRelatorio(parametroCabecalhoRodape, 0);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape, int modeloRegistro) throws ExcecaoBanco {
		// Database errors from this source show up during report filling as JRException, not as
		// the ExcecaoBanco declared here.
		DsMovCombustiveisPrincipal dataSource = new DsMovCombustiveisPrincipal(daoMovimentacaoCombustiveis, modeloRegistro);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// Both models share this single design; only the data source differs.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_MOVITACAOCOMBUSTIVEIS.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		// All six subreport designs are added through the inherited helper for both models, so the
		// parameter set does not depend on modeloRegistro.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1300);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1310);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1320);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1350);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1360);
		adicionarSubRelatorioNosParametros(parametros, EnumRelatoriosAtoCotepe002.SUBREPORT_MOVIMENTACAOCOMBUSTIVEIS_REG1370);
		return parametros;
	}

}
