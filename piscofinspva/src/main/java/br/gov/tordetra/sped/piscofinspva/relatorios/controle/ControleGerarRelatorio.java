/*
 * Builds one shared header/footer object from a bookkeeping file plus the stored signer and
 * receipt data, then passes it, retitled for each report, to specialised controllers that build
 * and return the reports. Callers set the signer and receipt first, then call
 * carregarDadosCabecalhoRodape, and call inicializarControleRelatorios to supply the persistence
 * before any report that needs it. The CST and I200/I300 controllers are created lazily from
 * whatever persistence is current at first use. encerrarControleGerarRelatorio closes that
 * persistence, clears every report type's cache and drops the per-file signer, receipt and lazy
 * controllers, so the next file starts from a fresh state.
 */
package br.gov.tordetra.sped.piscofinspva.relatorios.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.webservice.cxf.RetornoSituacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.PersistenciaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.piscofinspva.relatorios.EnumRelatoriosTitulosExibido;
import br.gov.tordetra.sped.piscofinspva.relatorios.comum.RelatorioLogger;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle.ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.consolidacaoblocoi.controle.ControleGerarRelatorioConsolidacaoOperacoesCST;
import br.gov.tordetra.sped.piscofinspva.relatorios.controlevisualizarsituacao.ControleVisualizarConsultarSituacao;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.controle.ControleGerarRelatorioAssinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.informacoesassinaturas.entidade.Assinatura;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.cabecalhorodape.entidade.ParametroCabecalhoRodape;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.consolidacaocontribuicaosocial.controle.ControleGerarRelatorioPisPasepPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.leiaute001.demonstcreditosapuradosperiodo.controle.CtrlGerarDemonstCreditosApuradosPeriodo;
import br.gov.tordetra.sped.piscofinspva.relatorios.visualizarrecibotransmissao.controle.ControleGerarRelatorioRecibo;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Registered as a singleton service, so every field here is shared state between callers; each
 * report method mutates the same header object.
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_GERAL_PVA", versaoInicial = 1, versaoFinal = 1)
@VersaoServico(singleton = true, interfaceServico = IControleGerarRelatorio.class, versao = 1)
public class ControleGerarRelatorio implements IControleGerarRelatorio {

	/**
	 * Each report method logs its title at FINE, and the cache-clearing summary in
	 * encerrarControleGerarRelatorio is logged at INFO.
	 */
	private static final Logger LOGGER =  RelatorioLogger.getLogger(ControleGerarRelatorio.class.getName());
	
	/**
	 * Built by carregarDadosCabecalhoRodape; every gerar method dereferences it, so that method
	 * must run first or they throw NullPointerException.
	 */
	private ParametroCabecalhoRodape parametroCabecalhoRodape;
	/**
	 * Read only by carregarDadosCabecalhoRodape, so a value set after the header was built does
	 * not reach the header until that method runs again; encerrarControleGerarRelatorio resets it
	 * to null.
	 */
	private DadosAssinatura dadosAssinatura;
	/**
	 * Read when the header is built and passed directly to the receipt controller, so it can be
	 * null there if no receipt was set or after encerrarControleGerarRelatorio.
	 */
	private ReciboEMulta reciboTransmissao;
	/**
	 * Built on first use and never reset, unlike the CST and I200/I300 controllers, because it
	 * takes no persistence in its constructor.
	 */
	private ControleGerarRelatorioRecibo controleGerarRelatorioRecibo;
	private ControleGerarRelatorioAssinatura controleGerarRelatorioAssinatura;
	private ControleVisualizarConsultarSituacao controleVisualizarConsultaSituacao;
	/**
	 * Replaced with a new instance on each inicializarControleRelatorios call, bound to the
	 * persistence passed there.
	 */
	private ControleGerarRelatorioPisPasepPeriodo controlePisPasepPeriodo; 
	private CtrlGerarDemonstCreditosApuradosPeriodo ctrlGerarDemonstCreditosApuradosPeriodo;
	private ControleGerarRelatorioConsolidacaoOperacoesCST controleGerarRelatorioConsolidacaoOperacoesCST;
	private ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo controleGerarRelatorioComposicaoReceitasDeducoesPeriodo;
	/**
	 * Set only by inicializarControleRelatorios and closed by encerrarControleGerarRelatorio,
	 * which dereferences it and so fails if initialisation never ran.
	 */
	private PersistenciaEscrituracao persistencia;
	/**
	 * Passed together with persistencia to the receipt, CST and I200/I300 controllers.
	 */
	private IPersistencia persistenciaEscrituracao;
	
