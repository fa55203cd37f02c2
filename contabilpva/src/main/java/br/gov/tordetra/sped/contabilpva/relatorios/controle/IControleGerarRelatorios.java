/*
 * Declares the report-generation service for an imported bookkeeping file. It is given the file
 * entity and its persistence, exposes them together with the header and footer parameters, and
 * returns a ready IRelatorio for each kind of report. Most generators take either an
 * IParametroPesquisa filter or no argument and signal database failures with ExcecaoBanco, and
 * some also declare JRException from report filling. A few accept an IMostrarProgresso, the same
 * progress display type that Relatorio.setMostrarProgresso takes.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao.Recibo;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.webservice.consultarsituacao.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoAssinatura;
import br.gov.tordetra.sped.contabilpva.infra.excecao.ExcecaoErroSistema;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.balancetediario.dm.DMBalanceteDiario;
import br.gov.tordetra.sped.contabilpva.relatorios.v1.demonscontabil.outrasinfor.entidade.OffsetsJ800;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.sf.jasperreports.engine.JRException;

/**
 * Tags the interface with the module id MODULO_LEIAUTE_ESCRITURACAO and a service description
 * through these two annotations.
 */
@ModuloQueUtilizaServico(id="MODULO_LEIAUTE_ESCRITURACAO")
@Servico(descricaoServico="Controle de Geração de Relatórios")
public interface IControleGerarRelatorios {
	/**
	 * Takes both the imported file entity and its persistence object;
	 * getEntidadeDeArquivoImportado and getPersistencia return objects of these same types.
	 */
	void inicializarControleGerarRelatorio(EntidadeDeArquivoImportado arquivoImp, PersistenciaEntidadeDeArquivoImportado persistencia);

	String getVersaoCorrenteAplicativo();
	
