/*
 * Starts the desktop application: main dispatches on the command-line arguments, and the
 * constructor takes an exclusive file lock so that a second instance only shows a warning. With
 * the lock held it shows a splash, loads the PPGD platform, replaces the window-closing handling,
 * registers a custom Swixml component, initializes the front end, places the main panel and
 * displays the window. After the window is visible it attempts a table update, reporting its
 * checked failures without stopping. Errors that reach main are reported, and for exceptions the
 * system is shut down before the JVM exits.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.ppgd;

import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.ppgd.gui.swixml.componentes.ConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCnpjSwixml2;
import br.gov.tordetra.ppgd.gui.swixml.model.EditCNPJModel2;
import br.gov.tordetra.sped.contabil.pva.fronteira.init.InicializacaoFronteira;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoAtualizarTabela;
import br.gov.tordetra.sped.contabil.pva.fronteira.menu.principal.acoes.AcaoSair;
import br.gov.tordetra.sped.contabil.pva.fronteira.paineis.painelprincipal.PainelPrincipal;
import br.gov.tordetra.sped.contabil.pva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.contabilpva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.contabilpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.sped.contabilpva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.TimeZone;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import org.swixml.SwingEngine;

import serpro.ppgd.gui.SplashScreen;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.util.FabricaTratamentoErro;
import serpro.ppgd.negocio.util.FabricaUtilitarios;

public class PgdApp {

    private PlataformaPPGD plataforma = PlataformaPPGD.getPlataforma();
    /**
     * HTML label for the splash, built from the splash image URL, the product version and the
     * running Java version.
     */
    private JLabel lblSplash = new JLabel("<HTML><body bgcolor=lightgray><IMG SRC='"+PgdApp.class.getResource("/imagens/splash/splash.png")+"' ><br><p align=center><b><i><font size=3><font color=gray> Versão <font color=red>"+VersaoAplicativo.getVersaoProduto()+"<font color=gray> Java:<font color=red> "+System.getProperty("java.version")+"</b></i></body></HTML>");
    /**
     * Static flag that is read and written only through the accessors at the end of the class.
     */
    private static boolean isTesteAutomatizado = false;

	public PgdApp() {

		try {

			// The lock file is opened relative to the working directory; tryLock returns null when
			// another process already holds the lock, which is how a running instance is detected.
			RandomAccessFile raf = new RandomAccessFile("TryLock.txt", "rw");
			FileLock lock = raf.getChannel().tryLock();

			if (lock == null) {
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Uma instnância anterior da aplicação está em execução");
				raf.close();
			} else {
				// The file is kept open and stored in the Registry under "LOCK" instead of being
				// closed, since a FileLock stays valid only while its channel is open.
				Registry.getInstance().set("LOCK", raf);

				SplashScreen splash
				= new SplashScreen(null, 5, lblSplash);
				// Sets the JVM-wide default time zone to GMT before the platform loads, which
				// affects all later default-zone date handling in the process.
				TimeZone.setDefault(TimeZone.getTimeZone("GMT"));

				plataforma.setSwingEngine(new SwingEngine(this));
				plataforma.carrega();
				plataforma.getJanelaPrincipal().setExtendedState(JFrame.MAXIMIZED_BOTH);
				// Must run after carrega, because it reads the main window and its existing window
				// listener.
				setarWindowClosing();

				configurarComponentes();

				InicializacaoFronteira.getSingleton().inicializar();
				FabricaTratamentoErro.configuraTrataErroSistemico(plataforma.getJanelaPrincipal());
				ToolTipManager.sharedInstance().setInitialDelay(10); /* deixa o tooltip aparecer mais rápido */
				ExibirMensagem.obterUnicaInstancia().atribuirJanelaPrincipal(plataforma.getJanelaPrincipal());
				montarTelaPrincipal(); /* joga paineis na tela */
				// Waits for the splash to finish before the main window is shown.
				splash.aguardaTerminar();
				FabricaUtilitarios.getProperties().put("resolucao", "1024,750");
				plataforma.exibe();


				try {
					// Runs only after plataforma.exibe, so the window is already on screen; any of
					// the four listed exception types is passed to the front-end handler and
					// startup still completes.
					AcaoAtualizarTabela.getSingleton().atualizarTabela(false);
				} catch (ExcecaoAtualizarTabela
						| ExcecaoAcessoPersistencia
						| ExcecaoLeituraTabelaExterna
						| ExcecaoProcessoInterrompido
						e) {

					TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
				}
			}
		} catch (IOException e) {

			// An IOException from opening or locking the file is reported, and the application is
			// not started.
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

    protected void configurarComponentes() {

        int codigo = 987;
        configuraComponenteCustomizado(codigo, new EditCNPJModel2(), "jEditCnpjSwixml2",JEditCnpjSwixml2.class);

    }

    /**
     * Gathers the code, model, tag name and component class into a ConfiguradorComponenteSwixml
     * and registers it with EnumComponentesSwixml.
     */
    protected void configuraComponenteCustomizado(int codigo, Informacao informacao, String tag, Class componente){

        ConfiguradorComponenteSwixml configuradorComponenteCustomizado = new ConfiguradorComponenteSwixml();
        configuradorComponenteCustomizado.setCodigo(codigo);
        configuradorComponenteCustomizado.setInformacao(informacao);
        configuradorComponenteCustomizado.setTag(tag);
        configuradorComponenteCustomizado.setClasseComponente(componente);
        EnumComponentesSwixml.registrarComponenteCustomizado (configuradorComponenteCustomizado);

    }

    /**
     * Joga o painel principal na tela.
     */
    protected void montarTelaPrincipal() {

    	((JPanel) PlataformaPPGD.getPlataforma().getComponent("painelraiz")).add(new PainelPrincipal(), BorderLayout.CENTER);
    }

	/**
	 * Seta windows closing event.
	 */
	private void setarWindowClosing() {

    	// Takes the first window listener already on the main window, assuming at least one is
    	// present, removes it and installs the handler below in its place.
    	WindowListener listenerPpgd = PlataformaPPGD.getPlataforma().getJanelaPrincipal().getWindowListeners()[0];
    	PlataformaPPGD.getPlataforma().getJanelaPrincipal().removeWindowListener(listenerPpgd);

    	PlataformaPPGD.getPlataforma().getJanelaPrincipal().addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evento) {

            	evento.getComponent().requestFocus();

				// The exit work is queued on the event thread: the window is made visible again,
				// AcaoSair.sair runs, and System.exit(0) ends the process once sair returns.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						PlataformaPPGD.getPlataforma().getJanelaPrincipal().setVisible(true);
						AcaoSair.getSingleton().sair();
						System.exit(0);
					}
				});
            }
        });
	}

    /**
     * Empty static hook, called before the application object is constructed.
     */
    public static void preparaFontes() {
    }

    private static void executaApp() {
        preparaFontes();

        new PgdApp();
    }

    public static void main(String[] args) {
        try {
            // "-buildVersion" writes version info and exits, while "-logar" or no arguments start
            // the application; any other first argument returns from main without starting
            // anything.
            if (args.length > 0) {
                if (args[0].equals("-buildVersion")) {
                    buildVersion();
                }

                if (args[0].equals("-logar")) {
                    executaApp();
                }
            } else {
                executaApp();
            }
        } catch (OutOfMemoryError e) {
        	// Running out of memory is reported with a user-facing message, but unlike other
        	// exceptions it neither calls encerrarPVA nor calls System.exit.
        	TratadorExcecaoFronteira.getSingleton().tratarExcecao(new Excecao("Memória insuficiente para executar a aplicação. Feche alguns programas e tente novamente.", e));
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            try {
                InicializacaoSistema.getSingleton().encerrarPVA();
            } catch (ExcecaoBanco e1) {
                TratadorExcecao.getSingleton().tratarExcecao(e1);
            }
            System.exit(0);
        }
    }

    private static void buildVersion() {
        try {
            VersaoAplicativo.buildVersionInfor();
            // Exit happens only after buildVersionInfor succeeds; on failure the exception is
            // handled and main returns without starting the application.
            System.exit(0);
        } catch (Exception e) {
            TratadorExcecao.getSingleton().tratarExcecao(e);
        }
    }

    public static boolean isTesteAutomatizado() {
        return isTesteAutomatizado;
    }

    public static void setTesteAutomatizado(boolean isTesteAumatizado) {
        PgdApp.isTesteAutomatizado = isTesteAumatizado;
    }
}
