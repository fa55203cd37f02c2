/*
 * Declares the report-generation service for an Escrituracao, registered through the Servico and
 * ModuloQueUtilizaServico annotations. Besides the report generators it offers accessors for the
 * escrituracao, its persistence, the application version string and the header and footer
 * parameters, plus a yes-or-no check per EnumRelatorios value. Each generator returns a report
 * that a caller can page through or export. Some of them declare the concrete Relatorio as their
 * return type instead of IRelatorio, which gives callers gerarPDF, getQuantidadeRegistros and
 * getDataSource without a cast.
 */
package br.gov.tordetra.sped.irpjpva.relatorios.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.excecao.infra.ExcecaoErroSistema;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.irpjpva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.irpjpva.relatorios.EnumRelatorios;
import br.gov.tordetra.sped.irpjpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.irpjpva.relatorios.Relatorio;
import br.gov.tordetra.sped.irpjpva.relatorios.negocio.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.comum.entidades.PeriodoApuracao;
import br.gov.tordetra.sped.irpjpva.relatorios.v1.pastasefichas.entidades.ParametrosRelatorioPastasFichas;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.util.List;

import net.sf.jasperreports.engine.JRException;

@ModuloQueUtilizaServico(id = "MODULO_DESCRITOR_ESCRITURACAO")
@Servico(descricaoServico = "Controle de Geração de Relatórios")
public interface IControleGerarRelatorios {

	/**
	 * Takes both the Escrituracao and its PersistenciaEscrituracao in one call, while most
	 * generators below receive the Escrituracao again as an argument on each call.
	 */
	void inicializarControleGerarRelatorio(Escrituracao escrituracao, PersistenciaEscrituracao persistencia);

	String getVersaoCorrenteAplicativo();

	void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo);

	void carregarDadosCabecalhoRodape(Escrituracao escrituracao);

	PersistenciaEscrituracao getPersistencia();

	boolean existeVisualizacaoNoBD(EnumRelatorios tipoRelatorio);

	Escrituracao getEscrituracao();

	ParametroCabecalhoRodape getParametroCabecalhoRodape();

	/**
	 * Gera o relatório com a validação das ECDS recuperadas.
	 * 
	 * @throws ExcecaoBanco
	 */
	IRelatorio gerarRelatorioValidacaoEcdsRecuperadas() throws ExcecaoBanco;

	String[][] getArrayCaminhosRTF() throws ExcecaoErroSistema;

	/**
	 * This is the only generator that declares the JasperReports JRException instead of the
	 * database exceptions, so callers must handle that exception when asking for the transmission
	 * receipt.
	 */
	IRelatorio gerarRelatorioReciboTransmissao(ReciboEMulta reciboEMulta) throws JRException;

	/**
	 * The IMostrarProgresso argument gives the implementation a progress display, which Relatorio
	 * needs before its progress-reporting fill can run.
	 */
	IRelatorio gerarRelatorioPastasEFichas(ParametrosRelatorioPastasFichas parametros, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco;

	/**
	 * Unlike gerarRelatorioPastasEFichas, this variant also receives the Escrituracao explicitly,
	 * together with the same parameters and progress display.
	 */
	IRelatorio gerarPDFPastasEFichas(Escrituracao escrituracao, ParametrosRelatorioPastasFichas parametros, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco;

	/**
	 * Declares both ExcecaoBanco and ExcecaoAcessoPersistencia, so callers must handle database
	 * failures and persistence-access failures separately.
	 */
	Relatorio gerarRelatorioContasReferenciais(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa, int modoVisualizacao) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

	List<PeriodoApuracao> obterPeriodos(String parametro);

	List<PeriodoApuracao> obterPeriodosComTodos(String parametro);

	IRelatorio gerarRelatorioDREContabil(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa, int modoVisualizacao) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

	Relatorio gerarRelatorioDREReferencial(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa, int modoVisualizacao) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

	/**
	 * The four Lalur and Lacs generators take no modoVisualizacao argument, unlike the DRE,
	 * balancete and contas referenciais generators.
	 */
	Relatorio gerarRelatorioLalurParteA(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

	Relatorio gerarRelatorioLalurParteB(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

	Relatorio gerarRelatorioLacsParteA(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

	Relatorio gerarRelatorioLacsParteB(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

	Relatorio gerarRelatorioBalanceteContabil(Escrituracao escrituracao, IParametroPesquisa parametroPesquisa, int modoVisualizacao) throws ExcecaoBanco, ExcecaoAcessoPersistencia;

}
