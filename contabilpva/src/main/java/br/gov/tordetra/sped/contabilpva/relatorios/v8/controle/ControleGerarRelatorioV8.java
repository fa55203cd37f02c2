/*
 * Version 8 of the report-generation controller, built on the version 7 one. It swaps in version 8
 * controllers for the DRE and chart-of-accounts reports and adds controllers for identification
 * data, consolidated companies, the consolidated chart of accounts and balances, signatories, and
 * independent auditors. inicializarControleGerarRelatorio must run first, because it creates every
 * controller the report methods use. Each report method sets a title and the virtualizer on the
 * header/footer parameter object, then delegates to its controller and returns that controller's
 * IRelatorio.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.contabilpva.dominio.entidade.EntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.infra.persistencia.PersistenciaEntidadeDeArquivoImportado;
import br.gov.tordetra.sped.contabilpva.relatorios.controle.IControleGerarRelatorios;
import br.gov.tordetra.sped.contabilpva.relatorios.v7.controle.ControleGerarRelatorioV7;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.EnumRelatoriosTitulosExibidoV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantesescrituracao.controle.CtrlGerarAssinantesEscrituracaoV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.assinantestermosubstituicao.controle.CtrlGerarAssinantesTermoSubstituicaoV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.auditoresindependentes.controle.CtrlGerarAuditoresIndependentesV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.dadosidentificacaoecd.controle.CtrlGerarDadosIdentificacaoECDV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.demonscontabil.dre.controle.CtrlGerarDREV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.empresasconsolidadas.controle.CtrlGerarEmpresasConsolidadasV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.planocontasconsolidado.controle.CtrlGerarPlanoContasConsolidadoV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.planodecontas.controle.CtrlGerarPlanoDeContasV8;
import br.gov.tordetra.sped.contabilpva.relatorios.v8.saldocontasconsolidadas.controle.CtrlGerarSaldoContasConsolidadasV8;

import net.sf.jasperreports.engine.JRException;

/**
 * Registered as a non-singleton implementation of IControleGerarRelatorios, version 8, for the
 * MODULO_LEIAUTE_ESCRITURACAO module from layout version 8 through 9.
 */
@VersaoModuloQueUtilizaServico(idModulo="MODULO_LEIAUTE_ESCRITURACAO", versaoInicial=8, versaoFinal=9)
@VersaoServico(singleton=false, interfaceServico=IControleGerarRelatorios.class, versao=8)
public class ControleGerarRelatorioV8 extends ControleGerarRelatorioV7 {
	/**
	 * These fields are all null until inicializarControleGerarRelatorio runs, so calling a report
	 * method before it throws NullPointerException.
	 */
	protected CtrlGerarDadosIdentificacaoECDV8 ctrlGerarDadosIdentificacaoECD;
	protected CtrlGerarEmpresasConsolidadasV8 ctrlGerarEmpresasConsolidadas;
	protected CtrlGerarPlanoContasConsolidadoV8 ctrlGerarPlanoContasConsolidado;
	protected CtrlGerarSaldoContasConsolidadasV8 ctrlGerarSaldoContasConsolidadas;
	protected CtrlGerarAssinantesEscrituracaoV8 ctrlGerarAssinantesEscrituracao;
	protected CtrlGerarAssinantesTermoSubstituicaoV8 ctrlGerarAssinantesTermoSubstituicao;
	protected CtrlGerarAuditoresIndependentesV8 ctrlGerarAuditoresIndependentes;

	@Override
	public void inicializarControleGerarRelatorio(EntidadeDeArquivoImportado entidadeDeArquivoImportado, PersistenciaEntidadeDeArquivoImportado persistenciaEscrituracao) {
		// The superclass initialization runs first so the assignments below overwrite whatever it
		// stored in the inherited DRE and chart-of-accounts fields, and the version 8 controllers
		// take their place.
		super.inicializarControleGerarRelatorio(entidadeDeArquivoImportado, persistenciaEscrituracao);
		// Only the DRE controller also receives the imported-file entity; the other controllers
		// are built from the persistence object alone.
		ctrlGerarDRE = new CtrlGerarDREV8(getPersistencia(), entidadeDeArquivoImportado);
		ctrlGerarPlanoDeContas = new CtrlGerarPlanoDeContasV8(getPersistencia());
		
		ctrlGerarDadosIdentificacaoECD = new CtrlGerarDadosIdentificacaoECDV8(getPersistencia());
		ctrlGerarEmpresasConsolidadas = new CtrlGerarEmpresasConsolidadasV8(getPersistencia());
		ctrlGerarPlanoContasConsolidado = new CtrlGerarPlanoContasConsolidadoV8(getPersistencia());
		ctrlGerarSaldoContasConsolidadas = new CtrlGerarSaldoContasConsolidadasV8(getPersistencia());
		
		ctrlGerarAssinantesEscrituracao = new CtrlGerarAssinantesEscrituracaoV8(getPersistencia());
		ctrlGerarAssinantesTermoSubstituicao = new CtrlGerarAssinantesTermoSubstituicaoV8(getPersistencia());
		
		ctrlGerarAuditoresIndependentes = new CtrlGerarAuditoresIndependentesV8(getPersistencia());
		
	}


