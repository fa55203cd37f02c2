/*
 * Serves the version 11 reports of this module by extending the version 10 controller and
 * overriding only the newer report methods plus the receipt. inicializarControleGerarRelatorio
 * must run first. It calls the parent and then builds five sub-controllers that share the
 * persistence returned by getPersistencia(), so a report method called before it dereferences a
 * null field. Each report method logs its title at fine level, writes the title into the shared
 * header/footer parameter object, and hands that same object to the sub-controller. The receipt
 * controller is created lazily. encerrarControleGerarRelatorio clears the cached reports of every
 * version 11 title.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato011.controle;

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
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.EnumRelatoriosTitulosExibidoAto010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato010.controle.ControleGerarRelatoriosAtoCotepe010;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.EnumRelatoriosTitulosExibidoAto011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.controle.ControleGerarRelatorioCorrecaoApontamento;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.controle.ControleGerarRelatorioCorrecaoApontamentoEstoque;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.controle.ControleGerarRelatorioDesmontagemMercadorias;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.rcpe.controle.ControleGerarRelatorioReprocessamento;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.registroapuracao.icms.difal.controle.ControleGerarRelatorioDIFAL_Ato011;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato011.visualizarrecibotransmissao.controle.ControleGerarRelatorioReciboAto11;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;

import java.util.logging.Logger;

/**
 * Controle para gerar todos os relatorios do ATO 011
 * 
 */
@VersaoModuloQueUtilizaServico(idModulo = "MODULO_ATO_COTEPE", versaoInicial = 11, versaoFinal = 11)
@VersaoServico(interfaceServico = IControleGerarRelatorio.class, singleton = true, versao = 1)
public class ControleGerarRelatoriosAtoCotepe011 extends ControleGerarRelatoriosAtoCotepe010 {

	/**
	 * Only fine-level messages are written here: the title of each report requested, so those
	 * entries appear only when that level is enabled.
	 */
	private static Logger LOGGER = RelatorioLogger.getLogger(ControleGerarRelatoriosAtoCotepe011.class.getName());

	/**
	 * These five sub-controllers stay null until inicializarControleGerarRelatorio runs, and each
	 * later call to it replaces them with new instances.
	 */
	private ControleGerarRelatorioDIFAL_Ato011 controleGerarRelatorioDifal;
	private ControleGerarRelatorioReprocessamento controleGerarRelatorioReprocessamento;
	private ControleGerarRelatorioDesmontagemMercadorias controleGerarRelatorioDesmontagemMercadorias;
	private ControleGerarRelatorioCorrecaoApontamento controleGerarRelatorioCorrecaoApontamento;
	private ControleGerarRelatorioCorrecaoApontamentoEstoque controleGerarRelatorioCorrecaoApontamentoEstoque;
	/**
	 * Unlike the fields above, this one is not set in inicializarControleGerarRelatorio. It is
	 * created on the first receipt request and then reused by later calls.
	 */
	private ControleGerarRelatorioReciboAto11 controleGerarRelatorioRecibo;

	/**
	 * The superclass shuts down first. Then the cached reports of every
	 * EnumRelatoriosTitulosExibidoAto011 title are cleared, one by one.
	 */
	@Override
	public void encerrarControleGerarRelatorio() throws ExcecaoBanco {

		super.encerrarControleGerarRelatorio();
		// The values are read through the IRelatoriosTitulosExibido interface, so the loop relies
		// only on limparTodosRelatorioCache and not on anything specific to the version 11 enum.
		IRelatoriosTitulosExibido[] arrayEnum = EnumRelatoriosTitulosExibidoAto011.values();
		for (int i = 0; i < arrayEnum.length; i++) {
			arrayEnum[i].limparTodosRelatorioCache();
		}

	}

