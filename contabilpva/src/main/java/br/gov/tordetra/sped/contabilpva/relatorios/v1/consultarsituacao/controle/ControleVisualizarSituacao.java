/*
 * Builds the report that shows the situation of a bookkeeping file as returned by the situation
 * query. gerarRelatorioConsultarSituacao copies the imported file's identification data and the
 * query result into the caller's ParametroCabecalhoRodape under the keys declared below. It then
 * wraps that map in ParametrosRelatorio, adds default formatting, and pairs it with the situation
 * template and a one-record data source. Every printed value therefore comes from parameters, not
 * from rows.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v1.consultarsituacao.controle;

import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.Relatorio;
import br.gov.tordetra.comum.relatorio.parametros.ParametrosRelatorio;
import br.gov.tordetra.sped.contabilpva.dominio.constantes.EnumDescricaoSituacao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.sped.contabilpva.relatorios.ControleGerarRelatorioAbstrato;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.consultarsituacao.datasource.DataSourceVisualizarSituacao;
import br.gov.tordetra.vepxml.nucleo.entidade.Campo;

import java.util.HashMap;

import net.sf.jasperreports.engine.JasperReport;

/*
 * Controle de facilitação para gerar o relatório de VisualizarSituacao
 * 
 * 
 */
public class ControleVisualizarSituacao extends ControleGerarRelatorioAbstrato {

	/**
	 * Keys under which values are put into the parameter map; the report can only find a value
	 * under the exact string used here.
	 */
	private static final String PARAMETRO_CNPJ_ENTIDADE = "cnpjEntidade";
	private static final String PARAMETRO_NIRE = "nire";
	private static final String PARAMETRO_NOME_ENTIDADE = "nomeEntidade";
	private static final String PARAMETRO_PERIODO_DATA_FINAL = "periodoDataFinal";
	private static final String PARAMETRO_PERIODO_DATA_INICIAL = "periodoDataInicial";
	private static final String PARAMETRO_FORMA_ESCRITURACAO = "formaEscrituracao";
	private static final String PARAMETRO_NATUREZA_LIVRO = "naturezaLivro";
	private static final String PARAMETRO_IDENTIFICACAO_ARQUIVO = "identificacaoArquivo";
	private static final String PARAMETRO_PROTOCOLO = "protocolo";
	private static final String PARAMETRO_RESULTADO_VERIFICACAO = "resultadoVerificacao";
	private static final String PARAMETRO_SITUACAO_ATUAL = "situacaoAtual";
	private static final String PARAMETRO_SITUACAO_ATUAL_TITULO = "situacaoAtualTitulo";
	private static final String PARAMETRO_DATA_CONSULTA = "dataConsulta";
	private static final String PARAMETRO_SCP = "scp";

	/**
	 * Wraps the given map with no further entries; a ParametroCabecalhoRodape is accepted here
	 * because it is a HashMap<String, Object>.
	 */
	protected ParametrosRelatorio getParametrosRelatorio(HashMap<String, Object> parametrosMap) {

		ParametrosRelatorio parametros = new ParametrosRelatorio(parametrosMap);

		return parametros;
	}

	/**
	 * Gera o relatório da situação da escrituração consultada.
	 * 
	 * @param retSitEsc
	 * @param entidadeArquivoImportado
	 * @param parametroCabecalhoRodape
	 * @return
	 */
	public IRelatorio gerarRelatorioConsultarSituacao(RetornoSituacaoEscrituracao retSitEsc,
	        EntidadeDeArquivoImportado entidadeArquivoImportado, ParametroCabecalhoRodape parametroCabecalhoRodape) {

		// These puts write into the caller's object, so after the call it also holds every report
		// key, and any key already present is overwritten.
		parametroCabecalhoRodape.put(PARAMETRO_CNPJ_ENTIDADE,
		        Formatador.getCNPJFormatado(entidadeArquivoImportado.getCnpj()));
		parametroCabecalhoRodape.put(PARAMETRO_NIRE, entidadeArquivoImportado.getNire());
		parametroCabecalhoRodape.put(PARAMETRO_NOME_ENTIDADE, entidadeArquivoImportado.getNomeContribuinte());
		parametroCabecalhoRodape.put(PARAMETRO_PERIODO_DATA_INICIAL, entidadeArquivoImportado.getDataInicial());
		parametroCabecalhoRodape.put(PARAMETRO_PERIODO_DATA_FINAL, entidadeArquivoImportado.getDataFinal());
		// getFormaEscrituracao() must not return null, since its description is read from it
		// directly.
		parametroCabecalhoRodape.put(PARAMETRO_FORMA_ESCRITURACAO, entidadeArquivoImportado.getFormaEscrituracao()
		        .getDescricao());
		parametroCabecalhoRodape.put(PARAMETRO_NATUREZA_LIVRO, entidadeArquivoImportado.getNaturezaLivro());
		parametroCabecalhoRodape.put(PARAMETRO_SCP, entidadeArquivoImportado.getCodScp());
		parametroCabecalhoRodape.put(PARAMETRO_PROTOCOLO, retSitEsc.getNumProtocolo());
		parametroCabecalhoRodape.put(PARAMETRO_IDENTIFICACAO_ARQUIVO, Formatador.getHashFormatado(entidadeArquivoImportado
		        .getHashArquivoSemAssinatura()));
		parametroCabecalhoRodape.put(PARAMETRO_RESULTADO_VERIFICACAO, retSitEsc.getRetVerif());
		// When the situation is reported empty, neither situation key is added, so the template
		// gets no title or description for it.
		if(!Campo.verificaVazio(retSitEsc.getSituacao())) {
			// valueOf needs the situation text to equal an EnumDescricaoSituacao constant name
			// exactly, case included; any other text throws IllegalArgumentException and no report
			// is built.
			EnumDescricaoSituacao situacao = EnumDescricaoSituacao.valueOf(retSitEsc.getSituacao());
			String descricaoSituacao = situacao.getDescricaoSituacao();
			String tituloSituacao    = situacao.getTituloSituacao();
				parametroCabecalhoRodape.put(PARAMETRO_SITUACAO_ATUAL_TITULO, tituloSituacao);
				parametroCabecalhoRodape.put(PARAMETRO_SITUACAO_ATUAL, descricaoSituacao);
		}
		// The consultation date must be present, since getTime() is called on it; the result is
		// formatted as a date-time with slashes.
		parametroCabecalhoRodape.put(PARAMETRO_DATA_CONSULTA, Formatador.dataHoraParaStringComBarras(retSitEsc.getDataConsulta().getTime()));

		ParametrosRelatorio parametrosRelatorio = getParametrosRelatorio(parametroCabecalhoRodape);

		adicionarFormatacaoPadrao(parametrosRelatorio);

		// Unlike the cost-centre report, the situation layout is itself the main template and no
		// subreport is added.
		JasperReport desenhoRelatorio = EnumRelatorios.VISUALIZAR_SITUACAO_ESCRITURACAO.getRelatorio();

		// The data source yields a single empty record, so the template prints its content once,
		// filled from the parameters.
		return new Relatorio(new DataSourceVisualizarSituacao(), desenhoRelatorio, parametrosRelatorio);
	}
}