	/**
	 * The title is set on every call before delegating, so the controller receives header/footer
	 * parameters already labelled for this report.
	 */
	@Override
	public IRelatorio gerarRelatorioDadosIdentificacaoECD() throws ExcecaoBanco, JRException{
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoV8.DADOS_IDENTIFICACAO_ECD);
		getParametroCabecalhoRodape().setVirtualizer();
		return ctrlGerarDadosIdentificacaoECD.gerarRelatorioDadosIdentificacaoECD(getParametroCabecalhoRodape());		
	}
	
	/**
	 * Same preparation with the consolidated-companies title; ExcecaoBanco and JRException from
	 * the controller pass straight to the caller.
	 */
	@Override
	public IRelatorio gerarRelatorioEmpresasConsolidadas() throws ExcecaoBanco, JRException{
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoV8.EMPRESAS_CONSOLIDADAS);
		getParametroCabecalhoRodape().setVirtualizer();
		return ctrlGerarEmpresasConsolidadas.gerarRelatorioEmpresasConsolidadas(getParametroCabecalhoRodape());
	}
	
	/**
	 * Delegates to the version 8 consolidated chart-of-accounts controller created during
	 * initialization.
	 */
	@Override
	public IRelatorio gerarRelatorioPlanoContasConsolidado() throws ExcecaoBanco, JRException{
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoV8.PLANO_CONTAS_CONSOLIDADO);
		getParametroCabecalhoRodape().setVirtualizer();
		return ctrlGerarPlanoContasConsolidado.gerarRelatorioPlanoContasConsolidado(getParametroCabecalhoRodape());
		
	}
	
	/**
	 * Consolidated account balances follow the same order: title, then virtualizer, then
	 * delegation.
	 */
	@Override
	public IRelatorio gerarRelatorioSaldoContasConsolidadas() throws ExcecaoBanco, JRException{
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoV8.SALDO_CONTAS_CONSOLIDADAS);
		getParametroCabecalhoRodape().setVirtualizer();
		return ctrlGerarSaldoContasConsolidadas.gerarRelatorioSaldoContasConsolidadas(getParametroCabecalhoRodape());
		
	}
	
	/**
	 * Signatories of the bookkeeping; the IRelatorio built by the controller is returned
	 * unchanged.
	 */
	@Override
	public IRelatorio gerarRelatorioAssinantesEscrituracao() throws ExcecaoBanco, JRException{
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoV8.ASSINANTES_ESCRITURACAO);
		getParametroCabecalhoRodape().setVirtualizer();
		return ctrlGerarAssinantesEscrituracao.gerarRelatorioAssinantesEscrituracao(getParametroCabecalhoRodape());
		
	}
	
	/**
	 * Signatories of the substitution term; no exception is caught here, so any failure reaches
	 * the caller.
	 */
	@Override
	public IRelatorio gerarRelatorioAssinantesTermoSubstituicao() throws ExcecaoBanco, JRException{
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoV8.ASSINANTES_TERMO_SUBSTITUICAO);
		getParametroCabecalhoRodape().setVirtualizer();
		return ctrlGerarAssinantesTermoSubstituicao.gerarRelatorioAssinantesTermoSubstituicao(getParametroCabecalhoRodape());

	}
	
	/**
	 * Independent auditors report, prepared the same way with its own title and delegated to the
	 * controller created last during initialization.
	 */
	@Override
	public IRelatorio gerarRelatorioAuditoresIndependentes() throws ExcecaoBanco, JRException{
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoV8.AUDITORES_INDEPENDENTES);
		getParametroCabecalhoRodape().setVirtualizer();
		return ctrlGerarAuditoresIndependentes.gerarRelatorioAuditoresIndependentes(getParametroCabecalhoRodape());
	}

}
