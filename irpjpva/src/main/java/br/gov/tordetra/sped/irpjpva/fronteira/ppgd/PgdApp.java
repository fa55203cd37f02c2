/*
 * Starts the desktop application and builds its main window. main either writes build-version
 * information or constructs PgdApp. The constructor runs the startup sequence in a fixed order.
 * First it takes an exclusive file lock to detect a running instance. Then it sets the look and
 * feel and renders the base window, registers the custom Swixml editing components, and
 * initializes the business layer. Finally it replaces the window-closing behaviour, mounts the
 * main panel, shows the window and triggers a table update. All steps share the single
 * PlataformaPPGD instance held in the plataforma field.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.ppgd;

import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.util.InformacoesAplicacao;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.ppgd.gui.swixml.componentes.ConfiguradorComponenteSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.EnumComponentesSwixml;
import br.gov.tordetra.ppgd.gui.swixml.componentes.JEditCnpjSwixml2;
import br.gov.tordetra.ppgd.gui.swixml.model.EditAlfaModel;
import br.gov.tordetra.ppgd.gui.swixml.model.EditCNPJModel2;
import br.gov.tordetra.sped.irpjpva.edicao.componente.EditCnpjIncompletoModel;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoFormaDeTributacao;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed2x6;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCampoMesBalRed3x4;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCnpjIncompleto;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCodScpSwixml;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCodScpSwixml2;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCodigos;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditColecaoTabularComBotaoPesquisarSemWindow;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditCpfCnpj;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditIdObra;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditInteiroComSinal;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditNumReciboSwixml;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditPortaria;
import br.gov.tordetra.sped.irpjpva.edicao.componente.JEditRtfBase64;
import br.gov.tordetra.sped.irpjpva.fronteira.init.InicializacaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoAtualizarTabela;
import br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes.AcaoSair;
import br.gov.tordetra.sped.irpjpva.fronteira.paineis.painelprincipal.PainelPrincipal;
import br.gov.tordetra.sped.irpjpva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.irpjpva.fronteira.util.UtilLayout;
import br.gov.tordetra.sped.irpjpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.irpjpva.infra.versao.VersaoAplicativo;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileLock;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;

import org.swixml.SwingEngine;

import serpro.ppgd.gui.SplashScreen;
import serpro.ppgd.infraestrutura.PlataformaPPGD;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.util.FabricaTratamentoErro;
import serpro.ppgd.negocio.util.FabricaUtilitarios;
import serpro.ppgd.negocio.util.UtilitariosArquivo;

public class PgdApp {

    /**
     * Shared platform singleton that every startup step reads from or configures; it owns the
     * Swing engine and the main window.
     */
    protected PlataformaPPGD plataforma;

    public PgdApp() {
        this.plataforma = PlataformaPPGD.getPlataforma();

        try {
            // The lock file is opened relative to the current working directory, so the
            // single-instance check only covers launches that start from the same directory.
            RandomAccessFile raf = new RandomAccessFile("TryLock.txt","rw");
            // tryLock returns null when another process already holds the lock, and in that case
            // the startup is abandoned after a warning.
            FileLock lock = raf.getChannel().tryLock();
            if (lock == null){
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Uma instn\u00e2cia anterior da aplica\u00e7\u00e3o est\u00e1 em execu\u00e7\u00e3o");
                raf.close();
            } else {
                // Keeping the file in the registry keeps the channel, and with it the lock, open
                // for as long as the application runs.
                Registry.getInstance().set("LOCK", raf);
                new SplashScreen(null,3,new JLabel("<HTML><body bgcolor=lightgray><IMG SRC='" + PgdApp.class.getResource("/imagens/splash/splash.png") + "' ></body></HTML>"));
                // Changes the JVM-wide default time zone, so every later date computation and
                // formatting without an explicit zone uses GMT.
                TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
                // The engine must be set before carregar, because carregar renders the base XML
                // through plataforma.getSwingEngine().
                this.plataforma.setSwingEngine(new SwingEngine(this));
                // Creates the main window; the glass pane and all later getJanelaPrincipal calls
                // depend on it.
                this.carregar();
                // A glass pane is invisible until other code shows it; once visible, it lays a
                // translucent dark layer over the whole window.
                this.plataforma.getJanelaPrincipal().setGlassPane(new JComponent() {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public void paintComponent(Graphics g) {
                        // Alpha 100 out of 255 gives roughly 40% opacity black.
                        g.setColor(new Color(0, 0, 0, 100));
                        g.fillRect(0, 0, this.getWidth(), this.getHeight());
                        super.paintComponent(g);
                    }

                });

                this.configurarComponentes();

                // Runs after the custom components are registered, so anything initialized here
                // can already use their tags.
                this.inicializar();

                FabricaTratamentoErro.configuraTrataErroSistemico(this.plataforma.getJanelaPrincipal());

                // Tooltips appear after 10 ms instead of the Swing default delay.
                ToolTipManager.sharedInstance().setInitialDelay(10);

                ExibirMensagem.obterUnicaInstancia().atribuirJanelaPrincipal(this.plataforma.getJanelaPrincipal());

                // Must run after carregar has added its window listener, because this method
                // removes the first listener in the window's list.
                setarWindowClosing();
                this.montarTelaPrincipal();
                // Stored as a global property for other code to read; the window itself is
                // maximized a few lines below.
                FabricaUtilitarios.getProperties().put("resolucao", "1024,750");
                this.plataforma.exibe();
                this.plataforma.getJanelaPrincipal().setExtendedState(JFrame.MAXIMIZED_BOTH);
                // Atualizar de forma automática a tabela
                try {
                    // The update runs after the window is visible. Its checked failures are logged
                    // and handed to the exception handler, so a failed update leaves the
                    // application running.
                    AcaoAtualizarTabela.getSingleton().atualizarTabela(false);
                } catch (ExcecaoAtualizarTabela | ExcecaoAcessoPersistencia | ExcecaoLeituraTabelaExterna | ExcecaoProcessoInterrompido e) {
                    LoggerSistema.getLogger().log(Level.INFO, "Erro ao executar a\u00e7\u00e3o.", e);
                    TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                }
            }
        } catch (IOException e) {
            // Reached when the lock file cannot be opened or locked; no window is built in that
            // case.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    protected void inicializar() {
        // Delegates business-layer startup to the shared InicializacaoFronteira instance.
        InicializacaoFronteira.getSingleton().inicializar();
    }

    /**
     * Registers fifteen editors, each with a distinct code from 985 to 999 and its own XML tag.
     * Code 986 is out of sequence next to 995, and 992 is registered last. A new component needs
     * both a code and a tag that are not already in use.
     */
    protected void configurarComponentes() {
        this.configuraComponenteCustomizado(999, new EditAlfaModel(),
                "jEditColecaoDeCamposSwixml", JEditCampoFormaDeTributacao.class);
        this.configuraComponenteCustomizado(998, new EditAlfaModel(),
                "jEditColecaoDeCamposSwixml2", JEditCampoMesBalRed3x4.class);
        this.configuraComponenteCustomizado(997, new EditCnpjIncompletoModel(),
                "jEditCnpjIncompleto", JEditCnpjIncompleto.class);
        this.configuraComponenteCustomizado(996, new EditAlfaModel(),
                "jEditNumReciboSwixml", JEditNumReciboSwixml.class);
        this.configuraComponenteCustomizado(995, new EditAlfaModel(),
                "jEditCodScpSwixml", JEditCodScpSwixml.class);
        this.configuraComponenteCustomizado(986, new EditAlfaModel(),
                "jEditCodScpSwixml2", JEditCodScpSwixml2.class);
        this.configuraComponenteCustomizado(994, new EditAlfaModel(),
                "jEditColecaoDeCamposSwixml3", JEditCampoMesBalRed2x6.class);

        this.configuraComponenteCustomizado(993, new EditAlfaModel(),
                "jEditCodigos", JEditCodigos.class);

        this.configuraComponenteCustomizado(991, new EditAlfaModel(),
                "jEditRtfBase64", JEditRtfBase64.class);

        this.configuraComponenteCustomizado(990, new EditAlfaModel(),
                "jEditIdObra", JEditIdObra.class);

        this.configuraComponenteCustomizado(989, new EditAlfaModel(),
                "jEditPortaria", JEditPortaria.class);
        this.configuraComponenteCustomizado(988, new EditAlfaModel(),
                "jEditInteiroComSinal", JEditInteiroComSinal.class);

        this.configuraComponenteCustomizado(987, new EditCNPJModel2(),
                "jEditCnpjSwixml2", JEditCnpjSwixml2.class);

        this.configuraComponenteCustomizado(985, new EditAlfaModel(),
                "jEditCpfCnpj", JEditCpfCnpj.class);

        this.configuraComponenteCustomizado(992, new EditAlfaModel(),
                "JEditColecaoTabularComBotaoPesquisarSemWindow", JEditColecaoTabularComBotaoPesquisarSemWindow.class);

    }

    protected void carregar() {
        try {
            // Marks the platform as running rather than in design mode before anything is
            // rendered.
            PlataformaPPGD.setEmDesign(false);

            // Linux gets the JGoodies Plastic XP look; every other system is given the Windows
            // look-and-feel class name.
            if (UtilSO.isLinux()) {
                UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
            } else {
                UIManager
                        .setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            }

            // Replaces the default option-pane button labels and mnemonics with Portuguese text.
            // These keys are read when dialogs are created, so they must be set before any message
            // is shown.
            UIManager.put("OptionPane.yesButtonText", "Sim");
            UIManager.put("OptionPane.yesButtonMnemonic", "83");
            UIManager.put("OptionPane.noButtonText", "N\u00e3o");
            UIManager.put("OptionPane.noButtonMnemonic", "78");
            UIManager.put("OptionPane.okButtonText", "Ok");
            UIManager.put("OptionPane.okButtonMnemonic", "79");
            UIManager.put("OptionPane.cancelButtonText", "Cancelar");
            UIManager.put("OptionPane.cancelButtonMnemonic", "83");

            // Renders the base layout found on the classpath; this creates the main window and the
            // named components, such as painelraiz.
            URL ppgdDefault = UtilitariosArquivo.localizaArquivoEmClasspath("/ppgd-default.xml");
            this.plataforma.getSwingEngine().render(ppgdDefault);
            // This listener only exits when the platform's default exit behaviour is enabled.
            // setarWindowClosing later removes the window's first listener.
            this.plataforma.getJanelaPrincipal().addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    if (PgdApp.this.plataforma.isComportamentoPadraoSair()) {
                        PgdApp.this.plataforma.exitPgd();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure in look-and-feel setup or rendering is only printed, and the constructor
            // carries on with the next step.
            e.printStackTrace();
        }
    }

    /**
     * Assumes the rendered layout has a component named painelraiz that is a JPanel with a
     * BorderLayout; the main panel fills its centre.
     */
    protected void montarTelaPrincipal() {
        ((JPanel) this.plataforma.getComponent("painelraiz")).add(
                new PainelPrincipal(), BorderLayout.CENTER);
    }

    private void setarWindowClosing() {
        // Takes the first entry of the listener array, so this depends on the order in which
        // listeners were added.
        WindowListener listenerPpgd = this.plataforma.getJanelaPrincipal().getWindowListeners()[0];
        this.plataforma.getJanelaPrincipal().removeWindowListener(listenerPpgd);

        this.plataforma.getJanelaPrincipal().addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evento) {

                // Moves focus to the window first, so the focused field loses focus before the
                // exit action is queued.
                evento.getComponent().requestFocus();
                encerrarPva();
            }
        });
    }

    protected void encerrarPva() {
        // invokeLater runs the exit action after the current window event has been fully
        // processed, not inside the closing callback.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                AcaoSair.getSingleton().sair();
            }
        });
    }

    public static void main(String[] args) {
        try {
            // The first argument "-buildVersion" only writes version info. Any other argument list
            // that is not empty does nothing and returns without starting the GUI.
            if (args.length > 0) {
                if (args[0].equals("-buildVersion")) {
                    buildVersion();
                }
            } else {
                // Font checks run before the application object is constructed.
                UtilLayout.testaFontes();
                new PgdApp();
            }

        } catch (OutOfMemoryError e) {
            // Wraps the error in a Throwable carrying a user-facing message about insufficient
            // memory, then passes it to the same handler used elsewhere.
            TratadorExcecaoFronteira
                    .getSingleton()
                    .tratarExcecao(
                            new Throwable(
                                    "Mem\u00f3ria insuficiente para executar a aplica\u00e7\u00e3o. Feche alguns programas e tente novamente.",
                                    e));
        } catch (Exception e){
            // Any other exception that escapes startup is shown to the user as an error dialog
            // with its message.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        }
    }

    private static void buildVersion() {
        try {
            // Builds the version information under the product name SpedEcf with the version
            // reported by VersaoAplicativo.
            InformacoesAplicacao.buildVersionInfor("SpedEcf",
                    VersaoAplicativo.getVersaoProduto());

            // The process exits with status 0 only when building succeeds. On failure the stack
            // trace is printed and main simply returns.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *Configura um componente customizado e o registra na tabela de componentes do Swixml.
     *@param codigo
     *       O código do componente.
     *@param informacao
     *       Informação associada ao componente customizado.
     *@param tag
     *       A tag, usada no .xml, que irá caracterizar este componente como customizado.
     *@param componente
     *       Referência para a classe responsável pela edição e exibição das informações associadas ao componente customizado.
     */
    protected void configuraComponenteCustomizado(int codigo, Informacao informacao, String tag, Class componente){
        // A fresh configurator per call holds the code, model, tag and editor class that
        // EnumComponentesSwixml records for the Swixml tag table.
        ConfiguradorComponenteSwixml configuradorComponenteCustomizado = new ConfiguradorComponenteSwixml();
        configuradorComponenteCustomizado.setCodigo(codigo);
        configuradorComponenteCustomizado.setInformacao(informacao);
        configuradorComponenteCustomizado.setTag(tag);
        configuradorComponenteCustomizado.setClasseComponente(componente);

        EnumComponentesSwixml.registrarComponenteCustomizado(configuradorComponenteCustomizado);
    }



}