	void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo);

	/**
	 * Receives the imported file as its own argument rather than relying on initialization;
	 * getParametroCabecalhoRodape returns a ParametroCabecalhoRodape.
	 */
	void carregarDadosCabecalhoRodape(EntidadeDeArquivoImportado arquivoImportado);

	PersistenciaEntidadeDeArquivoImportado getPersistencia();

	/**
	 * Answers with a boolean for a single EnumRelatorios value.
	 */
	boolean existeVisualizacaoNoBD(EnumRelatorios relatorioDadosIdentificacao);

	/**
	 * Returns a raw List, so callers must cast its elements; failures arrive as
	 * ExcecaoComumRelatorio rather than ExcecaoBanco.
	 */
	List getDemonsContabilREGJ005() throws ExcecaoComumRelatorio;

	EntidadeDeArquivoImportado getEntidadeDeArquivoImportado();

	ParametroCabecalhoRodape getParametroCabecalhoRodape();

	IRelatorio gerarRelatorioPlanoDeContas() throws ExcecaoBanco;

	IRelatorio gerarRelatorioHistoricoPadrao() throws ExcecaoBanco;

	IRelatorio gerarRelatorioCentroCusto() throws ExcecaoBanco;

	IRelatorio gerarRelatorioDRE(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco;

	/**
	 * Returns a two-dimensional String array, and system errors are signalled with
	 * ExcecaoErroSistema.
	 */
	String[][] getArrayCaminhosRTF() throws ExcecaoErroSistema;

	/**
	 * Returns a list of OffsetsJ800 entries and may also fail with ExcecaoLeituraTabelaExterna.
	 */
	List<OffsetsJ800> getListaRTFJ801() throws ExcecaoErroSistema, ExcecaoLeituraTabelaExterna;

	IRelatorio gerarRelatorioBalancoPatrimonial(
			IParametroPesquisa parametroPesquisa) throws ExcecaoBanco;

	/**
	 * The inconsistencias are grouped under Long keys, each key with its own list, and
	 * excecoesMaxima is passed alongside as an int.
	 */
	IRelatorio gerarRelatorioResultadoValidarContas(
			HashMap<Long, List<Inconsistencia>> inconsistencias,
			int excecoesMaxima) throws ExcecaoBanco;

	IRelatorio gerarRelatorioTermoAbertuEncer() throws ExcecaoBanco;

	IRelatorio gerarRelatorioDiario(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco;

	IRelatorio gerarRelatorioLivroRazao(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco;

	IRelatorio gerarRelatorioBalanceteDiarioConta(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco;

	IRelatorio gerarRelatorioBalanceteMensal(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco;

	IRelatorio gerarRelatorioBalanceteDiarioData(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco;

	/**
	 * Returns the DMBalanceteDiario object itself rather than an IRelatorio.
	 */
	DMBalanceteDiario getDMBalanceteDiario() throws ExcecaoBanco;

	/**
	 * Método que gera o Relatório para o Recibo da Transmissão
	 *
	 * @param recibo
	 *            Objeto do tipo Recibo
	 * @return IRelatorio relatorio O relatório do Recibo
	 * @throws JRException
	 *             Demais Erros
	 *
	 */
	IRelatorio gerarRelatorioReciboTransmissao(Recibo recibo) throws JRException;

	/**
	 * Besides file and ExcecaoAssinatura errors, declares ExcecaoProcessoCanceladoOuFechado, the
	 * same cancellation exception that Relatorio wraps into ExcecaoComumRelatorio.
	 */
	IRelatorio gerarRelatorioAssinatura(Escrituracao escrituracao)
			throws ExcecaoArquivo, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado;

	IRelatorio gerarRelatorioAssinaturaDadoAgregado() throws ExcecaoBanco;

	/**
	 * Takes a String path and declares no checked exception.
	 */
	IRelatorio gerarRelatorioRequerimento(String caminho);

	/**
	 * Receives a RetornoSituacaoEscrituracao, the imported file and a progress display, and
	 * declares no checked exception.
	 */
	IRelatorio gerarRelatorioVisualizarSituacao(RetornoSituacaoEscrituracao retorno,EntidadeDeArquivoImportado entidadeDeArquivoImportado,IMostrarProgresso mostrarProgresso);

	IRelatorio gerarRelatorioRazaoAuxiliar() throws ExcecaoBanco, JRException;

	IRelatorio gerarRelatorioVisualizarTermoComplementar(EntidadeDeArquivoImportado entidadeDeArquivoImportado, IMostrarProgresso mostrarProgresso)	throws ExcecaoAssinatura;

	/**
	 * Takes the path as a String, where the related termo complementar method above takes a
	 * progress display instead.
	 */
	IRelatorio gerarRelatorioVisualizarTermoNotificacaoComplementar(
			EntidadeDeArquivoImportado entidadeDeArquivoImportado,
			String caminhoMidiaTermoComplementar) throws ExcecaoAssinatura;

	IRelatorio gerarRelatorioDMPL(IParametroPesquisa parametroPesquisa)	throws ExcecaoBanco, JRException, IOException;

	IRelatorio gerarRelatorioDPLA(IParametroPesquisa parametroPesquisa) throws ExcecaoBanco, JRException;

	/**
	 * Declares plain Exception, so callers must handle any checked exception it may raise.
	 */
	IRelatorio gerarRequerimento(String caminhoRequerimentoTermoAbertura,
			EntidadeDeArquivoImportado arquivoImportado,
			IMostrarProgresso mostrarProgresso) throws Exception;

	/**
	 * The int cdTipoRel selects the search parameter that is returned, and failures come as
	 * ExcecaoComumRelatorio.
	 */
	IParametroPesquisa getParametroPesquisaDemoonsCantabil(int cdTipoRel)	throws ExcecaoComumRelatorio;

	/**
	 * This method and the remaining generators below take no argument and each declares both
	 * ExcecaoBanco and JRException.
	 */
	IRelatorio gerarRelatorioDadosIdentificacaoECD() throws ExcecaoBanco, JRException;

	IRelatorio gerarRelatorioEmpresasConsolidadas() throws ExcecaoBanco, JRException;

	IRelatorio gerarRelatorioPlanoContasConsolidado() throws ExcecaoBanco, JRException;

	IRelatorio gerarRelatorioSaldoContasConsolidadas() throws ExcecaoBanco, JRException;

	IRelatorio gerarRelatorioAssinantesEscrituracao() throws ExcecaoBanco, JRException;

	IRelatorio gerarRelatorioAssinantesTermoSubstituicao() throws ExcecaoBanco,	JRException;

	IRelatorio gerarRelatorioAuditoresIndependentes() throws ExcecaoBanco,	JRException;
	
}