	/**
	 * Reads dadosAssinatura and reciboTransmissao as they are at call time, so setDadosAssinatura
	 * and setReciboTransmissao must come first. The period is the start and end dates formatted by
	 * Formatador.dateParaString and joined with " a ", so a start date of 01/01 and an end date of
	 * 31/01 give "01/01 a 31/01" in that formatter's date style.
	 */
	@Override
	public void carregarDadosCabecalhoRodape(Escrituracao escrituracao) {
		// A new header object each time, so values from a previous bookkeeping file never leak
		// into this one.
		parametroCabecalhoRodape = new ParametroCabecalhoRodape();
		parametroCabecalhoRodape.setNome(escrituracao.getNomeContribuinte());
		// The same Formatador.getCPF_CNPJ formatting is applied below to the signer's NI and CPF.
		parametroCabecalhoRodape.setCnpj(Formatador.getCPF_CNPJ(escrituracao.getCnpj()));
		parametroCabecalhoRodape.setPeriodo(Formatador.dateParaString(escrituracao.getDataInicial()) + " a "+ Formatador.dateParaString(escrituracao.getDataFinal()));
		parametroCabecalhoRodape.setVersao(VersaoAplicativo.getVersaoProduto());
		// Unlike getEstado below, getTipoEscrituracao is not null-checked, so a file without a
		// bookkeeping type fails here.
		parametroCabecalhoRodape.setTipoEscrituracao(escrituracao.getTipoEscrituracao().getDescricao());
		
		// The state is optional; when it is null the message is simply left unset.
		if(null != escrituracao.getEstado()) {
			parametroCabecalhoRodape.setMensagem(escrituracao.getEstado().getDescricao());
		}
		parametroCabecalhoRodape.setLocalizacaoArquivoEscrituracao(escrituracao.getLocalizacaoArquivo());
		
		// Receives the same contributor name as setNome, so both fields always match.
		parametroCabecalhoRodape.setNomeEmpresarial(escrituracao.getNomeContribuinte());
		
		if(dadosAssinatura != null) {
			// When the signer's NI equals the responsible person's CPF, the signer is that person,
			// so the CNPJ field is blanked. A null NI throws here.
			if(!dadosAssinatura.getNI().equals(dadosAssinatura.getCpfResponsavel())){
				parametroCabecalhoRodape.setCnpjAssinante(Formatador.getCPF_CNPJ(dadosAssinatura.getNI()));
			}else{
				parametroCabecalhoRodape.setCnpjAssinante("");
			}
			// The CPF is filled in both branches above, so even when the CNPJ field is blanked the
			// responsible person's CPF still appears.
			parametroCabecalhoRodape.setCpfAssinante(Formatador.getCPF_CNPJ(dadosAssinatura.getCpfResponsavel()));
			parametroCabecalhoRodape.setNomeAssinante(dadosAssinatura.getNomeSignatarioCertificado());
			// The whole signature object is kept on the header as well, for layouts that need more
			// than the three fields copied above.
			parametroCabecalhoRodape.setDadosAssinatura(dadosAssinatura);
		} else {
			// Only the CPF and name are blanked here; cnpjAssinante is not set, so it keeps the
			// new header object's initial value.
			parametroCabecalhoRodape.setCpfAssinante("");
			parametroCabecalhoRodape.setNomeAssinante("");
		}
		
		// Without a receipt the date is an empty string, so an untransmitted file still renders a
		// header.
		String dataTrans = reciboTransmissao != null ? Formatador.dateParaString(reciboTransmissao.getDataHora()) : "";
		parametroCabecalhoRodape.setDataRecibo(dataTrans);
		// The file hash is copied as is, with no formatting.
		parametroCabecalhoRodape.setHashCodeArquivo(escrituracao.getHashArquivo());
		// The same period text is also stored under this key for layouts that read it by name
		// instead of through setPeriodo.
		parametroCabecalhoRodape.put("periodoApuracaoContribuinte", Formatador.dateParaString(escrituracao.getDataInicial()) + " a "+ Formatador.dateParaString(escrituracao.getDataFinal()));
                // The SCP code is copied unformatted from the bookkeeping file and may be whatever
                // the file holds, including null.
                parametroCabecalhoRodape.setCodigoSCP(escrituracao.getCod_scp());
	}

