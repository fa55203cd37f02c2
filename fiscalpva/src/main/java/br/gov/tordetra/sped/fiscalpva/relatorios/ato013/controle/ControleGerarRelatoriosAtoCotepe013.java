/*
 * Builds the reports for a tax bookkeeping file in module versions 13 to 14, adding service tax
 * (ISS) reports and a receipt report to what the inherited controller already produces.
 * inicializarControleGerarRelatorio must run first: it sets up the inherited state and creates one
 * sub-controller per report, passing each the persistence object. Each gerar method then logs its
 * report title, writes that title into the shared header and footer parameter object returned by
 * getParametroCabecalhoRodape(), and hands that object to its sub-controller.
 * encerrarControleGerarRelatorio runs the inherited cleanup and then clears the report caches held
 * by the ato010 title enum.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato013.controle;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.relatorio.IRelatorio;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoModuloQueUtilizaServico;
import br.gov.tordetra.controleversao.configuracao.anotacao.VersaoServico;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato012.controle.ControleGerarRelatoriosAtoCotepe012;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.EnumRelatoriosISSAtoCotepe018;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioDApuracaoISSRecolher;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioDeducoesISSProprioSTUniprofissional;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioResumoRetencoesISSServicosPrestadosTomador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioServicosPrestadosInstituicaoFinanceira;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioServicosPrestadosPeloDeclarante;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.iss.controle.ControleGerarRelatorioSociedadesProfissionais;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato013.visualizarrecibotransmissao.controle.ControleGerarRelatorioReciboAto13;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

/**
 * The annotations register this class as version 1 of the IControleGerarRelatorio service,
 * declared singleton, for module MODULO_ATO_COTEPE from versaoInicial 13 to versaoFinal 14, so one
 * instance and its fields serve every report call in that range.
 */
@VersaoModuloQueUtilizaServico(versaoInicial = 13, versaoFinal = 14, idModulo = "MODULO_ATO_COTEPE")
@VersaoServico(versao = 1, interfaceServico = IControleGerarRelatorio.class, singleton = true)
/**
 * Controle principal dos relatórios.
 */
public class ControleGerarRelatoriosAtoCotepe013 extends ControleGerarRelatoriosAtoCotepe012  {
	
