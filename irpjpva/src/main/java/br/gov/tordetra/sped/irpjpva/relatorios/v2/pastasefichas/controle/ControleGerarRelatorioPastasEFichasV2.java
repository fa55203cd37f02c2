/*
 * Assembles the version 2 "pastas e fichas" report: for each request it builds a data module over
 * the DAO, wraps it in a data source, prepares the report parameters and pairs them with the
 * reformulated JasperReports design. The DAO and the descritor are captured once in the
 * constructor and shared by every request. The data module and data source are created fresh for
 * each call.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.relatorios.dao.interfaces.IDaoPastasEFichas;
import br.gov.tordetra.sped.irpjpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumFormatacaoRelatorioTemplate;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datamodule.DMPastasEFichasV2;
import br.gov.tordetra.sped.irpjpva.relatorios.v2.pastasefichas.datasource.DataSourcePastasEFichasV2;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.DescritorEscrituracao;

import net.sf.jasperreports.engine.JasperReport;

/**
 * Versao 2 do ControleGerarRelatorioPastasEFichas
 * 
 * 
 */
public class ControleGerarRelatorioPastasEFichasV2 extends ControleGerarRelatorioAbstrato {

	private IDaoPastasEFichas daoPastasEFichas;
	private DescritorEscrituracao descritor;

	/**
	 * The DAO is looked up once through the persistence's report DAO factory, so the persistence
	 * must already be able to supply that factory when this is constructed.
	 */
	public ControleGerarRelatorioPastasEFichasV2(final PersistenciaEscrituracao persistencia, final DescritorEscrituracao descritor) {
		this.descritor = descritor;
		daoPastasEFichas = persistencia.getFabricaDAORelatorios().getDaoPastasEFichas();
	}

	public Relatorio gerarRelatorioPastasEFichas(final ParametroCabecalhoRodape pCR) throws ExcecaoBanco {

		// A new data module is built on every call, so no row state is carried over between two
		// generated reports.
		final DMPastasEFichasV2 dm = new DMPastasEFichasV2(daoPastasEFichas, "", descritor);
		final DataSourcePastasEFichasV2 dsRelatorio = new DataSourcePastasEFichasV2(dm, descritor);
		final ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);

		// adicionarFormatacaoPadrao receives the same ParametrosRelatorio instance kept above.
		adicionarFormatacaoPadrao(parametrosRelatorio);

		// Both generation methods use the PASTAS_E_FICHAS_REFORMULADO design and not the earlier
		// pastas e fichas layout.
		final JasperReport designRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

		return new Relatorio(dsRelatorio, designRelatorio, parametrosRelatorio);

	}

	/**
	 * This builds the same data module, data source, parameters and design as
	 * gerarRelatorioPastasEFichas, so the two methods currently return equivalent Relatorio
	 * objects.
	 */
	public Relatorio gerarRelatorioPastasEFichasEmPDF(final ParametroCabecalhoRodape pCR) throws ExcecaoBanco {

		final DMPastasEFichasV2 dm = new DMPastasEFichasV2(daoPastasEFichas, "", descritor);
		final DataSourcePastasEFichasV2 dsRelatorio = new DataSourcePastasEFichasV2(dm, descritor);
		final ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(pCR);

		adicionarFormatacaoPadrao(parametrosRelatorio);

		final JasperReport desenhoRelatorio = EnumRelatorios.PASTAS_E_FICHAS_REFORMULADO.getRelatorio();

		return new Relatorio(dsRelatorio, desenhoRelatorio, parametrosRelatorio);

	}

	/**
	 * Wraps the header/footer entries in a ParametrosRelatorio and adds the fiscal-confidentiality
	 * image. The image is stored under its template id, with its template path as the value.
	 * Because this method is protected, a subclass can add or replace parameters for both
	 * generation methods.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(final ParametroCabecalhoRodape parametroCabecalhoRodape) {
		final ParametrosRelatorio parametros = new ParametrosRelatorio(parametroCabecalhoRodape);
		parametros.adicionarParametro(EnumFormatacaoRelatorioTemplate.INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG.getId(), EnumFormatacaoRelatorioTemplate.INFORMACAO_PROTEGIDA_POR_SIGILO_FISCAL_JPG
				.getcaminhoJrxmlDoRelatorio());
		return parametros;
	}
}