	/**
	 * Passes the current reciboTransmissao and the shared header to a reused receipt controller;
	 * mostrarProgresso is accepted but not forwarded.
	 */
	@Override
	public IRelatorio gerarRelatorioReciboTransmissao(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibido.RECIBO.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.RECIBO.getTitulo());
		// Created once and reused for the lifetime of this singleton.
		if(controleGerarRelatorioRecibo == null) {
			controleGerarRelatorioRecibo = new ControleGerarRelatorioRecibo();
		}
		return controleGerarRelatorioRecibo.gerarRelatorioRecibo(parametroCabecalhoRodape, reciboTransmissao, persistenciaEscrituracao);
	}
	 
	/**
	 * The signature collection is forwarded unchanged, and the header set by
	 * carregarDadosCabecalhoRodape supplies the file data around it.
	 */
	@Override
	public IRelatorio gerarRelatorioAssinatura(Collection<Assinatura> listaAssinatura, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibido.ASSINATURAS.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.ASSINATURAS.getTitulo());
		
		if(controleGerarRelatorioAssinatura == null){
			controleGerarRelatorioAssinatura = new ControleGerarRelatorioAssinatura();
		}
		
		return controleGerarRelatorioAssinatura.gerarRelatorioAssinaturas(listaAssinatura, parametroCabecalhoRodape);
	}
	
	/**
	 * The situation report is built from retornoSituacao and the Escrituracao passed in here, not
	 * from the one used to load the header.
	 */
	@Override
	public IRelatorio gerarRelatorioVisualizarSituacao(RetornoSituacaoEscrituracao retornoSituacao, Escrituracao esc,
			IMostrarProgresso mostrarProgresso) {
		LOGGER.fine(EnumRelatoriosTitulosExibido.VISUALIZAR_SITUACAO.getTitulo());
		// This overwrites the title on the shared header; the call below does not receive the
		// header at all.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.VISUALIZAR_SITUACAO);
		if (controleVisualizarConsultaSituacao == null) {
			controleVisualizarConsultaSituacao = new ControleVisualizarConsultarSituacao();
		}
		return controleVisualizarConsultaSituacao.gerarRelatorioConsultarSituacao(retornoSituacao, esc);
	}

	/**
	 * cnpj and cst are forwarded unchanged to the CST controller as filters, and the header
	 * carries this report's title.
	 */
	@Override
	public IRelatorio gerarRelatorioConsolidacaoOperacoesCST(IMostrarProgresso mostrarProgresso, String cnpj, String cst) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibido.CONSOLIDACAO_OPERACOES_CST.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONSOLIDACAO_OPERACOES_CST);
		// Created lazily and kept until encerrarControleGerarRelatorio, so it holds whatever
		// persistencia and persistenciaEscrituracao held at that moment.
		if(controleGerarRelatorioConsolidacaoOperacoesCST == null) {
			controleGerarRelatorioConsolidacaoOperacoesCST = new ControleGerarRelatorioConsolidacaoOperacoesCST(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioConsolidacaoOperacoesCST.criarRelatorio(parametroCabecalhoRodape, cnpj, cst);
	}

	@Override
	public IRelatorio gerarRelatorioComposicaoReceitasPeriodoI200(IMostrarProgresso mostrarProgresso, String cnpj, String cst) throws ExcecaoBanco{
		LOGGER.fine(EnumRelatoriosTitulosExibido.COMPOSICAO_RECEITAS_PERIODO_I200.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.COMPOSICAO_RECEITAS_PERIODO_I200);
		// One instance serves all eight I200/I300 methods; whichever runs first creates it with
		// the persistence current at that time.
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		// The receipts and deductions variants taking cnpj and cst share one controller and differ
		// only in which criarRelatorio method they call.
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioReceitasI200(parametroCabecalhoRodape, cnpj, cst); 
	}
	
	@Override
	public IRelatorio gerarRelatorioComposicaoDeducoesPeriodoI200(IMostrarProgresso mostrarProgresso, String cnpj, String cst) throws ExcecaoBanco{
		LOGGER.fine(EnumRelatoriosTitulosExibido.COMPOSICAO_DEDUCOES_PERIODO_I200.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.COMPOSICAO_DEDUCOES_PERIODO_I200);
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioDeducoesI200(parametroCabecalhoRodape, cnpj, cst); 
	}

	/**
	 * The consolidation variants take no cnpj or cst, so the controller receives only the header.
	 */
	@Override
	public IRelatorio gerarRelatorioConsolidacaoReceitasPeriodoI200(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I200.getTitulo());
		// The title is set on the shared header just before the call, so two reports built
		// concurrently would overwrite each other's title.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I200);
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioConsolidacaoReceitasI200(parametroCabecalhoRodape); 
	}
	
	@Override
	public IRelatorio gerarRelatorioConsolidacaoDeducoesPeriodoI200(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco{
		LOGGER.fine(EnumRelatoriosTitulosExibido.CONSOLIDACAO_DEDUCOES_PERIODO_I200.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONSOLIDACAO_DEDUCOES_PERIODO_I200);
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioConsolidacaoDeducoesI200(parametroCabecalhoRodape); 
	}
	
	/**
	 * Mirrors the I200 receipts method above but calls the I300 builder on the same shared
	 * controller.
	 */
	@Override
	public IRelatorio gerarRelatorioDetalhamentoReceitasPeriodoI300(IMostrarProgresso mostrarProgresso, String cnpj, String cst) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibido.DETALHAMENTO_RECEITAS_PERIODO_I300.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.DETALHAMENTO_RECEITAS_PERIODO_I300);
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioReceitasI300(parametroCabecalhoRodape, cnpj, cst); 
	}
	
	@Override
	public IRelatorio gerarRelatorioDetalhamentoDeducoesPeriodoI300(IMostrarProgresso mostrarProgresso, String cnpj, String cst) throws ExcecaoBanco{
		LOGGER.fine(EnumRelatoriosTitulosExibido.DETALHAMENTO_DEDUCOES_PERIODO_I300.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.DETALHAMENTO_DEDUCOES_PERIODO_I300);
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioDeducoesI300(parametroCabecalhoRodape, cnpj, cst); 
	}
	
	@Override
	public IRelatorio gerarRelatorioConsolidacaoReceitasPeriodoI300(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I300.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONSOLIDACAO_RECEITAS_PERIODO_I300);
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioConsolidacaoReceitasI300(parametroCabecalhoRodape); 
	}
	
	@Override
	public IRelatorio gerarRelatorioConsolidacaoDeducoesPeriodoI300(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco{
		LOGGER.fine(EnumRelatoriosTitulosExibido.CONSOLIDACAO_DEDUCOES_PERIODO_I300.getTitulo());
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONSOLIDACAO_DEDUCOES_PERIODO_I300);
		if(controleGerarRelatorioComposicaoReceitasDeducoesPeriodo == null) {
			controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = new ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo(persistencia, persistenciaEscrituracao);
		}
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo.criarRelatorioConsolidacaoDeducoesI300(parametroCabecalhoRodape); 
	}
	
	/**
	 * Returns the live shared header, not a copy, so a caller's changes affect every later report.
	 * It is null until carregarDadosCabecalhoRodape first runs.
	 */
	@Override
	public ParametroCabecalhoRodape getParametroCabecalhoRodape() {
		return parametroCabecalhoRodape;
	}
	
	/**
	 * Returns whatever setReciboTransmissao last stored, or null after
	 * encerrarControleGerarRelatorio.
	 */
	@Override
	public ReciboEMulta getReciboTransmissao() {
		return reciboTransmissao;
	}

	/**
	 * Takes effect only on the next carregarDadosCabecalhoRodape call, because the header is built
	 * from this field at that moment.
	 */
	@Override
	public void setDadosAssinatura(DadosAssinatura dadosAssinatura) {
		this.dadosAssinatura = dadosAssinatura;
	}
	
	
	/**
	 * Like the signature, the receipt reaches the header only when it is next rebuilt, but the
	 * receipt report reads it directly on every call.
	 */
	@Override
	public void setReciboTransmissao(ReciboEMulta recibo) {
		this.reciboTransmissao = recibo;
	}
	
	
	@Override
	public String[] setEestabelecimentos() throws ExcecaoBanco {
		return new String[]{"TODOS", "11111111111111", "22222222222222", "33333333333333"};
	}

	/**
	 * Unlike the other report methods, this one catches ExcecaoBanco, logs it at INFO and returns
	 * null, so callers get a null report instead of an exception.
	 */
	@Override
	public IRelatorio gerarRelatorioContribuicaoPisPasep(IMostrarProgresso mostrarProgresso) {
		// Needs inicializarControleRelatorios first; otherwise controlePisPasepPeriodo is null.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.CONSOLIDACAO_PIS_PASEP_PERIODO);
		IRelatorio relatorio;
		try {
			// The controller receives only the header; its persistence was fixed when
			// inicializarControleRelatorios built it.
			relatorio = controlePisPasepPeriodo.gerarRelatorioRegistroFiscaisApuracaoICMSOP(parametroCabecalhoRodape);
		} catch (ExcecaoBanco e) {
			LOGGER.log(Level.INFO,e.getMessage(),e);
			return null;
		}
		return  relatorio;
	}

	/**
	 * Lets ExcecaoBanco propagate to the caller rather than turning it into a null result like the
	 * PIS/PASEP method.
	 */
	@Override
	public IRelatorio gerarRelatorioDemonstracaoCreditosApuracaPeriodo(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// Also depends on inicializarControleRelatorios having created the controller.
		parametroCabecalhoRodape.setTitulo(EnumRelatoriosTitulosExibido.DEMONSTRACAO_CREDITOS_APURADOS_PERIODO);
		return ctrlGerarDemonstCreditosApuradosPeriodo.gerarRelatorioDemonstracaoCreditosApuradosPeriodo(parametroCabecalhoRodape);
	}

	/**
	 * Must run before encerrarControleGerarRelatorio and before the persistence-backed reports.
	 * Calling it again without closing first leaves any existing CST or I200/I300 controller bound
	 * to the earlier persistence.
	 */
	@Override
	public void inicializarControleRelatorios(PersistenciaEscrituracao persistencia) {
		// Only these two controllers are rebuilt here; the lazily created ones were dropped by
		// encerrarControleGerarRelatorio and are rebuilt on first use.
		this.persistencia = persistencia;
		// Each call builds fresh controllers on the given persistence; the previous instances are
		// dropped here without being closed.
		controlePisPasepPeriodo = new ControleGerarRelatorioPisPasepPeriodo(persistencia);
		ctrlGerarDemonstCreditosApuradosPeriodo = new CtrlGerarDemonstCreditosApuradosPeriodo(persistencia);
	}

	/**
	 * Closes the persistence, clears every report type's cache and drops per-file state, but keeps
	 * the header and the persistencia reference, so header getters still return the last file's
	 * data afterwards.
	 */
	@Override
	public void encerrarControleGerarRelatorio() throws ExcecaoBanco {
		LOGGER.fine("Encerrando Controle gerar relatório.");
		// Runs first, so if closing throws, the caches and the signature and receipt data below
		// are left as they were.
		persistencia.fecharPersistencia();
		LOGGER.fine("PersistenciaEscrituracaoFiscal fechada com sucesso.");
		// Collects one title per line so that the whole cache clear is logged in a single INFO
		// entry after the loop.
		StringBuilder sb = new StringBuilder("Removendo relatórios do cache: \n");
		EnumRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibido.values();
		
		// Clears the cache of every report type, not only the ones generated in this session.
		for(int i = 0; i<arrayEnum.length; i++){
			sb.append(arrayEnum[i].getTitulo()).append("\n");
			// Each enum constant clears its own report cache, so adding a constant to
			// EnumRelatoriosTitulosExibido includes it in this cleanup automatically.
			arrayEnum[i].limparTodosRelatorioCache();
		}
		// Cleared so the next file's header is not built with this file's signer or receipt, and
		// so the lazily created controllers are rebuilt with the next persistence. The header
		// object remains.
		dadosAssinatura = null;
		// Nulling the receipt also makes the next receipt report receive null unless
		// setReciboTransmissao is called again.
		reciboTransmissao = null;
		controleGerarRelatorioConsolidacaoOperacoesCST = null;
		controleGerarRelatorioComposicaoReceitasDeducoesPeriodo = null;
	
		String logInfo = sb.toString();
		// Logged only after the persistence closed without throwing and every cache was cleared.
		LOGGER.info(logInfo);
	}

	/**
	 * Returns the persistence last given to inicializarControleRelatorios; it is not nulled by
	 * encerrarControleGerarRelatorio even though it has been closed.
	 */
	@Override
	public PersistenciaEscrituracao getPersistencia() {
		return persistencia;
	}
	
	/**
	 * Null until a CST report is first generated, and again after encerrarControleGerarRelatorio.
	 */
	@Override
	public ControleGerarRelatorioConsolidacaoOperacoesCST getControleGerarRelatorioConsolidacaoOperacoesCST() {
		return controleGerarRelatorioConsolidacaoOperacoesCST;
	}
	
	/**
	 * Null until any of the eight I200/I300 methods first runs, and again after
	 * encerrarControleGerarRelatorio.
	 */
	@Override
	public ControleGerarRelatorioComposicaoReceitasDeducoesPeriodo getControleGerarRelatorioComposicaoReceitasDeducoesPeriodo() {
		return controleGerarRelatorioComposicaoReceitasDeducoesPeriodo;
	}
}
