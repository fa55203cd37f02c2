/*
 * Sets up the program's front end at startup. A default handler sends every uncaught exception to
 * TratadorExcecaoFronteira. Interface and implementation classes of controllers are registered in
 * FabricaControle. A wait dialog runs the system initialization singleton, and the main panel's
 * horizontal scroll bar is turned off. Last, a tabular collection component without validation is
 * registered for Swixml. The factory registrations come before the dialog starts, so they are in
 * place before system initialization runs.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.init;

import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.ppgd.gui.swixml.componentes.ConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditColecaoTabularSwixmlSemValidacao;
import br.gov.tordetra.sped.fiscal.fronteira.edicao.ControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.ControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.abriroie.controle.ControleAbrirOIE;
import br.gov.tordetra.sped.fiscalpva.abriroie.controle.IControleAbrirOIE;
import br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle.ControleEditarContribuinte;
import br.gov.tordetra.sped.fiscalpva.edicao.contribuinte.controle.IControleEditarContribuinte;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.abrir.ControleAbrirContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.contribuinte.abrir.IControleAbrirContribuinte;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.init.InicializacaoSistemaSPEDFiscalPVA;

import java.net.ServerSocket;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class InicializacaoFronteiraSPEDFiscalPVA {

	private static InicializacaoFronteiraSPEDFiscalPVA singleton;
	private static ServerSocket serverSocket;

	private InicializacaoFronteiraSPEDFiscalPVA() {
	}

	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static InicializacaoFronteiraSPEDFiscalPVA getSingleton() {
		if (singleton == null) {
			singleton = new InicializacaoFronteiraSPEDFiscalPVA();
		}
		return singleton;
	}

	/**
	 * Only ExcecaoProcessoInterrompido is caught here. Any other exception, such as a failed cast
	 * on a component lookup, leaves this method and goes to the caller.
	 */
	public void inicializar() {
		try {
			// Installed first, so uncaught exceptions in any thread are handled from now on,
			// including those thrown during the initialization steps below.
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

				@Override
				public void uncaughtException(Thread t, Throwable e) {
					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}
			});

			// Só podem ser criadas instancias de controle de servicos que foram adicionadas
			// no Factory

			// Escrituração

			FabricaControle.getSingleton().adicionarInterfaceServico(IControleAbrirEscrituracao.class);
			// Each interface registration is followed at once by its implementation class. Keep
			// every pair together when adding a new controller service.
			FabricaControle.getSingleton().adicionarVersaoServico(ControleAbrirEscrituracao.class);

			// OIE
			
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleAbrirOIE.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleAbrirOIE.class);

			// Contribuinte
			FabricaControle.getSingleton().adicionarInterfaceServico(IControleAbrirContribuinte.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleAbrirContribuinte.class);

			FabricaControle.getSingleton().adicionarInterfaceServico(IControleEditarContribuinte.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleEditarContribuinte.class);

			FabricaControle.getSingleton().adicionarInterfaceServico(IControleEditarEscrituracao.class);
			FabricaControle.getSingleton().adicionarVersaoServico(ControleEditarEscrituracao.class);

			// Aguarde enquanto o sistema e o banco de dados são inicializados
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "AGUARDE_INICIAR_SGBD", InicializacaoSistemaSPEDFiscalPVA.getSingleton(), null);
			// The dialog gets the main window as its parent and the system initialization
			// singleton as its task. The two steps below run only if this call returns without
			// throwing.
			janelaAguarde.iniciar();

			// Desliga a barra de rolagem horizontal do painel principal
			JScrollPane scroll = (JScrollPane) PlataformaPPGD.getPlataforma().getSwingEngine().find("ppgdScrollPnlPPGD");
			// Depends on a component named ppgdScrollPnlPPGD existing in the Swing engine. If it
			// is missing, or is not a JScrollPane, this throws out of the method.
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

			// Describes the custom component, giving its class, code and tag. It is then passed to
			// EnumComponentesSwixml so window XML can use the tag.
			ConfiguradorComponenteSwixml configuradorComponenteColecaoTabularSemValidacao = new ConfiguradorComponenteSwixml();
			configuradorComponenteColecaoTabularSemValidacao.setClasseComponente(JEditColecaoTabularSwixmlSemValidacao.class);
			configuradorComponenteColecaoTabularSemValidacao.setCodigo(203);
			configuradorComponenteColecaoTabularSemValidacao.setInformacao(null);
			configuradorComponenteColecaoTabularSemValidacao.setTag("jEditColecaoTabularSwixmlSemValidacao");// Tag utilizada no xml de edicao da janela
			EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteColecaoTabularSemValidacao);

		} catch (ExcecaoProcessoInterrompido e) {
			// Uses the same handler as uncaught exceptions. When this path is taken, the steps
			// after the throwing call are skipped.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

}
