package br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.relatorios.estrutura008.dao.interfaces.IDaoSaldoContasConsolidadas;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorioTemplate;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.Relatorio;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.datasource.DataSourceSaldoContasConsolidadasV8;

import net.sf.jasperreports.engine.JasperReport;

/**
 * 
 * Description: Controle utilizado para gerar os relatórios Saldo das Contas
 *              Consolidadas para layout v8
 * 
 */
public class CtrlGerarSaldoContasConsolidadasV8 extends ControleGerarRelatorioAbstrato {
	
	private IDaoSaldoContasConsolidadas daoSaldoContasConsolidadas;
	
	/**
	 * Construtor da classe {@link CtrlGerarSaldoContasConsolidadasV8}.
	 * 
	 * @param persistencia
	 *            Classe que contem os DAO's do Relatorios
	 */
	public CtrlGerarSaldoContasConsolidadasV8(PersistenciaEntidadeDeArquivoImportado persistencia) {
		// The v8 DAO factory is read once here; every data source built by this controller shares
		// this single DAO instance.
		this.daoSaldoContasConsolidadas = persistencia.getFabricaDAORelatoriosV8().getDaoSaldoContasConsolidadas();
	}
	
	/**
	 * Gera o relatorio do Saldo das Contas Consolidadas
	 * 
	 * @param parametroCabecalhoRodape
	 *            Entidade contendo os dados para o cabecalho e rodape
	 * @return Relatorio do Saldo das Contas Consolidadas
	 * @throws ExcecaoBanco
	 */
	public IRelatorio gerarRelatorioSaldoContasConsolidadas(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// Public entry point that only delegates to criarRelatorio, so both paths build the same
		// report.
		return criarRelatorio(parametroCabecalhoRodape);
	}
	
	/**
	 * @see br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato#criarRelatorio(br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape)
	 */
	@Override
	protected IRelatorio criarRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) throws ExcecaoBanco {
		// A new data source is built on each call, so each report starts its progress counters and
		// one-row cursor from zero.
		DataSourceSaldoContasConsolidadasV8 dataSource = new DataSourceSaldoContasConsolidadasV8(daoSaldoContasConsolidadas);
		
		ParametrosRelatorio parametros = getParametrosRelatorio(parametroCabecalhoRodape);

		// The landscape template without header is used; header and footer data travel in the
		// parameters built below.
		JasperReport desenhoRelatorio = EnumRelatorioTemplate.DESENHO_RELATORIO_PRINCIPAL_LANDSCAPE_SEM_CABECALHO.getRelatorio();

		return new Relatorio(dataSource, desenhoRelatorio, parametros);
	}

	/**
	 * Obtém os parâmetros necessários para construção do relatório do Saldo Das Contas Consolidadas
	 *
	 * @param parametroCabecalhoRodape Entidade contendo os dados para o cabecalho e rodape
	 * @return {@link ParametrosRelatorio} com os parâmetros necesários.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(ParametroCabecalhoRodape parametroCabecalhoRodape) {
		ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);

		// Default formatting is added before the sub-report entry, in the same parameter map that
		// the template reads.
		adicionarFormatacaoPadrao(parametros);
		// Registers the SALDO_CONTAS_CONSOLIDADAS sub-report so the main template can find it
		// through the parameters.
		adicionarSubRelatorioNosParametros(parametros, EnumRelatorios.SALDO_CONTAS_CONSOLIDADAS);

		return parametros;
	}
}
