package br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.icms.op.datamodule;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.xml.ProvedorDeParametrosDoXml;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.CorpoRelatorioApuracaoICMS;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.DemonstrativoAjustes;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.registroapuracao.entidades.ValoresDemonstrativoAjustes;

import java.util.List;

/**
 * This is the data module a report data source uses to run its queries. All queries are filtered
 * by the parameter id given at construction.
 */
public interface IDMRegFiscalApuracaOP {

	/**
	 * This is the key under which the id is expected by the queries.
	 */
	public static final String ID_PARAMETRO = "idParametro";

	/** Utilizado na Query **/
	public abstract String getIdParametro();

	/** Utilizado na Query **/
	public abstract void setIdParametro(String idParametro);

	/**
	 * When this returns false, both data sources return null for every field, and the controller
	 * sets the report to its no-records state.
	 */
	public abstract boolean existeApuracaoICMSOP();

	/** Corpo do Relatório de Operações Própria */
	public abstract List<CorpoRelatorioApuracaoICMS> getListaCorpoRelatorioOperacoesProprias() throws ExcecaoBanco;
	
	/**
	 * This resolves the XML parameter provider for the named query. It can throw if the database
	 * cannot be accessed.
	 */
	public abstract ProvedorDeParametrosDoXml obterProvedorParametrosDoXml(String nomeOficio) throws ExcecaoBanco;

	/** Demonstrativo dos Ajustes a Débito */
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoAjustesDebito() throws ExcecaoBanco;

	/**
	 * The getList methods return the rows of a demonstrativo. The matching getDemonstrativo
	 * methods further below wrap the same kind of data in a DemonstrativoAjustes, which is what
	 * the data sources pass to the sub-report.
	 */
	public abstract List<ValoresDemonstrativoAjustes> getListDemonstrativoValoresDeclaratorios() throws ExcecaoBanco;

	/** Demonstrativo dos Ajustes a Crédito */
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativoAjustesCredito() throws ExcecaoBanco;

	/** Demonstrativo das Deduções Provenientes de Documentos Fiscais */
	public List<ValoresDemonstrativoAjustes> getListValoresDemonstrativodosDedProvenientedeDocFiscais() throws ExcecaoBanco;

	/**
	 * The value-total lists feed the single-value total demonstrativos. The data sources read them
	 * through the DemonstrativoAjustes getters, never through these list methods.
	 */
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalAjustesDebito() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalDebitoEspecial() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalAjustesCredito() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalEstornosCreditos() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoValorTotalEstornosDebito() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDeducoes() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneos() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosEspeciaisProvenientesDocumentosFiscais() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes() throws ExcecaoBanco;

	public List<ValoresDemonstrativoAjustes> getListDemonstrativoResumoAjustesDebitosE110SubApuracoes() throws ExcecaoBanco;

	/**
	 * The 2014 variant is separate from getListDemonstrativoDebitosExtemporaneos. The analytic
	 * data source uses only the 2014 one, through its DemonstrativoAjustes getter.
	 */
	public List<ValoresDemonstrativoAjustes> getListDemonstrativoDebitosExtemporaneos2014() throws ExcecaoBanco;

	/* Tabelas genericas de cada ajuste **/

	public DemonstrativoAjustes getDemonstrativoValoresDeclaratorios() throws ExcecaoBanco;

	/** Demonstrativo dos Ajustes a Débito */
	public DemonstrativoAjustes getDemonstrativoAjustesDebito() throws ExcecaoBanco;

	/** Demonstrativo dos Ajustes a Crédito */
	public DemonstrativoAjustes getDemonstrativoAjustesCredito() throws ExcecaoBanco;

	/** Demonstrativo das Deduções Provenientes de Documentos Fiscais */
	public DemonstrativoAjustes getDemonstrativoDasDeducoesProvnienteDocFiscais() throws ExcecaoBanco;

	/** Demonstrativo do Valor Total dos Débitos Especiais */
	public DemonstrativoAjustes getDemonstrativoValorTotalDebitosEpeciais() throws ExcecaoBanco;

	/** Demonstrativo do Valor Total dos Ajustes a Débito */
	public DemonstrativoAjustes getDemonstrativoValorTotalAjustesDebito() throws ExcecaoBanco;

	/** Demonstrativo do Valor Total dos Ajustes a Crédito */
	public DemonstrativoAjustes getDemonstrativoValorTotalAjustesCredito() throws ExcecaoBanco;

	/** Demonstrativo do Valor Total dos Estornos de Créditos */
	public DemonstrativoAjustes getDemonstrativoValorTotalEstornosCreditos() throws ExcecaoBanco;

	/** Demonstrativo do Valor Total dos Estornos de Débito */
	public DemonstrativoAjustes getDemonstrativoValorTotalEstornosDebito() throws ExcecaoBanco;

	/** Demonstrativo dos Duducoes */
	public DemonstrativoAjustes getDemonstrativoDeducoes() throws ExcecaoBanco;

	/** Demonstrativo dos Ajustes a Debito Extemporaneos */
	public DemonstrativoAjustes getDemonstrativoDebitosExtemporaneos() throws ExcecaoBanco;

	/** Demonstrativo dos Debitos Especiais Provenientes Documentos Fiscais */
	public DemonstrativoAjustes getDemonstrativoDebitosEspeciaisProvenientesDocumentosFiscais() throws ExcecaoBanco;

	/** Demonstrativo dos Ajustes de Estonro de Credito Nas Subapuracoes) */
	public DemonstrativoAjustes getDemonstrativoAjustesDeEstornoDeCreditoNasSubApuracoes() throws ExcecaoBanco;

	/** Demonstrativo do Resumo dos Ajustes a Debito E110 nas Subapuracoes */
	public DemonstrativoAjustes getDemonstrativoResumoAjustesDebitosE110SubApuracoes() throws ExcecaoBanco;

	/** Demonstrativo dos Debitos Extemporaneos */
	public DemonstrativoAjustes getDemonstrativoDebitosExtemporaneos2014() throws ExcecaoBanco;
}