	@Override
	public void inicializarControleGerarRelatorio(EscrituracaoFiscal escrituracao, PersistenciaEscrituracaoFiscal persistenciaEscrituracao) {
		// The parent call comes first because the constructors below read getPersistencia() right
		// after it. Moving it later would hand them whatever the parent held before.
		super.inicializarControleGerarRelatorio(escrituracao, persistenciaEscrituracao);
		// The correction, stock correction and disassembly controllers each fetch the RCPE DAO
		// from the version 11 DAO factory in their constructors, so they query through this
		// persistence from creation on.
		controleGerarRelatorioDifal = new ControleGerarRelatorioDIFAL_Ato011(getPersistencia());
		controleGerarRelatorioCorrecaoApontamento = new ControleGerarRelatorioCorrecaoApontamento(getPersistencia());
		controleGerarRelatorioCorrecaoApontamentoEstoque = new ControleGerarRelatorioCorrecaoApontamentoEstoque(getPersistencia());
		controleGerarRelatorioReprocessamento = new ControleGerarRelatorioReprocessamento(getPersistencia());
		controleGerarRelatorioDesmontagemMercadorias = new ControleGerarRelatorioDesmontagemMercadorias(getPersistencia());
	}

	/**
	 * Gerar relatorio de Difal
	 * 
	 * @param parametroPesquisa
	 * @param mostrarProgresso
	 * @return relatorio gerado
	 * @throws ExcecaoBanco
	 */
	@Override
	public IRelatorio gerarRelatorioDIFAL(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.DIFAL.getTitulo());
		// The title goes into the shared header/footer object before delegating. The
		// sub-controller builds its parameters from that same object, and the object keeps the
		// title of the most recent request.
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.DIFAL);
		// The progress argument is not forwarded. The sub-controller gets only the search
		// parameters and the header/footer object.
		return controleGerarRelatorioDifal.gerarRelatorioDIFAL(parametroPesquisa, getParametroCabecalhoRodape());
	}

	@Override
	public IRelatorio gerarRelatorioCorrecaoApontamento(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTO);
		return controleGerarRelatorioCorrecaoApontamento.gerarRelatorioCorrecaoApontamento(parametroPesquisa, getParametroCabecalhoRodape());
	}

	@Override
	public IRelatorio gerarRelatorioCorrecaoApontamentoEstoque(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.CORRECAOAPONTAMENTOESTOQUE);
		return controleGerarRelatorioCorrecaoApontamentoEstoque.gerarRelatorioRelatorioCorrecaoApontamentoEstoque(parametroPesquisa, getParametroCabecalhoRodape());
	}

	@Override
	public IRelatorio gerarRelatorioDesmontagemMercadorias(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.DESMONTAGEMMERCADORIAS.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.DESMONTAGEMMERCADORIAS);
		return controleGerarRelatorioDesmontagemMercadorias.gerarRelatorioDesmontagemMercadorias(parametroPesquisa, getParametroCabecalhoRodape());
	}

	@Override
	public IRelatorio gerarRelatorioReprocessamento(ParametroPesquisa parametroPesquisa, IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto011.REPROCESSAMENTO);
		return controleGerarRelatorioReprocessamento.gerarRelatorioReprocessamento(parametroPesquisa, getParametroCabecalhoRodape());
	}

	/**
	 * Gerar relatorio de Recibo
	 * 
	 * @return relatorio gerado
	 */
	@Override
	public IRelatorio gerarRelatorioReciboTransmissao(IMostrarProgresso mostrarProgresso) throws ExcecaoBanco {
		// The receipt takes its title from the version 002 RECIBO constant, not from the version
		// 11 enum. It is also set through the String overload of setTitulo rather than the enum
		// one.
		LOGGER.fine(EnumRelatoriosTitulosExibidoAto002.RECIBO.getTitulo());
		getParametroCabecalhoRodape().setTitulo(EnumRelatoriosTitulosExibidoAto002.RECIBO.getTitulo());

		// This lazy creation needs no persistence, because the receipt controller is built without
		// arguments and gets its data from getReciboTransmissao().
		if (controleGerarRelatorioRecibo == null) {
			controleGerarRelatorioRecibo = new ControleGerarRelatorioReciboAto11();
		}

		return controleGerarRelatorioRecibo.gerarRelatorioRecibo(getParametroCabecalhoRodape(), getReciboTransmissao());
	}

}
