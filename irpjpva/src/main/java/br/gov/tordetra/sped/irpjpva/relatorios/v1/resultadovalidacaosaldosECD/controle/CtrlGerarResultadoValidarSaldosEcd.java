/*
 * Builds the report object for the saldos ECD validation result. The constructor takes the DAO
 * from the persistence layer's report DAO factory and keeps it.
 * gerarRelatorioResultadoValidarSaldosEcd delegates to criarRelatorio, which pairs three things: a
 * data source over that DAO and the message provider, the compiled layout from EnumRelatorios, and
 * the parameters from getParametrosRelatorio. The same DAO instance is shared with the data source
 * and is exposed by the getter.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v1.resultadovalidacaosaldosECD.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.estrutura1001.dao.interfaces.IDaoResultadoValidarSaldosEcd;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.resultadovalidacaosaldosECD.datasource.DataSourceResultadoValidarSaldosEcd;
import br.gov.tordetra.vepxml.nucleo.mensagem.IProvedorMensagensVep;

import net.sf.jasperreports.engine.JasperReport;

public class CtrlGerarResultadoValidarSaldosEcd extends ControleGerarRelatorioAbstrato {

	/**
	 * Set once in the constructor; every report built by this controller reads through this same
	 * instance.
	 */
	private IDaoResultadoValidarSaldosEcd dao;

	public CtrlGerarResultadoValidarSaldosEcd(PersistenciaEscrituracao persistencia) {
			this.dao = persistencia.getFabricaDAORelatorios().getDaoResultadoValidarSaldosEcd();
	}

	/**
	 * Retorna a parametriza√ß√£o do relat√≥rio Resultado de Valida√ß√£o de Saldos
	 * ECD
	 * 
	 * @param provedorMensagem
	 * 
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioResultadoValidarSaldosEcd(ParametroCabecalhoRodape parametroCabecalhoRodape,
			IProvedorMensagensVep provedorMensagem) throws ExcecaoBanco {
			return criarRelatorio(parametroCabecalhoRodape, provedorMensagem);
	}

	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape,
			IProvedorMensagensVep provedorMensagem) throws ExcecaoBanco {

		// The data source only stores the DAO and the provider here; its queries run later, from
		// its own methods.
		DataSourceResultadoValidarSaldosEcd dataSource = new DataSourceResultadoValidarSaldosEcd(dao, provedorMensagem);
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);
		JasperReport desenhoRelatorio = EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD.getRelatorio();
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {

		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		adicionarFormatacaoPadrao(parametros);
		// Registers the two sub-report layouts after the default formatting. The data source
		// answers two sub-report fields, DataSourceSubReport and DataSourceSubReportAvisos.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD_SUBREPORT);	
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.RESULTADO_VALIDACAO_SALDOS_ECD_SUBREPORT_AVISOS);		
		return parametros;
	}

	public IDaoResultadoValidarSaldosEcd getDaoResultadoValidarSaldosEcd() {
		return dao;
	}
}
