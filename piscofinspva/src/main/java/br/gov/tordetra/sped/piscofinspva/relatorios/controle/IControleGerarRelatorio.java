package br.gov.tordetra.sped.piscofinspva.relatorios.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle.ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle.ControleGerarRelatorioConsolidacaoOperacoesCST;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;

import java.util.Collection;

@ModuloQueUtilizaServico(id = "MODULO_GERAL_PVA")
@Servico(descricaoServico = "Controle de Geração de Relatórios")
public interface IControleGerarRelatorio {

	/**
	 * Receives the whole Escrituracao, unlike the report methods below, which only take progress
	 * and option arguments.
	 */
	void carregarDadosCabecalhoRodape(Escrituracao escrituracao);

	IRelatorio gerarRelatorioReciboTransmissao(IMostrarProgresso iMostrarProgresso) throws ExcecaoBanco;

	/**
	 * Despite the set prefix, this returns a String array and takes no argument, and it can fail
	 * with ExcecaoBanco like the database-backed reports.
	 */
	String[] setEestabelecimentos() throws ExcecaoBanco;

	void setReciboTransmissao(ReciboEMulta reciboTransmissao);

	ReciboEMulta getReciboTransmissao();

	/**
	 * Stores a DadosAssinatura for later use; no getter for it is declared here.
	 */
	void setDadosAssinatura(DadosAssinatura dadosAssinatura3);

	IRelatorio gerarRelatorioAssinatura(Collection<Assinatura> assinaturas, IMostrarProgresso iMostrarProgresso) throws ExcecaoBanco;

	/**
	 * Takes both the status result and the Escrituracao as explicit arguments and declares no
	 * ExcecaoBanco, so callers need not handle a database failure here.
	 */
	IRelatorio gerarRelatorioVisualizarSituacao(RetornoSituacaoEscrituracao retorno, Escrituracao arquivo, IMostrarProgresso iMostrarProgresso);

	IRelatorio gerarRelatorioContribuicaoPisPasep(IMostrarProgresso iMostrarProgresso);

	IRelatorio gerarRelatorioDemonstracaoCreditosApuracaPeriodo(IMostrarProgresso iMostrarProgresso) throws ExcecaoBanco;

	/**
	 * Takes the concrete PersistenciaEscrituracao, the same type that getPersistencia returns.
	 */
	void inicializarControleRelatorios(PersistenciaEscrituracao persistenciaEscrituracao);

	void encerrarControleGerarRelatorio() throws ExcecaoBanco;

	/**
	 * Takes two option strings, one for CST and one for NatRec. The I200 composition and I300
	 * detailing methods below take the same pair, while the plain consolidation variants take
	 * none.
	 */
	IRelatorio gerarRelatorioConsolidacaoOperacoesCST(IMostrarProgresso iMostrarProgresso, String tipoConsolidacaoOpcoesCST, String tipoConsolidacaoOpcoesNatRec) throws ExcecaoBanco;

	IRelatorio gerarRelatorioComposicaoReceitasPeriodoI200(IMostrarProgresso iMostrarProgresso,String tipoComposicaoOpcoesCST, String tipoComposicaoOpcoesNatRec) throws ExcecaoBanco;

	IRelatorio gerarRelatorioComposicaoDeducoesPeriodoI200(IMostrarProgresso iMostrarProgresso,String tipoComposicaoDeducoesOpcoesCST,String tipoComposicaoDeducoesOpcoesNatRec) throws ExcecaoBanco;

	IRelatorio gerarRelatorioConsolidacaoReceitasPeriodoI200(IMostrarProgresso iMostrarProgresso) throws ExcecaoBanco;

	IRelatorio gerarRelatorioConsolidacaoDeducoesPeriodoI200(IMostrarProgresso iMostrarProgresso) throws ExcecaoBanco;

	IRelatorio gerarRelatorioDetalhamentoReceitasPeriodoI300(IMostrarProgresso iMostrarProgresso,String tipoConsolidacaoOpcoesCST, String tipoConsolidacaoOpcoesNatRec) throws ExcecaoBanco;

	IRelatorio gerarRelatorioDetalhamentoDeducoesPeriodoI300(IMostrarProgresso iMostrarProgresso,String tipoConsolidacaoOpcoesCST, String tipoConsolidacaoOpcoesNatRec) throws ExcecaoBanco;

	IRelatorio gerarRelatorioConsolidacaoReceitasPeriodoI300(IMostrarProgresso iMostrarProgresso) throws ExcecaoBanco;

	IRelatorio gerarRelatorioConsolidacaoDeducoesPeriodoI300(IMostrarProgresso iMostrarProgresso) throws ExcecaoBanco;

	ParametroCabecalhoRodape getParametroCabecalhoRodape();

	PersistenciaEscrituracao getPersistencia();

	/**
	 * Exposes the sub-controllers from the consolidacaoblocoi package as concrete classes rather
	 * than interfaces, so callers depend on those implementations.
	 */
	ControleGerarRelatorioConsolidacaoOperacoesCST getControleGerarRelatorioConsolidacaoOperacoesCST();

	ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo getControleGerarRelatorioComposicaoReceitasDeducoesPeriodo();


}