	/**
	 * Logger obtained through RelatorioLogger under this class's name; every gerar method logs its
	 * report title here at FINE level before building the report.
	 */
	private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe013.class.getName());
	
	/**
	 * Receipt sub-controller; unlike the ISS fields it takes no persistence object, and
	 * gerarRelatorioReciboTransmissao can recreate it when it is still null.
	 */
	private ControleGerarRelatorioReciboAto13 controleGerarRelatorioRecibo;
	
	/**
	 * ISS report sub-controllers, each built in inicializarControleGerarRelatorio from the
	 * persistence object, so a gerar method called before initialization finds its field null and
	 * fails with a NullPointerException.
	 */
	private ControleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante controleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante; 
	private ControleGerarRelatorioServicosPrestadosPeloDeclarante controleGerarRelatorioServicosPrestadosPeloDeclarante;
	private ControleGerarRelatorioServicosPrestadosInstituicaoFinanceira controleGerarRelatorioServicosPrestadosInstituicaoFinanceira;
	private ControleGerarRelatorioSociedadesProfissionais controleGerarRelatorioSociedadesProfissionais;
	private ControleGerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos controleGerarRelatorioMServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos;
	private ControleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador controleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador;
	private ControleGerarRelatorioResumoRetencoesISSServicosPrestadosTomador controleGerarRelatorioResumosRetencoesISSServicosPrestadosTomador;
	private ControleGerarRelatorioDeducoesISSProprioSTUniprofissional controleGerarRelatorioDeducoesISSProprioSTUniprofissional;
	private ControleGerarRelatorioDApuracaoISSRecolher controleGerarRelatorioApuracaoISSRecolher;
	

	/**
	 * Cleanup must let the superclass close its resources first; the cache clearing below touches
	 * only the enum constants, not the fields of this instance.
	 */
	@Override
	public void encerrarControleGerarRelatorio() throws ExcecaoBanco {
		super.encerrarControleGerarRelatorio();

		// Goes through every constant of the ato010 title enum via the IRelatoriosTitulosExibido
		// interface, so a constant added to that enum is cleared here with no change to this loop.
		for (IRelatoriosTitulosExibido itemRelatorio : EnumRelatoriosTitulosExibidoAto010.values()) {
			itemRelatorio.limparTodosRelatorioCache();
		}
	}
	
	/**
	 * The superclass runs first so the inherited state, such as the header and footer parameters
	 * and the transmission receipt, is ready before any report is asked for; each call then builds
	 * new sub-controllers and drops any from an earlier file.
	 */
	@Override
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		// The receipt sub-controller needs no persistence object because it reads only the receipt
		// and the parameters passed at report time.
		controleGerarRelatorioRecibo = new ControleGerarRelatorioReciboAto13();
		controleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante = new ControleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante(persistenciaEscrituracao);
		controleGerarRelatorioServicosPrestadosPeloDeclarante = new ControleGerarRelatorioServicosPrestadosPeloDeclarante(persistenciaEscrituracao);
		controleGerarRelatorioServicosPrestadosInstituicaoFinanceira = new ControleGerarRelatorioServicosPrestadosInstituicaoFinanceira(persistenciaEscrituracao);
		controleGerarRelatorioSociedadesProfissionais = new ControleGerarRelatorioSociedadesProfissionais (persistenciaEscrituracao);
		controleGerarRelatorioMServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos = new ControleGerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(persistenciaEscrituracao);
		controleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador = new ControleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador(persistenciaEscrituracao);
		controleGerarRelatorioResumosRetencoesISSServicosPrestadosTomador = new ControleGerarRelatorioResumoRetencoesISSServicosPrestadosTomador(persistenciaEscrituracao);
		controleGerarRelatorioDeducoesISSProprioSTUniprofissional = new ControleGerarRelatorioDeducoesISSProprioSTUniprofissional(persistenciaEscrituracao);
		// After this line every ISS field holds a sub-controller tied to the persistence object
		// given in this call; reusing the singleton for another file requires calling this method
		// again.
		controleGerarRelatorioApuracaoISSRecolher = new ControleGerarRelatorioDApuracaoISSRecolher(persistenciaEscrituracao);

	}
	
	/**
	 * Builds the transmission receipt report; the title comes from the ato002 enum, while the ISS
	 * methods below take theirs from EnumRelatoriosISSAtoCotepe018.
	 */
	@Override
	public IRelatorio gerarRelatorioReciboTransmissao(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.RECIBO.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.RECIBO.getTitulo());
		// Stores the message returned by the validator under the key MSG_RECIBO_PRE_VALIDACAO in
		// the shared parameter object, so the receipt report can print it; the receipt object
		// comes from the superclass.
		getParametroCabecalhoRodape().put("MSG_RECIBO_PRE_VALIDACAO", getReciboTransmissao().getMensagemRetornadaValidador());
		
		// Creates the receipt sub-controller on demand, so this report works even if
		// initialization never ran in this instance.
		if (controleGerarRelatorioRecibo == null){
			controleGerarRelatorioRecibo = new ControleGerarRelatorioReciboAto13();
		}
		
		// Hands over both the shared parameters, now holding title and validator message, and the
		// receipt itself.
		return controleGerarRelatorioRecibo.gerarRelatorioRecibo(getParametroCabecalhoRodape(), getReciboTransmissao());
		
	}

	/**
	 * Same pattern as the other ISS methods: the title is set on the shared parameter object
	 * before delegating, which replaces any title left by the previous report, since all reports
	 * use that one object.
	 */
	@Override
	public IRelatorio gerarRelatorioServicosTomadosAdquiridosPeloDeclarante(IMostrarProgresso mostrarProgresso)
			throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_TOMADOS_ADQUIRIDOS_DECLARANTE.getTitulo());
		return controleGerarRelatorioServicosTomadosAdquiridosPeloDeclarante.gerarRelatorioRelatorioServicosTomadosAdquiridosPeloDeclarante(getParametroCabecalhoRodape());
	}

	/**
	 * Report of services rendered by the declarant; the title must be set first because the
	 * sub-controller reads it from the parameter object it receives.
	 */
	@Override
	public IRelatorio gerarRelatorioServicosPrestadosPeloDeclarante(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_DECLARANTE.getTitulo());
		return controleGerarRelatorioServicosPrestadosPeloDeclarante.gerarRelatoriRelatorioServicosPrestadosPeloDeclarante(getParametroCabecalhoRodape());
	}

	/**
	 * Report of services rendered by a financial institution, titled from the
	 * REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA constant.
	 */
	@Override
	public IRelatorio gerarRelatorioServicosPrestadosInstituicaoFinanceira(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.REGISTRO_SERVICOS_PRESTADOS_INSTITUICAO_FINANCEIRA.getTitulo());
		return controleGerarRelatorioServicosPrestadosInstituicaoFinanceira.gerarRelatorioServicosPrestadosInstituicaoFinanceira(getParametroCabecalhoRodape());
	}

	/**
	 * Professional partnerships report; the title constant used is SOCIEDADES_UNIPROFISSIONAIS.
	 */
	@Override
	public IRelatorio gerarRelatorioSociedadesProfissionais(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.SOCIEDADES_UNIPROFISSIONAIS.getTitulo());
		return controleGerarRelatorioSociedadesProfissionais.gerarRelatorioSociedadesProfissionais(getParametroCabecalhoRodape());
	}

	/**
	 * Summary of services rendered grouped by rate and service list item; the delegate is the
	 * field named
	 * controleGerarRelatorioMServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.
	 */
	@Override
	public IRelatorio gerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.RESUMO_SERV_PRESTADOS_DECLARANTE_ALIQ_ITEM.getTitulo());
		return controleGerarRelatorioMServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos.gerarRelatorioServicosPrestadosDeclaranteCombinacaoAliquotaListaServicos(getParametroCabecalhoRodape());
	}

	/**
	 * Summary of ISS withheld on services taken, grouped by provider, titled from
	 * RESUMO_RET_ISS_SERV_PRESTADOR.
	 */
	@Override
	public IRelatorio gerarRelatorioResumoRetencoesISSServicosTomadosPrestador(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_PRESTADOR.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_PRESTADOR.getTitulo());
		return controleGerarRelatorioResumoRetencoesISSServicosTomadosPrestador.gerarRelatorioResumoRetencoesISSServicosTomadosPrestador(getParametroCabecalhoRodape());
	}

	/**
	 * Summary of ISS withheld on services rendered, grouped by the taking party, titled from
	 * RESUMO_RET_ISS_SERV_TOMADOR.
	 */
	@Override
	public IRelatorio gerarRelatorioResumoRetencoesISSServicosPrestadosTomador(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_TOMADOR.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.RESUMO_RET_ISS_SERV_TOMADOR.getTitulo());
		return controleGerarRelatorioResumosRetencoesISSServicosPrestadosTomador.gerarRelatorioResumoRetencoesISSServicosPrestadosTomador(getParametroCabecalhoRodape());
	}

	/**
	 * Report of deductions on own ISS, tax substitution and single-profession partnerships, built
	 * by its own sub-controller from the shared parameters.
	 */
	@Override
	public IRelatorio gerarRelatorioDeducoesISSProprioSTUniprofissional(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.DEDUCOES_ISS_PROPRIO_ST_UNIPROFISSIONAL.getTitulo());
		return controleGerarRelatorioDeducoesISSProprioSTUniprofissional.gerarRelatorioDeducoesISSProprioSTUniprofissional(getParametroCabecalhoRodape());
	}

	/**
	 * Report of ISS to be paid; it delegates to gerarRelatorioDApuracaoISSRecolher on the
	 * sub-controller created last in initialization.
	 */
	@Override
	public IRelatorio gerarRelatorioApuracaoISSRecolher(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosISSAtoCotepe018.APURACOES_ISS_RECOLHER.getTitulo());
		return controleGerarRelatorioApuracaoISSRecolher.gerarRelatorioDApuracaoISSRecolher(getParametroCabecalhoRodape());
	}

}
