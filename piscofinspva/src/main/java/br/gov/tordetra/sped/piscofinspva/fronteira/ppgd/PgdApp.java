package br.gov.tordetra.sped.piscofinspva.fronteira.ppgd;

import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.piscofinspva.fronteira.init.InicializacaoFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.menu.Menu;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.statusbar.StatusBar;
import br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.acoes.Acoes;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.versao.VersaoAplicativo;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.swixml.SwingEngine;

import serpro.ppgd.gui.SplashScreen;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.util.FabricaTratamentoErro;
import serpro.ppgd.negocio.util.FabricaUtilitarios;

/**
 * Início do PVA da EFD Contribuições, como os PgdApp dos programas irmãos: instância única, abertura, janela
 * principal da plataforma (/ppgd-default.xml) e inicialização da fronteira.
 */
public class PgdApp {

	private PlataformaPPGD plataforma = PlataformaPPGD.getPlataforma();

	public PgdApp() {
		try {
			// O arquivo travado marca a instância em execução; fica no Registry ("LOCK") enquanto
			// o programa roda.
			RandomAccessFile raf = new RandomAccessFile("TryLock.txt", "rw");
			// tryLock returns null when another process holds the lock on this file. A second
			// instance then only warns and leaves the constructor.
			FileLock lock = raf.getChannel().tryLock();
			if (lock == null) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Uma instância anterior da aplicação está em execução");
				raf.close();
			} else {
				// raf is kept open in the Registry because closing the file or its channel would
				// release the lock.
				Registry.getInstance().set("LOCK", raf);
				SplashScreen splash = new SplashScreen(null, 5, new JLabel("<HTML><body bgcolor=lightgray><IMG SRC='" + PgdApp.class.getResource("/imagens/splash/splash.png") + "' ></body></HTML>"));
				// From here on, date formatting without an explicit zone anywhere in this JVM uses
				// GMT.
				TimeZone.setDefault(TimeZone.getTimeZone("GMT"));

				plataforma.setSwingEngine(new SwingEngine(this));
				plataforma.carrega();
				plataforma.getJanelaPrincipal().setExtendedState(JFrame.MAXIMIZED_BOTH);
				// Must come after carrega, because it takes the main window's listeners. With no
				// listener there, indexing [0] throws.
				setarWindowClosing();

				InicializacaoFronteira.getSingleton().inicializar();
				// Sem escrituração aberta: itens de escrituração aberta desabilitados e o texto padrão na barra de status.
				Menu.getSingleton().configurarMenusNoStatusInicialDaAplicacao();
				StatusBar.getSingleton().setTextoPadraoDaStatusBar();
				FabricaTratamentoErro.configuraTrataErroSistemico(plataforma.getJanelaPrincipal());
				ToolTipManager.sharedInstance().setInitialDelay(10);
				ExibirMensagem.obterUnicaInstancia().atribuirJanelaPrincipal(plataforma.getJanelaPrincipal());
				splash.aguardaTerminar();
				FabricaUtilitarios.getProperties().put("resolucao", "1024,750");
				plataforma.exibe();
			}
		} catch (IOException e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Troca o WindowListener da plataforma (o primeiro) pela saída do programa, que encerra o
	 * banco antes de sair.
	 */
	private void setarWindowClosing() {
		// Assumes the platform's listener is the first one; any listener registered before it
		// would be removed instead.
		WindowListener listenerPpgd = plataforma.getJanelaPrincipal().getWindowListeners()[0];
		plataforma.getJanelaPrincipal().removeWindowListener(listenerPpgd);
		plataforma.getJanelaPrincipal().addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evento) {
				// O foco volta à janela antes, para o campo em edição gravar o seu valor.
				evento.getComponent().requestFocus();
				// invokeLater lets the focus change be processed before acaoSair runs.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						Acoes.acaoSair();
					}
				});
			}
		});
	}

	/** Com -buildVersion só grava as informações da versão e sai. */
	public static void main(String[] args) {
		try {
			// Any other first argument does nothing, and the application does not start.
			if (args.length > 0) {
				if (args[0].equals("-buildVersion")) {
					VersaoAplicativo.buildVersionInfor();
					System.exit(0);
				}
			} else {
				new PgdApp();
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}
}
