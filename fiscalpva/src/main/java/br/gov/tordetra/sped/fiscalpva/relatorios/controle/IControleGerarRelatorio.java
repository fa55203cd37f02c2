/*
 * Declares the contract for a report controller that is set up with a fiscal bookkeeping entity,
 * and optionally with signature data and a persistence object, then asked for reports, each
 * returned as an IRelatorio. The search parameters that report methods accept are the same types
 * that the list and row methods near the end return. A caller can therefore pick an entry there
 * and pass it straight into a report. Setters and getters for signature data, the transmission
 * receipt and the application version carry extra state between calls. The names suggest a set-up,
 * report and closing sequence, but an interface enforces no call order itself.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.relatorio.excecao.ExcecaoComumRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.ModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.Servico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.webservice.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.util.Collection;
import java.util.List;

/**
 * These annotations tag the interface with a service description and a module identifier; what
 * they cause depends on the code that reads them.
 */
@Servico(descricaoServico = "Controle de Geração de relatórios")
@ModuloQueUtilizaServico(id = "MODULO_ATO_COTEPE")
public interface IControleGerarRelatorio {

	/**
	 * The three overloads differ only in what is passed in: persistence, signature data plus
	 * persistence, or the entity alone; setDadosAssinatura offers another way to supply signature
	 * data.
	 */
	public abstract void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracaoFiscal, PersistenciaEscrituracaoFiscal persistencia);

	public abstract void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracaoFiscal, DadosAssinatura dadosAssinatura, PersistenciaEscrituracaoFiscal persistencia);

	public abstract void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracaoFiscal);

	/**
	 * Returns the PersistenciaEscrituracaoFiscal the implementation holds; the single-argument
	 * initializer receives none, so the result after that overload is left to the implementation.
	 */
	public abstract PersistenciaEscrituracaoFiscal getPersistencia();
	
	public abstract void carregarDadosCabecalhoRodape(EscrituracaoFiscal escrituracaoFiscal);

	/**
	 * Report methods of this shape take a search parameter plus a progress callback and declare
	 * the checked ExcecaoBanco, which callers must catch or propagate.
	 */
	public abstract IRelatorio gerarRelatorioDocumentosFiscaisEntrada(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioDocumentosFiscaisSaida(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSOP(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSST(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioRegistroFiscaisApuracaoDosValoresDoIPI(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioRegistroFiscaisConsolidacaoIPI(
			ParametroPesquisa parametroPesquisa,
			IMostrarProgresso progresso) throws ExcecaoBanco;

	/**
	 * Unlike its neighbours, this declares no checked exception and takes the situation return and
	 * the entity as arguments rather than relying on them being set beforehand.
	 */
	public abstract IRelatorio gerarRelatorioVisualizarSituacao(RetornoSituacaoEscrituracao retornoSituacao, EscrituracaoFiscal escrituracaoFiscal, IMostrarProgresso progresso);

	/**
	 * Takes its data as a caller-supplied collection of Assinatura instead of a search parameter.
	 */
	public abstract IRelatorio gerarRelatorioAssinatura(Collection<Assinatura> assinaturas, IMostrarProgresso progresso) throws ExcecaoBanco;

	/**
	 * This and the following methods up to gerarRelatorioOpCartaoDebitoCredito take only the
	 * progress callback, so any data they read must come from the implementing object's own state.
	 */
	public abstract IRelatorio gerarRelatorioReciboTransmissao(IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioIventario(ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioInformacaoExportacao(IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioControleCreditosFiscais(IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioMovimentacaoCombustiveisReg1300(IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioBombasReg1350(IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioRessarcimentoRestituicao(IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioValorAgregado(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioNfEnergiaEletricaOperacoesInterestaduais(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioOpCartaoDebitoCredito(IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioRegistroFiscaisCiap(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;
	
	/**
	 * Besides the period, this takes an IndicadorApuracaoICMSReg1900, the type that
	 * getIndicadorDeApuracao_1900 and getParametroPesquisa_1900 return and
	 * getPeriodosDaSubApuracaoICMS_1910 accepts. A caller can pick an indicator, list its
	 * sub-periods, then generate with both.
	 */
	public abstract IRelatorio gerarRelatorioRegistroFiscaisApuracaoICMSIF(
			ParametroPesquisa parametroPesquisa,
			IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900,
			IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioDIFAL(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco; 
	
	public abstract IRelatorio gerarRelatorioConvenioIcms(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioProducaoEstoque(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioRespectivoConsumo(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioMovimentacaoInterna(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioConsumoEspecificoPadrao(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioCorrecaoApontamento(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioCorrecaoApontamentoEstoque(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioDesmontagemMercadorias(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;

	public abstract IRelatorio gerarRelatorioReprocessamento(
			ParametroPesquisa parametroPesquisa, IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public abstract IRelatorio gerarRelatorioOCIPE(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	/**
	 * Takes the web-service return as an argument; the Object-typed overload at the end has
	 * different parameter types, so both coexist. A call whose first argument is an
	 * IMostrarProgresso resolves here, because this overload is more specific.
	 */
	public abstract IRelatorio gerarRelatorioPreValidacao(IMostrarProgresso progresso, RetornoWSPreValidacao retorno) throws ExcecaoBanco;
	
	/**
	 * These methods omit the abstract modifier but are abstract anyway, because bodiless interface
	 * methods are implicitly public and abstract.
	 */
	public IRelatorio gerarRelatorioServicosTomadosAdquiridosPeloDeclarante(IMostrarProgresso progresso) throws ExcecaoBanco;

	public IRelatorio gerarRelatorioServicosPrestadosPeloDeclarante(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public IRelatorio gerarRelatorioServicosPrestadosInstituicaoFinanceira(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public IRelatorio gerarRelatorioSociedadesProfissionais(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public IRelatorio gerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(IMostrarProgresso progresso) throws ExcecaoBanco;

	public IRelatorio gerarRelatorioResumoRetencoesISSServicosTomadosPrestador(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public IRelatorio gerarRelatorioResumoRetencoesISSServicosPrestadosTomador(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public IRelatorio gerarRelatorioDeducoesISSProprioSTUniprofissional(IMostrarProgresso progresso) throws ExcecaoBanco;
	
	public IRelatorio gerarRelatorioApuracaoISSRecolher(IMostrarProgresso progresso) throws ExcecaoBanco;

	/**
	 * The period lists differ in declared exceptions: E200, E100, E300, K100, H005 and both E500
	 * lists declare ExcecaoBanco, while G110, 1900 and 1910 declare ExcecaoComumRelatorio, so
	 * callers need separate catch clauses.
	 */
	public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E200() throws ExcecaoBanco;

	public List<ParametroPesquisa> getPeriodosDeApuracaoCiap_G110() throws ExcecaoComumRelatorio;

	public List<IndicadorApuracaoICMSReg1900> getIndicadorDeApuracao_1900() throws ExcecaoComumRelatorio;

	/**
	 * This is the only row lookup that declares no checked exception, and it returns an indicator
	 * rather than a ParametroPesquisa.
	 */
	public IndicadorApuracaoICMSReg1900 getParametroPesquisa_1900(int row);
	
	public List<ParametroPesquisa> getPeriodosDaSubApuracaoICMS_1910(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900) throws ExcecaoComumRelatorio;

	public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E100() throws ExcecaoBanco;
	
	public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E300() throws ExcecaoBanco;
	
	public List<ParametroPesquisa> getPeriodosDeApuracao_K100() throws ExcecaoBanco;

	/**
	 * Row lookups take an int and return one entry; apart from declaring ExcecaoComumRelatorio,
	 * the interface sets no range and no behaviour for an out-of-range row.
	 */
	public ParametroPesquisa getParametroPesquisa_G110(int row) throws ExcecaoComumRelatorio;
	
	public List<ParametroPesquisa> getDataInvetarioH005() throws ExcecaoBanco;
	
	public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E500_IND_APUR() throws ExcecaoBanco ;
	
	public List<ParametroPesquisa> getPeriodosDeApuracaoDoICMS_E500() throws ExcecaoBanco ;
	
	/**
	 * This is the closing counterpart of the initializers, and it declares ExcecaoBanco, so a
	 * caller closing the controller in a finally block must handle that exception there too.
	 */
	public abstract void encerrarControleGerarRelatorio() throws ExcecaoBanco;
	
	public ParametroPesquisa getParametroPesquisa_E100(int row) throws ExcecaoComumRelatorio;
	
	public ParametroPesquisa getParametroPesquisa_K100(int row) throws ExcecaoComumRelatorio;
	
	/**
	 * Each change check takes a whole list (of ParametroPesquisa, or of indicators for 1900) and
	 * answers with a boolean. What the list is compared against is left to implementations. Some
	 * names are spelled isChangelis and others isChangelista, and callers must use them exactly.
	 */
	public boolean isChangelistaParametroPesquisaE200(List<ParametroPesquisa> parametrosPesquisa);
	
	public ParametroPesquisa getParametroPesquisa_E200(int row) throws ExcecaoComumRelatorio;

	public ParametroPesquisa getParametroPesquisa_E300(int row) throws ExcecaoComumRelatorio;

	public ParametroPesquisa getParametroPesquisa_E500_IND_APUR(int row) throws ExcecaoComumRelatorio;
	
	public ParametroPesquisa getParametroPesquisa_E500(int row) throws ExcecaoComumRelatorio;
	
	public ParametroPesquisa getParametroPesquisaDataInvetarioH005(int row) throws ExcecaoComumRelatorio;

	public boolean isChangelistaParametroPesquisaE100(List<ParametroPesquisa> parametrosPesquisa);

	public boolean isChangelistaParametroPesquisaE300(List<ParametroPesquisa> parametrosPesquisa);

	public boolean isChangelistaParametroPesquisaK100(List<ParametroPesquisa> parametrosPesquisa);

	public boolean isChangelisParametroPesquisa_E500(List<ParametroPesquisa> parametrosPesquisa);

	public boolean isChangelistaParametroPesquisaG110(List<ParametroPesquisa> parametrosPesquisa);

	public boolean isChangelistaParametroPesquisa1900(List<IndicadorApuracaoICMSReg1900> indicadores);
	
	public boolean isChangelisParametroPesquisa_E500_IND_APUR(List<ParametroPesquisa> parametrosPesquisa);
	
	public boolean isChangelisParametroPesquisaDataInvetarioH005(List<ParametroPesquisa> parametrosPesquisa);
	
	/**
	 * Setters that supply signature data and the transmission receipt independently of
	 * initialization.
	 */
	public void setDadosAssinatura(DadosAssinatura dadosAssinatura);
	public void setReciboTransmissao(Recibo reciboTransmissao);
	
	/**
	 * The application version travels as a plain String with a matching setter.
	 */
	public String getVersaoCorrenteAplicativo();
	public void setVersaoCorrenteAplicativo(String versaoCorrenteAplicativo);
	/**
	 * Reads back the receipt given to setReciboTransmissao.
	 */
	public Recibo getReciboTransmissao();
	
	/**
	 * Because the first parameter and the result are Object, callers must cast the result, and the
	 * compiler cannot check what is passed. It declares no checked exception.
	 */
	public Object gerarRelatorioPreValidacao(Object object,
			RetornoWSPreValidacao retornoWS);
}
