/*
 * Builds the ICMS OP apuração report. The constructor takes the apuração DAO from the persistence
 * layer's Ato Cotepe 002 DAO factory. criarRelatorio loads a DMRegFiscalApuracaoOP_2012_6001 data
 * module with that DAO for the searched id, and picks a detailed or a summary data source over the
 * same module. Report parameters start from the header/footer object and gain a semRegistro flag,
 * plus a period label when nothing was found. Those parameters, the data source and the Jasper
 * layout are then combined into a Relatorio.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.op.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.datasource.DataSourceRelatorioObservable;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.relatorios.dao.atocotepe002.interfaces.IDaoRegistrosFiscaisApuracao;
import br.gov.tordetra.sped.fiscalpva.relatorios.Relatorio;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosAtoCotepe002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule.IDMRegFiscalApuracaOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datasources.DSResumoApuracaoOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datasources.DataSourceApuracaoOP;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato006.registroapuracao.icms.op.datamodule.DMRegFiscalApuracaoOP_2012_6001;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.ControleGerarRelatorioAbstrato;

import net.sf.jasperreports.engine.JasperReport;

public class ControleGerarRelatICMSOP_2012_6001 extends ControleGerarRelatorioAbstrato {

	private IDaoRegistrosFiscaisApuracao daoRegFiscaisApuracaoICMSOP;

	public ControleGerarRelatICMSOP_2012_6001(PersistenciaEscrituracaoFiscal persistencia) {

		// Resolved once, so every report this controller builds queries through the same DAO
		// instance; a null persistencia fails here with NullPointerException.
		this.daoRegFiscaisApuracaoICMSOP = persistencia.getFabricaDAORelatoriosAtoCotepe002()
				.getDaoRegistrosFiscaisApuracaoICMS();
	}

	public IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSOP(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {

		// The public entry point only delegates, so a subclass that overrides criarRelatorio
		// changes what this method returns too.
		return criarRelatorio(parametroPesquisa, parametroCabecalhoRodape);
	}

	protected IRelatorio criarRelatorio(ParametroPesquisa parametroPesquisa, ParametroCabecalhoRodape parametroCabecalhoRodape)
			throws ExcecaoBanco {
		// Preenche o DataModule com os dados da consulta
		IDMRegFiscalApuracaOP dataModule = new DMRegFiscalApuracaoOP_2012_6001(daoRegFiscaisApuracaoICMSOP, parametroPesquisa.getID());
		DataSourceRelatorioObservable dataSource;
		
		//Criando o datasource de acordo com o tipo do relatório
		if (parametroPesquisa.isExibirDetalheDocumentos()) {
			// When isExibirDetalheDocumentos is true, the report gets the per-document
			// DataSourceApuracaoOP; otherwise it gets the DSResumoApuracaoOP summary. Both read
			// the same data module.
			dataSource = new DataSourceApuracaoOP(dataModule);
		} else {
			dataSource = new DSResumoApuracaoOP(dataModule);
		}

		// Verifica se existe dados para imprimir no relatório
		boolean existeApuracaoICMSOP = dataModule.existeApuracaoICMSOP();

		// Passando parâmetros para o relatório:
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// semRegistro is the negation of existeApuracaoICMSOP: a period with no apuração gives
		// semRegistro = true, and one with data gives false.
		parametros.getParametros().put("semRegistro", !existeApuracaoICMSOP);

		// Sem apuração no período: informa o período de apuração
		if (!existeApuracaoICMSOP) {
			// A null label gives just "Período de Apuração: " with nothing after it, rather than
			// the text "null".
			parametros.getParametros().put(
					"dataApuracao",
					"Período de Apuração: "
							+ (parametroPesquisa.getLabel() != null ? parametroPesquisa.getLabel()
									: ""));
		}

		// The layout comes from the EnumRelatoriosAtoCotepe002 constant. The 6001-specific class
		// used here is the data module built above.
		JasperReport desenhoRelatorio = EnumRelatoriosAtoCotepe002.RELATORIO_REGISTRO_FISCAIS_APURACAO_ICMS_OPERACOES_PROPRIAS
				.getRelatorio();
		
		// Compondo o relatório de fato
		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Hook for subclasses. Here it only wraps the header/footer parameter in a new
	 * ParametrosRelatorio, and criarRelatorio then adds its own entries to the map that
	 * getParametros returns.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

		return parametros;
	}
}
