/*
 * Routes user commands to the handlers below: actionPerformed switches on the action command
 * string, and any exception a handler lets escape goes to TratadorExcecaoFronteira. Most handlers
 * follow one pattern. They ask the user to pick one or more escriturações through
 * ControleFronteira or a file chooser, fetch the matching controller from FabricaControle, and run
 * it behind a progress or wait dialog. They then show either a single result or a
 * DialogoResultadoProcessamento built from a list of ResultadoTransmissao. Transmission runs on
 * its own thread. Backup generation and restoration run as progressive inner classes that write a
 * log in the target directory using the shared dataFormat.
 */
package br.gov.tordetra.sped.piscofinspva.fronteira.ppgd.acoes;

import static br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao.ASSINADA;
import static br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao.GERADA_PARA_ENTREGA;
import static br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao.IMPORTADA;
import static br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO;
import static br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao.TRANSMITIDA;

import br.gov.tordetra.assinatura.leitor.util.NullMostrarProgresso;
import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoConsultarVersao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoLerMetadadosTabelas;
import br.gov.tordetra.atualizartabela.tabela.LeitorMetadadosTabelasLocal;
import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.comum.dominio.entidade.ResultadoProcessamento;
import br.gov.tordetra.comum.dominio.transferobject.transmissao.v1.ResultadoTransmissao;
import br.gov.tordetra.comum.infra.padroesbasicos.registry.Registry;
import br.gov.tordetra.comum.progresso.AcaoProgressivaComTitulo;
import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.util.Formatador;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.sped.piscofinspva.apuracao.escrituracao.gerarregistros.GerarApuracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.piscofinspva.dominio.entidade.transmissao.ReciboEMulta;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.arvore.ArvoreEdicaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.configurar.DialogConfigurarParametros;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao.InteracaoExportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.interacao.InteracaoUsuario;
import br.gov.tordetra.sped.piscofinspva.fronteira.controle.relatoriopendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.piscofinspva.fronteira.csv.DialogExportarRegistro;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.abrir.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.assinar.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.criar.DialogCriarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.escrituracao.processamento.DialogoResultadoProcessamento;
import br.gov.tordetra.sped.piscofinspva.fronteira.gerar.blocoi.DialogGerarBlocoI;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.menu.Menu;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.painelprincipal.PainelPrincipal;
import br.gov.tordetra.sped.piscofinspva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.piscofinspva.fronteira.mensagensusuario.DialogMensagensUsuario;
import br.gov.tordetra.sped.piscofinspva.fronteira.sobre.DialogSobre;
import br.gov.tordetra.sped.piscofinspva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.piscofinspva.fronteira.transmissao.DialogLocalizarReciboEArquivoEscrituracao;
import br.gov.tordetra.sped.piscofinspva.fronteira.transmissao.DialogVisualizarReciboTransmissao;
import br.gov.tordetra.sped.piscofinspva.fronteira.tratarexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.piscofinspva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoAssinaturaPis;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoCopiaSeguranca;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoExportacao;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.ExcecaoRecibo;
import br.gov.tordetra.sped.piscofinspva.infra.excecao.tratador.TratadorExcecao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.persistencia.escrituracao.queries.EnumQueries;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.piscofinspva.nucleo.arquivo.ControleArquivos;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.assinar.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.assinatura.excluir.IControleExcluirAssinatura;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.atualizartabela.IControleAtualizarTabela;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.excecao.ExcecaoArquivoExiste;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.copiaseguranca.excecao.ExcecaoEscrituracaoExiste;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.ControleEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.excluir.IControleExcluirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.exportar.IControleExportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.importar.IControleImportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.escrituracao.validar.IControleValidarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.gerar.blocoi.ControleGerarBlocoI;
import br.gov.tordetra.sped.piscofinspva.nucleo.controle.transmitir.IControleTransmitirEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.init.InicializacaoSistema;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoAssinarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.interacaousuario.IInteracaoExportarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.piscofinspva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.sped.piscofinspva.versao.ControleVerificarVersaoPVA;
import br.gov.tordetra.vepxml.edicao.view.arvore.ArvoreEdicao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoLeituraTabelaExterna;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.IPersistencia;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

import net.sf.jasperreports.engine.JRException;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * One action instance serves every command, so state kept here, such as dataFormat, is shared by
 * all handlers and by the inner classes that build backup and restore logs.
 */
public class Acoes extends AbstractAction {

    private static final long serialVersionUID = 479887222224087691L;
    /**
     * Fixed text shown by acaoGerarCopiaSeguranca when an IOException reaches its outer catch,
     * instead of the exception's own message.
     */
    private static final String MSG_ERRO_LOG = "Ocorreu um erro ao tentar gravar o arquivo de log";
    /**
     * Timestamp pattern for the backup and restore logs: two-digit day, month, four-digit year,
     * then hours and minutes on the 24-hour clock. Both backup handlers set its time zone to
     * GMT-3:00 before starting, so log times do not depend on the machine's default zone.
     */
    private final SimpleDateFormat dataFormat = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm");

    /**
     * Entry point called by Swing. The command string picks the handler, and the
     * importarEscrituracao/importarEscrituracaoMigrando pair reuses one handler with a flag.
     * Handlers that declare checked exceptions rely on the catch below to reach the user.
     */
    public void actionPerformed(ActionEvent e) {
        try {
            // A switch on a String compares with equals; a null action command makes the switch
            // throw NullPointerException, which the catch below hands to the frontier handler like
            // any other failure.
            switch (e.getActionCommand()) {
                case "exportarRegistroCsv":
                    acaoExportarRegistroCsv();
                    break;
                case "gerarCopiaSeguranca":
                    acaoGerarCopiaSeguranca();
                    break;
                case "restaurarCopiaSeguranca":
                    acaoRestaurarCopiaSeguranca();
                    break;
                case "transmitirEscrituracao":
                    acaoTransmitirEscrituracao();
                    break;
                case "assinarEscrituracao":
                    assinarEscrituracao();
                    break;
                case "excluirAssinaturaEscrituracao":
                    excluirAssinaturaEscrituracao();
                    break;
                case "importarEscrituracao":
                    acaoImportarEscrituracao(false);
                    break;
                case "importarEscrituracaoMigrando":
                    acaoImportarEscrituracao(true);
                    break;
                case "validarEscrituracao":
                    acaoValidarEscrituracao();
                    break;
                case "criarEscrituracao":
                    acaoCriarEscrituracao();
                    break;
                case "abrirEscrituracao":
                    acaoAbrirEscrituracao();
                    break;
                case "editarEscrituracao":
                    acaoEditarEscrituracao();
                    break;
                case "gerarArquivoEntrega":
                    acaoGerarArquivoEntrega();
                    break;
                case "excluirEscrituracao":
                    acaoExcluirEscrituracao();
                    break;
                case "sair":
                    acaoSair();
                    break;
                case "fecharEscrituracao":
                    acaoFecharEscrituracao();
                    break;
                case "sobre":
                    acaoSobre();
                    break;
                case "verificarVersao":
                    acaoVerificarVersao();
                    break;
                case "mensagensUsuario":
                    acaoMensagensUsuario();
                    break;
                case "configuraraplicacao":
                    acaoConfigurarAplicacao();
                    break;
                case "consultarsituacao":
                    acaoConsultarSituacao();
                    break;
                case "visualizarRecibo":
                    acaoVisualizarReciboTransmissao();
                    break;
                case "ajuda":
                    acaoAbrirAjuda();
                    break;
                case "atualizarTabela":
                    acaoAtualizarTabela();
                    break;
                case "exportarArquivo":
                    acaoExportarArquivo();
                    break;
                case "apurarImposto":
                    acaoApurarImposto(e);
                    break;
                case "gerarBlocoI":
                    acaoGerarBlocoI();
                    break;
                // Commands not listed here are ignored silently, so a new menu command needs a
                // matching case or it will do nothing.
                default:
                    break;
            }
        } catch (Exception ex) {
            // Single funnel for failures from every handler, including exceptions rethrown on
            // purpose, such as the message-less ones in acaoAtualizarTabela and the wrapped
            // JRException from acaoSobre.
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
        }
    }

    /**
     * Works on whatever escrituração IControleAbrirEscrituracao reports as open; the command is
     * expected to be reachable only while one is open, since its descriptor is read directly.
     */
    private void acaoExportarRegistroCsv() {
        //obtem a escrituração aberta
        Escrituracao escrituracao = ((IControleAbrirEscrituracao) FabricaControle.getSingleton().
                getServico(IControleAbrirEscrituracao.class)).getEscrituracaoAberta();
        
        // The dialog receives only the escrituração's descriptor, not the escrituração itself, and
        // is shown over the platform's main window.
        DialogExportarRegistro dialog = new DialogExportarRegistro(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), 
                                                                   escrituracao.getDescritor());
        dialog.setVisible(true);
    }

    /**
     * Delegates the tax calculation to GerarApuracao, which is not looked up through
     * FabricaControle but created here and wired by hand from the open editing session.
     */
    private void acaoApurarImposto(ActionEvent e) {

        IControleEditarEscrituracao controleEditarEscrituracao
                = (IControleEditarEscrituracao) FabricaControle.getSingleton().
                getServico(IControleEditarEscrituracao.class);

        // The object factory comes from the escrituração currently being edited, so the injected
        // dependencies belong to that escrituração's version and data.
        FabricaObjetosVep fabricaObjetos = controleEditarEscrituracao.getEdicaoEscrituracao().getFabricaObjetos();

        GerarApuracao actionGerarRegistrosApuracao = new GerarApuracao();

        //Establecer o objeto da apuração na classe GerarApuracao
        fabricaObjetos.injetarAtributosDoObjeto(actionGerarRegistrosApuracao);

        // Injection must happen before this call; the original ActionEvent is forwarded unchanged,
        // so GerarApuracao sees the same command and source.
        actionGerarRegistrosApuracao.actionPerformed(e);
    }

    /**
     * Removes digital signatures from escriturações the user picks among those in the ASSINADA
     * state, after one confirmation covering the whole selection.
     */
    private void excluirAssinaturaEscrituracao() {
        IControleExcluirAssinatura controleExcluirAssinatura = (IControleExcluirAssinatura) FabricaControle.
                getSingleton().getServico(IControleExcluirAssinatura.class);
        List<EnumEstadoEscrituracao> listaEstados = new ArrayList<>();
        listaEstados.add(ASSINADA);
        List<Escrituracao> escrituracoesParaExcluirAssinatura;
        List<ResultadoTransmissao> listaResultado = new ArrayList<>();
        try {
            escrituracoesParaExcluirAssinatura = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracoes(TitulosFronteira.EXCLUIR_ASSINATURA,
                    listaEstados);
            // Null covers a closed selection window and empty covers no ticked entry; in both
            // cases nothing is confirmed or changed.
            if (escrituracoesParaExcluirAssinatura == null || escrituracoesParaExcluirAssinatura.isEmpty()) {
                return;
            }
            int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().
                    solicitarConfirmacao(MensagensSistema.MSG_EXCLUIR_ASSINATURAS.getMensagem());
            // Any answer other than YES_OPTION, including closing the dialog, leaves all
            // signatures in place without further message.
            if (opcaoSelecionada == JOptionPane.YES_OPTION) {
                for (Escrituracao escrituracao : escrituracoesParaExcluirAssinatura) {

                    // One ResultadoTransmissao per selected escrituração, in selection order.
                    // There is no per-entry catch, so an exception here ends the loop and goes to
                    // the outer catch without showing results collected so far.
                    listaResultado.add(controleExcluirAssinatura.excluirAssinaturaDigital(escrituracao));
                }
                // A single entry uses the standard result display; two or more get a modal table
                // titled for multiple signature removals.
                if (escrituracoesParaExcluirAssinatura.size() == 1) {
                    ControleFronteira.getSingleton().exibirResultadoProcessamento(listaResultado);
                } else {
                    JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().
                            getJanelaPrincipal();
                    DialogoResultadoProcessamento dialogo = new DialogoResultadoProcessamento(janelaPrincipal,
                            true, TitulosFronteira.RESULTADO_EXCLUSAO_MULTIPLAS_ASSINATURAS, listaResultado);
                    dialogo.setVisible(true);
                }
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Signs escriturações in the GERADA_PARA_ENTREGA state; the controller receives the whole list
     * at once, together with the user-interaction object and the progress dialog.
     */
    private void assinarEscrituracao() {
        try {
            List<EnumEstadoEscrituracao> listaEstados = new ArrayList<>();
            listaEstados.add(GERADA_PARA_ENTREGA);
            List<Escrituracao> listaEscrituracoesAAssinar = ControleFronteira.
                    getSingleton().
                    exibirJanelaSelecaoEscrituracoes(TitulosFronteira.ASSINAR_ESCRITURACAO, listaEstados);
            // Null means the selection window was closed; an empty list falls through both
            // branches and also does nothing.
            if (listaEscrituracoesAAssinar == null) {
                return;
            } else if (!listaEscrituracoesAAssinar.isEmpty()) {
                IInteracaoAssinarEscrituracao interacaoUsuarioAssinatura = new InteracaoUsuarioAssinatura();
                IControleAssinarEscrituracao controleAssinarEscrituracao
                        = (IControleAssinarEscrituracao) FabricaControle.getSingleton().
                        getServico(IControleAssinarEscrituracao.class);
                DialogProgresso dialogoProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                        "Assinando");

                // The controller drives the progress dialog itself and may ask the user for input
                // through InteracaoUsuarioAssinatura while signing.
                List<ResultadoTransmissao> listaResultado = controleAssinarEscrituracao.assinarEscrituracao(listaEscrituracoesAAssinar,
                        interacaoUsuarioAssinatura, dialogoProgresso);
                // A null list from the controller means no results are shown at all; otherwise the
                // display depends on how many escriturações were selected, not on how many results
                // came back.
                if (listaResultado != null) {
                    if (listaEscrituracoesAAssinar.size() == 1) {
                        ControleFronteira.getSingleton().exibirResultadoProcessamento(listaResultado);
                    } else {
                        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().
                                getJanelaPrincipal();
                        DialogoResultadoProcessamento dialogo = new DialogoResultadoProcessamento(janelaPrincipal,
                                true, TitulosFronteira.RESULTADO_ASSINATURA_MULTIPLA, listaResultado);
                        dialogo.setVisible(true);
                    }
                }
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Closing is delegated entirely to IControleAbrirEscrituracao; no confirmation is asked here.
     */
    private void acaoFecharEscrituracao() {
        IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.
                getSingleton().getServico(IControleAbrirEscrituracao.class);
        controleAbrirEscrituracao.fecharEscrituracao();
    }

    /**
     * Updates the reference tables, then re-synchronises the local table metadata so it matches
     * what was just downloaded. The declared exceptions escape to actionPerformed.
     */
    private void acaoAtualizarTabela() throws ExcecaoAtualizarTabela, ExcecaoLeituraTabelaExterna, ExcecaoAcessoPersistencia, ExcecaoProcessoInterrompido {
        try {
            IControleAtualizarTabela controleAtualizarTabela = (IControleAtualizarTabela) FabricaControle.
                    getSingleton().getServico(IControleAtualizarTabela.class);
            controleAtualizarTabela.atualizarTabelas();
            // Runs only when atualizarTabelas returned normally; if the update throws, the local
            // metadata is left as it was.
            LeitorMetadadosTabelasLocal.obterMetadadosLocal().sincronizarMetadadosLocal();
        } catch (ExcecaoConsultarVersao e) {
            // A message-bearing exception is shown as a plain error box. One without a message is
            // rethrown and ends up in TratadorExcecaoFronteira via actionPerformed.
            if (e.getMessage() == null) {
                // caso seja uma exceção que não deva ser 
                // mostrada para o usuário dessa forma
                // estamos relançando-a.
                throw e;
            }

            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        } catch (ExcecaoLerMetadadosTabelas e) {
            if (e.getMessage() == null) {
                // caso seja uma exceção que não deva ser 
                // mostrada para o usuário dessa forma
                // estamos relançando-a.
                throw e;
            }
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        } catch (ExcecaoProcessoCanceladoOuFechado ex) {
            // processo cancelado pelo usuário: nada a fazer
        }

    }

    /**
     * Shows the creation dialog, then tears it down and forces the main window to redraw so the
     * screen reflects whatever the dialog created.
     */
    private void acaoCriarEscrituracao() {
        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
        // The second argument is this action's own enabled flag, inherited from AbstractAction.
        DialogCriarEscrituracao janelaCriarArquivo = new DialogCriarEscrituracao(janelaPrincipal, this.enabled);
        janelaCriarArquivo.setVisible(true);
        // These calls run after setVisible(true) returns; hiding before dispose releases the
        // dialog's native resources once it is no longer on screen.
        janelaCriarArquivo.setVisible(false);
        janelaCriarArquivo.dispose();
        // update paints the window immediately with its current Graphics, and repaint then queues
        // a further repaint through Swing's normal painting path.
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().repaint();
    }

    private void acaoGerarBlocoI() throws ExcecaoAcessoPersistencia, ExcecaoLeituraTabelaExterna {
        //Recuperar a janela principal
        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
        //Recuperar escrituração aberta para editar
        final Escrituracao escrituracao = ((IControleAbrirEscrituracao) FabricaControle.getSingleton()
                .getServico(IControleAbrirEscrituracao.class)).getEscrituracaoAberta();
        // The persistence layer comes from the open editing session, so ControleGerarBlocoI and
        // the query below act on the same database as the open escrituração.
        IPersistencia persistencia = ((IControleAbrirEscrituracao) FabricaControle.getSingleton()
                .getServico(IControleAbrirEscrituracao.class)).getEdicaoEscrituracaoAberta().getPersistencia();

        ControleGerarBlocoI controle = new ControleGerarBlocoI(persistencia, escrituracao);
        // Two preconditions must both hold: the controller's activity check passes, and the
        // escrituração's descriptor has metadata for record "I300". If either fails, an error is
        // shown and nothing is written.
        if (!controle.isIndAtivValido() || escrituracao.getDescritor().getMetadadosRegistro("I300") == null) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MensagensSistema.MSG_ERRO_GERAR_BLOCOI.getMensagem());
            return;
        } else {
            // Runs the CRIAR_DADOS_BLOCO_I statement with an empty parameter list before the
            // dialog opens, so the dialog finds its working data already in place.
            persistencia.getRegistroDAO().executarAlteracao(EnumQueries.CRIAR_DADOS_BLOCO_I.name(), new ArrayList<>());
        }
        
        //Mostrar janela de Bloco I
        DialogGerarBlocoI janelaGerarBlocoI = new DialogGerarBlocoI(janelaPrincipal, controle, escrituracao);
        janelaGerarBlocoI.setVisible(true);
        janelaGerarBlocoI.setVisible(false);
        janelaGerarBlocoI.dispose();

        //Atualizar a janela principal
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().repaint();        
    }

    /**
     * Opens one escrituração chosen by the user. A null choice means the selection window was
     * cancelled.
     */
    private void acaoAbrirEscrituracao() {
        Escrituracao escrituracaoSelecionada;

        escrituracaoSelecionada = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracao(TitulosFronteira.ABRIR_ESCRITURACAO);
        if (escrituracaoSelecionada == null) {
            return;
        }
        
        // The inactive-descriptor prompt is skipped for SOMENTE_VISUALIZACAO and TRANSMITIDA
        // entries, which open without asking. Any other state with an inactive descriptor asks the
        // user whether to continue.
        if (!escrituracaoSelecionada.getEnumXmlDescritorEscrituracao().isAtivo() &&
                escrituracaoSelecionada.getEstado() != EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO &&
                escrituracaoSelecionada.getEstado() != EnumEstadoEscrituracao.TRANSMITIDA) {
            // descritor inativo
            if (!ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo()) {
                return;
            }
        }
  
        // setar versão para a fábrica de objetos vep
        FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);

        // abrir a escrituração em um painel...
        IControleAbrirEscrituracao controleAbrirEscrituracao;

        // setarVersao runs before this lookup, the same order used by acaoConsultarSituacao and by
        // the single-entry path of acaoValidarEscrituracao, so the service is fetched after the
        // version is set.
        controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
        controleAbrirEscrituracao.abrirEscrituracao(escrituracaoSelecionada);
    }

    /**
     * Static so it can be called without an action instance. It shuts the application down after
     * clearing the main panel, running the shutdown task and releasing the lock file.
     */
    public static void acaoSair() {
        try {
            //Limpa o painel principal
            PlataformaPPGD.getPlataforma().limpaPainelPrincipal();
            
            // The wait dialog runs InicializacaoSistema's shutdown work under the
            // "AGUARDE_ENCERRAR_SISTEMA" key before the lock is released.
            DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
                    PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                    "AGUARDE_ENCERRAR_SISTEMA",
                    InicializacaoSistema.getSingleton());
            janelaAguarde.iniciar();
            //Unlock = fechar o acesso ao arquivo LOCK
            Object lock = Registry.getInstance().get("LOCK");
            // The Registry entry under "LOCK" is expected to be the RandomAccessFile opened at
            // start-up; closing it frees the file for the next run. A missing entry is skipped.
            if (lock != null) {
                ((RandomAccessFile) lock).close();
            }
        } catch (ExcecaoProcessoInterrompido | IOException e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
        // Reached after the try block finishes or one of the two caught exceptions is handled, so
        // a failed shutdown step still ends the process with status 0.
        System.exit(0);
    }

    /**
     * The migrando flag only selects which command triggered the import and is passed straight to
     * the controller; both commands share every other step.
     */
    private void acaoImportarEscrituracao(boolean migrando) {
        FileChooserSelecionarArquivo janelaSelecionarArquivo
                = new FileChooserSelecionarArquivo(TitulosFronteira.IMPORTAR_ESCRITURACAO.getTitulo());

        int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
        // Cancelling or ending with no selected file returns before any dialog or controller is
        // created.
        if ((opcao == JFileChooser.CANCEL_OPTION) || (janelaSelecionarArquivo.getSelectedFile() == null))
                return;

        try {
            // getCanonicalPath resolves relative parts and links and may throw IOException, which
            // the catch below treats like any other failure.
            String caminhoArquivoSelecionado = janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();
            JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();    
            IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando a escrituração selecionada");

            IControleImportarEscrituracao controle = (IControleImportarEscrituracao) FabricaControle.
                    getSingleton().getServico(IControleImportarEscrituracao.class);
            // Error and warning limits come from the application settings, the same pair used for
            // validation and restore.
            int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
            int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
            controle.importarEscrituracao(caminhoArquivoSelecionado,
                    InteracaoImportacaoEscrituracao.getSingleton(),
                    mostrarProgresso,
                    maximoErros,
                    maximoAdvertencias,
                    migrando);
        } catch (Exception e) {
            // Only an exception whose direct cause is exactly FileNotFoundException, compared by
            // class identity, gets the plain message box; subclasses and all other failures go to
            // the frontier handler.
            if ((e.getCause() != null)
                    && (e.getCause().getClass() == java.io.FileNotFoundException.class)) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
            } else {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        }
    }

    /**
     * Validates either the open escrituração or a user selection restricted to EM_EDICAO and
     * IMPORTADA entries. One entry gets the full pendency report; several get a summary table.
     */
    private void acaoValidarEscrituracao() {
        //Lista de estados permitidos para serem validadas
        List<EnumEstadoEscrituracao> estados = new ArrayList<>(2);
        estados.add(EnumEstadoEscrituracao.EM_EDICAO);
        estados.add(EnumEstadoEscrituracao.IMPORTADA);
        
        List<Escrituracao> escrituracoes = new ArrayList<>();

        IControleAbrirEscrituracao controleAbrirEscrituracao = null;

        // A failed lookup leaves the controller null, which the later checks treat the same as
        // having nothing open.
        try {
            controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton()
                                                                                    .getServico(IControleAbrirEscrituracao.class);
        } catch (Exception e) {
            // não trataremos exceções aqui
        }
        // se houver uma escrituração aberta, validar a escrituração aberta e ignorar a janela de seleção
        // de escrituração
        if (controleAbrirEscrituracao != null && controleAbrirEscrituracao.isEscrituracaoAberta()) {
            escrituracoes.add(controleAbrirEscrituracao.getEscrituracaoAberta());
        } else {
            // abre janela para visualizar a lista de arquivos e selecionar aqueles que serão validados
            escrituracoes = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracoes(TitulosFronteira.VALIDAR_ESCRITURACAO, estados);
        }
        // Covers a cancelled selection window, null, and an empty selection.
        if (escrituracoes == null || escrituracoes.isEmpty()) {
            return;
        }
        
        try {
            //Número máximo de mensagens permitidas
            int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
            int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
            //obter a janela principal
            JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
            //Somente 1 escrituração foi selecionada
            if (escrituracoes.size() == 1) {    
                // Same open-or-not test as above, repeated so that setarVersao only runs for a
                // selected, not-yet-open escrituração.
                if (controleAbrirEscrituracao == null || !controleAbrirEscrituracao.isEscrituracaoAberta()) {
                    // somente é necessário setar a versão se a escrituração não está aberta, pois, sendo assim,
                    // a versão já está setada na FabricaObjetos VEP
                    FabricaControle.getSingleton().setarVersao(escrituracoes.get(0));
                }
                IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Validando a escrituração selecionada");
                IControleValidarEscrituracao controle = (IControleValidarEscrituracao) FabricaControle.
                                                                                    getSingleton().getServico(IControleValidarEscrituracao.class);
                // The controller reports through its own progress dialog and may stop early once
                // the configured error or warning limits are reached.
                ResultadoValidacao resultado = controle.validarEscrituracao(escrituracoes.get(0), 
                                                        InteracaoImportacaoEscrituracao.getSingleton(),
                                                        mostrarProgresso,
                                                        maximoErros,
                                                        maximoAdvertencias);
                
                // A null result skips both the mode reload and the report.
                if (resultado != null) {
                    IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.
                            getSingleton().getServico(IControleEditarEscrituracao.class);
    
                    // se a escrituração estava aberta, recarrega-a no modo conforme o resultado da validação
                    if (controleAbrirEscrituracao != null && controleAbrirEscrituracao.isEscrituracaoAberta()) {
                        
                        // For the open escrituração, a valid result refreshes the menus and
                        // switches to read-only view, while an invalid one goes back to edit mode
                        // so errors can be fixed.
                        if (resultado.isValido()) {
                            Menu.getSingleton().configurarMenusNoStatusEscrituracaoAberta(escrituracoes.get(0));
                            controleEditarEscrituracao.carregarModoVisualizacao();
                        } else {
                            controleEditarEscrituracao.carregarModoEdicao();
                        }
                    }
    
                    // The report also receives whether the user cancelled, taken from the result.
                    ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(resultado.getEscrituracao(), resultado.getUsuarioCancelou());
                } //if (resultado != null)
            } else {
                List<ResultadoTransmissao> listaResultado = new ArrayList<>();
                // Counter for the progress title; it is incremented before use, so three entries
                // give "1 de 3", "2 de 3" and "3 de 3".
                int i = 0;
                for (Escrituracao escrituracao:escrituracoes){
                    i++;
                    // A new progress dialog is built for each entry so each carries its own "i de
                    // n" title.
                    IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Validando as escriturações selecionadas");
                    //Setar título 1 de 3 por exemplo
                    mostrarProgresso.setTituloAcao(i+" de "+escrituracoes.size());
                    IControleValidarEscrituracao controle = (IControleValidarEscrituracao) FabricaControle.
                                                                                        getSingleton().getServico(IControleValidarEscrituracao.class);
                    // Each entry is validated separately with the same limits; a failure throws to
                    // the outer catch and ends the whole batch.
                    ResultadoValidacao resultado = controle.validarEscrituracao(escrituracao, 
                                                        InteracaoImportacaoEscrituracao.getSingleton(),
                                                        mostrarProgresso,
                                                        maximoErros,
                                                        maximoAdvertencias);
                    // A null result leaves no row for that entry, so the summary can hold fewer
                    // rows than were selected.
                    if (resultado == null) {
                        continue;
                    }
                    // Validation outcomes are packed into ResultadoTransmissao so the shared
                    // result dialog can show them; only invalid entries get the fixed error text.
                    ResultadoTransmissao resultadoProcessamento= new ResultadoTransmissao();
                    resultadoProcessamento.setEscrituracao(resultado.getEscrituracao());
                    resultadoProcessamento.setProcessadoComSucesso(resultado.isValido());
                    if (!resultado.isValido()) {
                        resultadoProcessamento.setRetornoProcessamento("O arquivo contém erros");
                    }
                    listaResultado.add(resultadoProcessamento);
                } // for
                //Exibir resultado
                DialogoResultadoProcessamento dialogo = new DialogoResultadoProcessamento(janelaPrincipal,
                            true, TitulosFronteira.RESULTADO_VALIDACAO_MULTIPLA, listaResultado);
                dialogo.setVisible(true);                    
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Switches the open escrituração from viewing to editing and refreshes the tab, menus, panel
     * and tree to match.
     */
    private void acaoEditarEscrituracao() {

        IControleEditarEscrituracao controleEditarEscrituracao
                = (IControleEditarEscrituracao) FabricaControle.getSingleton().
                getServico(IControleEditarEscrituracao.class);

        Escrituracao escrituracaoAberta = controleEditarEscrituracao.getEscrituracaoEmEdicao();

        // Unlike acaoAbrirEscrituracao, the inactive-descriptor prompt here applies in every
        // state.
        if (!escrituracaoAberta.getEnumXmlDescritorEscrituracao().isAtivo()) {
            // descritor inativo
            if (!ControleEscrituracao.getSingleton().usuarioDesejaProsseguirComDescritorInativo()) {
                return;
            }
        }

        // The UI is refreshed only when the controller reports that the state change succeeded; on
        // false nothing visible changes.
        if (controleEditarEscrituracao.mudarEstadoDaEscrituracaoParaEdicao()) {
            TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
            Menu.getSingleton().configurarMenusNoStatusEscrituracaoAberta(escrituracaoAberta);
            PainelPrincipal.getSingleton().limpar();

            ArvoreEdicao arvoreEmExibicao = ArvoreEdicaoEscrituracao.getSingleton().getArvore();

            // With no node selected, the tree is left untouched.
            if (arvoreEmExibicao.getSelectionPath() != null) {
                TreePath caminhoNoAtivo = arvoreEmExibicao.getSelectionPath();
                // Collapses the selected node's parent and then reselects the node, so the
                // selection survives the collapse and the tree redraws around it.
                arvoreEmExibicao.collapsePath(caminhoNoAtivo.getParentPath());
                arvoreEmExibicao.setSelectionPath(caminhoNoAtivo);
            }
        }

    }

    /**
     * Exports a chosen escrituração to a user-chosen path without changing its status; the
     * interaction object supplies both choices, and either null stops quietly.
     */
    private void acaoExportarArquivo() {
        try {
            IInteracaoExportarEscrituracao interacaoExportarEscrituracao = new InteracaoExportarEscrituracao(TitulosFronteira.EXPORTAR_ARQUIVO);
            Escrituracao escrituracaoSelecionada = interacaoExportarEscrituracao.getEscrituracaoQueSeraExportada();

            if (escrituracaoSelecionada == null) {
                return;
            }

            String caminhoGravarEscrituracao = interacaoExportarEscrituracao.getCaminhoEmQueAEscrituracaoSeraGravada(escrituracaoSelecionada);
            if (caminhoGravarEscrituracao == null) {
                return;
            }

            DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.EXPORTAR_ARQUIVO.
                    getTitulo());
            IControleExportarEscrituracao controleExportarEscrituracao
                    = (IControleExportarEscrituracao) FabricaControle.
                    getSingleton().
                    getServico(IControleExportarEscrituracao.class);
            // A non-null hash is the success signal; a null hash ends without any message.
            String hash
                    = controleExportarEscrituracao.exportarEscrituracao(escrituracaoSelecionada,
                            caminhoGravarEscrituracao,
                            dialogProgresso);
            if (hash != null) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo exportado com sucesso.");
            }
        } catch (ExcecaoArquivo | ExcecaoExportacao e) {
            // File and export errors carry user-readable messages and are shown directly;
            // everything else goes to the frontier handler.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Same flow as acaoExportarArquivo, but the controller call also changes the escrituração's
     * status as part of generating the delivery file.
     */
    private void acaoGerarArquivoEntrega() {
        try {
            IInteracaoExportarEscrituracao interacaoExportarEscrituracao = new InteracaoExportarEscrituracao(TitulosFronteira.GERAR_ARQUIVO_ENTREGA);
            Escrituracao escrituracaoSelecionada = interacaoExportarEscrituracao.getEscrituracaoQueSeraExportada();

            if (escrituracaoSelecionada == null) {
                return;
            }

            String caminhoGravarEscrituracao = interacaoExportarEscrituracao.getCaminhoEmQueAEscrituracaoSeraGravada(escrituracaoSelecionada);
            if (caminhoGravarEscrituracao == null) {
                return;
            }

            DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), TitulosFronteira.GERAR_ARQUIVO_ENTREGA.
                    getTitulo());
            IControleExportarEscrituracao controleGerarArquivoEntrega
                    = (IControleExportarEscrituracao) FabricaControle.
                    getSingleton().
                    getServico(IControleExportarEscrituracao.class);
            // Uses exportarEscrituracaoAlterandoStatus rather than exportarEscrituracao, so a
            // success here also changes the stored escrituração's status.
            String hash
                    = controleGerarArquivoEntrega.exportarEscrituracaoAlterandoStatus(escrituracaoSelecionada,
                            caminhoGravarEscrituracao,
                            dialogProgresso);
            if (hash != null) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo gerado com sucesso.");
            }
        } catch (ExcecaoArquivo e) {
            // Here only ExcecaoArquivo gets the plain message; any other exception, including
            // export errors, goes to the frontier handler.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Deletes selected escrituraçōes after confirmation. One entry uses a wait dialog and a
     * success message; several use one wait dialog each and a summary table.
     */
    private void acaoExcluirEscrituracao() throws ExcecaoProcessoInterrompido {

        // This overload has no state list, so escriturações in any state can be chosen for
        // deletion.
        List<Escrituracao> escrituracoes = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracoes(TitulosFronteira.EXCLUIR_ESCRITURACAO);
        if (escrituracoes == null || escrituracoes.isEmpty()) {
            return;
        }

        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();

        // Decided once and used both for the confirmation text and for the branch taken after
        // confirmation.
        boolean exclusaoSimples = (escrituracoes.size() == 1);

        String mensagemExclusao;

        if (exclusaoSimples) {
            mensagemExclusao = MensagensSistema.MSG_CONF_EXCLUSAO.getMensagem();
        } else {
            mensagemExclusao = MensagensSistema.MSG_CONF_EXCLUSAO_MULTIPLA.getMensagem();
        }
        //solicita confirmação da exclusão
        int confirmaExclusao = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagemExclusao);
        if (confirmaExclusao == JOptionPane.YES_OPTION) {
            IControleExcluirEscrituracao controleExcluirEscrituracao = (IControleExcluirEscrituracao) FabricaControle.getSingleton().getServico(IControleExcluirEscrituracao.class);
            // The single-delete path has no local catch: a failure escapes to actionPerformed, and
            // the success message below is then skipped.
            if (exclusaoSimples) {
                DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
                        janelaPrincipal,
                        "AGUARDE_EXCLUIR_ESCRITURACAO",
                        controleExcluirEscrituracao,
                        escrituracoes.get(0));
                janelaAguarde.iniciar();
                // Shown after iniciar returns normally.
                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_SUCESS_EXCLUSAO.getMensagem());
            } else {
                //Chamar Controle para excluir escrituracao
                //Exibir Resultado
                ArrayList<ResultadoTransmissao> listaResultado = new ArrayList<>();
                int i = 1;
                for (Escrituracao escrituracao:escrituracoes){
                    ResultadoTransmissao resultado = new ResultadoTransmissao();
                    resultado.setEscrituracao(escrituracao);
                    // Each deletion gets its own try, so one failure is recorded in its row and
                    // the remaining entries are still deleted.
                    try{
                       // i++ is a post-increment, so with three entries the titles read 1, 2 and 3
                       // "de 3".
                       String titulo = "Excluindo escrituração "+i++ +" de "+escrituracoes.size();
                       DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(
                            janelaPrincipal,
                            "AGUARDE_EXCLUIR_ESCRITURACAO",
                            titulo,
                            controleExcluirEscrituracao,
                            escrituracao);
                       janelaAguarde.iniciar();
                       resultado.setProcessadoComSucesso(true);
                    } catch (Exception e) {
                        // The exception's message becomes the row's feedback text.
                        resultado.setProcessadoComSucesso(false);
                        resultado.setRetornoProcessamento(e.getMessage());
                    }
                    listaResultado.add(resultado);                            
               }
                // visualizar resultado
                DialogoResultadoProcessamento dialogo = new DialogoResultadoProcessamento(janelaPrincipal,
                            true, TitulosFronteira.RESULTADO_EXCLUIR_ESCRITURACOES, listaResultado);
                dialogo.setVisible(true);
            }
        }
    }

    /**
     * Writes backup copies of the selected escriturações into a chosen directory, through
     * GerarCopiaAcaoProgressiva under ControleProgresso, then shows a summary.
     */
    private void acaoGerarCopiaSeguranca() {
       try {

            // Set before the progressive run starts, so every timestamp in log_copia.log uses this
            // offset.
            dataFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
       
            List<Escrituracao> escrituracoesSelecionadas = ControleFronteira.getSingleton().
                    exibirJanelaSelecaoEscrituracoes(TitulosFronteira.GERAR_COPIA_SEGURANCA);
            if (escrituracoesSelecionadas == null || escrituracoesSelecionadas.isEmpty()) {
                return;
            }
            // The chooser only accepts directories here; a cancel or no selection returns before
            // anything is created.
            FileChooserSelecionarArquivo janelaSelecionarPasta = new FileChooserSelecionarArquivo(TitulosFronteira.GERAR_COPIA_SEGURANCA.getTitulo());
            janelaSelecionarPasta.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            int opcao
                    = janelaSelecionarPasta.showSaveDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
            if ((opcao == JFileChooser.CANCEL_OPTION) || (janelaSelecionarPasta.getSelectedFile() == null)) {
                return;
            }
            DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                    TitulosFronteira.GERAR_COPIA_SEGURANCA.getTitulo());

            IControleCopiaSegurancaEscrituracao controleCopiaSeguranca
                    = (IControleCopiaSegurancaEscrituracao) FabricaControle.
                    getSingleton().
                    getServico(IControleCopiaSegurancaEscrituracao.class);
            
            String caminhoDestino = janelaSelecionarPasta.
                    getSelectedFile().
                    getCanonicalPath();
            
            // Arquivo is built with an empty path and used only to create the destination
            // directory, which must exist before the log and copies are written into it.
            Arquivo arq = new Arquivo("");
            arq.criarDiretorio(caminhoDestino);
                        
            ArrayList<ResultadoTransmissao> listaResultado
                    = new ArrayList<>();
            
            // listaResultado is filled by the progressive action and is the same list later passed
            // to the result dialog.
            GerarCopiaAcaoProgressiva gerarProgressivo = 
                                new GerarCopiaAcaoProgressiva(escrituracoesSelecionadas, 
                                                              controleCopiaSeguranca, 
                                                              caminhoDestino,
                                                              listaResultado);
            
            ControleProgresso controleProgresso = new ControleProgresso(gerarProgressivo, dialogProgresso);
            
            // The success message and result table follow iniciar; a cancel or progressive-action
            // failure ends in the catch below instead.
            controleProgresso.iniciar();
            ExibirMensagem.
                    obterUnicaInstancia().
                    exibirMensagemSucesso("Fim do processo de geração de cópias de segurança.");
            DialogoResultadoProcessamento dialogo
                    = new DialogoResultadoProcessamento(PlataformaPPGD.getPlataforma().
                                    getJanelaPrincipal(),
                            true,
                            TitulosFronteira.RESULTADO_GERAR_ESCRITURACOES,
                            listaResultado);
            dialogo.
                    setVisible(true);
        } catch (IOException e) {
            // Only IOException arrives here, which getCanonicalPath can throw; it is shown with
            // the fixed MSG_ERRO_LOG text.
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MSG_ERRO_LOG);
        } catch (ExcecaoManipulacaoArquivo | ExcecaoAcaoProgressiva | ExcecaoProcessoCanceladoOuFechado e) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
        }
    }

    /**
     * Restores backups in four steps: pick a source directory, choose which readable .sped files
     * to restore, pick a destination directory, then run RestaurarCopiaAcaoProgressiva with a log
     * in the destination.
     */
    private void acaoRestaurarCopiaSeguranca() {
        try {

            FileChooserSelecionarArquivo seletorDiretorio
                    = new FileChooserSelecionarArquivo("Selecione o diretório contendo a(s) cópia(s) de segurança");
            // Directories only, with the accept-all filter turned off and a filter that accepts
            // only directories.
            seletorDiretorio.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            seletorDiretorio.setAcceptAllFileFilterUsed(false);
            seletorDiretorio.setFileFilter(new javax.swing.filechooser.FileFilter() {

                public boolean accept(File f) {
                    return f.isDirectory();
                }

                public String getDescription() {
                    return "Somente diretórios";
                }
            });
            int opcao;
            // If the normal open dialog throws, the chooser is shown again through its
            // two-argument overload with true.
            try {
                opcao = seletorDiretorio.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
            } catch (Exception e) {
                opcao = seletorDiretorio.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);

            }
            if ((opcao == JFileChooser.CANCEL_OPTION) || (seletorDiretorio.getSelectedFile() == null)) {
                return;
            }
            String caminhoOrigem = seletorDiretorio.getSelectedFile().getCanonicalPath();
            List<String> listaArqErro = new ArrayList<>();
            // Files that fail to load are not in the map but are collected in listaArqErro and
            // written to the log later.
            Map<String, Escrituracao> map = recuperarEscrituracoes(caminhoOrigem,
                    listaArqErro);
            // An empty map means the directory had no readable .sped files, so the user is warned
            // and nothing else happens.
            if (0 == map.size()) {
                ExibirMensagem.
                        obterUnicaInstancia().
                        exibirMensagem("O diretório selecionado não possui EFD(s) para restauração de cópia de segurança.",
                                "Aviso", JOptionPane.WARNING_MESSAGE);
                return;
            }
            // Null states and MULTIPLE_INTERVAL_SELECTION: the window lists exactly the
            // escriturações read from the backups and allows any mix of them.
            List<Escrituracao> escrituracoesSelecionadas = ControleFronteira.getSingleton().
                    exibirJanelaSelecaoEscrituracoes(TitulosFronteira.RESTAURAR_COPIA_SEGURANCA,
                            null,
                            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
                            new ArrayList<>(map.values()));
            if (escrituracoesSelecionadas == null) {
                return;
            }
            // Unselected keys are gathered first and removed in a second loop; removing from the
            // map while iterating its keySet would throw ConcurrentModificationException. Matching
            // uses contains, so it depends on Escrituracao's equals.
            List<String> removidos = new ArrayList<>();
            for (String arquivo : map.keySet()) {
                if (!escrituracoesSelecionadas.contains(map.get(arquivo))) {
                    removidos.add(arquivo);
                }
            }
            for (String arquivo : removidos) {
                map.remove(arquivo);
            }
            ExibirMensagem.
                    obterUnicaInstancia().
                    exibirMensagem("Será necessário informar o diretório de destino para restaurar o(s) arquivo(s) da(s) EFD(s).",
                            "Aviso", JOptionPane.WARNING_MESSAGE);
            // The same chooser, with its directory-only filter, is reused for the destination
            // after its title changes.
            seletorDiretorio.
                    setDialogTitle("Selecione o diretório de restauração da(s) cópia(s) de segurança");
            opcao = seletorDiretorio.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
            if ((opcao == JFileChooser.CANCEL_OPTION) || (seletorDiretorio.getSelectedFile() == null)) {
                return;
            }
            String caminhoDestino = seletorDiretorio.
                    getSelectedFile().
                    getCanonicalPath();

            IControleCopiaSegurancaEscrituracao controleCopiaSeguranca
                    = (IControleCopiaSegurancaEscrituracao) FabricaControle.
                    getSingleton().
                    getServico(IControleCopiaSegurancaEscrituracao.class);
            DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                    TitulosFronteira.RESTAURAR_COPIA_SEGURANCA.getTitulo());
            int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
            int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();

            // Set again here because this path does not go through acaoGerarCopiaSeguranca.
            dataFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
            // The log is named log_restauracao.log in the destination directory and is overwritten
            // if present. The progressive action wraps this writer and closes it when it ends;
            // closing the already-closed writer again here has no effect.
            try (BufferedWriter buff
                    = new BufferedWriter(new FileWriter(caminhoDestino
                            + File.separator + "log_restauracao.log"));) {

                buff.append("*** Restauração de Cópias de Segurança ***");
                buff.newLine();
                buff.newLine();


                // Files that could not be read are logged first, each as a corrupted file with the
                // current time, before any restoration runs.
                for (String arq:listaArqErro){
                    buff.append(dataFormat.format(Calendar.getInstance().getTime())).
                        append(" - arquivo corrompido: ").
                        append(arq);
                    buff.newLine();
                    buff.newLine();
                }
                

                ArrayList<ResultadoTransmissao> listaResultado
                        = new ArrayList<>();
                // The filtered map, limits, writer and result list all go to the progressive
                // action, which fills listaResultado that the summary dialog shows below.
                RestaurarCopiaAcaoProgressiva restaurarProgressivo = 
                                new RestaurarCopiaAcaoProgressiva(map,
                                                                  caminhoDestino, 
                                                                  controleCopiaSeguranca, 
                                                                  maximoErros, 
                                                                  maximoAdvertencias, 
                                                                  buff, 
                                                                  listaResultado);

                ControleProgresso controleProgresso = new ControleProgresso(restaurarProgressivo, dialogProgresso);
                
                controleProgresso.iniciar();
                ExibirMensagem.
                        obterUnicaInstancia().
                        exibirMensagemSucesso("Fim do processo de restauração de cópias de segurança.");
                DialogoResultadoProcessamento dialogo = new DialogoResultadoProcessamento(PlataformaPPGD.getPlataforma().
                        getJanelaPrincipal(),
                        true,
                        TitulosFronteira.RESULTADO_RESTAURAR_ESCRITURACOES,
                        listaResultado);
                dialogo.
                        setVisible(true);
            }
        } catch (ExcecaoCopiaSeguranca e) {
            // A backup error with a message is shown as an error box; one without a message goes
            // to the frontier handler.
            if (e.getMessage() != null) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
            } else {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        } catch (ExcecaoProcessoCanceladoOuFechado e) {
            // A cancellation with a message is shown through the success box, not as an error.
            if (e.getMessage() != null) {
                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(e.
                        getMessage());
            } else {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Reads each .sped file in a directory into an Escrituracao, keyed by absolute path.
     * Unreadable files go to listaArqErro instead of the map.
     */
    private Map<String, Escrituracao> recuperarEscrituracoes(String caminho, List<String> listaArqErro) {
        IControleCopiaSegurancaEscrituracao controleCopiaSeguranca
                = (IControleCopiaSegurancaEscrituracao) FabricaControle.
                getSingleton().
                getServico(IControleCopiaSegurancaEscrituracao.class);
        Map<String, Escrituracao> map = new HashMap<>();
        File diretorio = new File(caminho);
        // The filter matches paths ending in the exact, case-sensitive text ".sped", including
        // subdirectories with that suffix, which the isFile check below then skips.
        File[] arquivos = diretorio.listFiles(new java.io.FileFilter() {

            public boolean accept(File pathname) {
                return pathname.getAbsolutePath().endsWith(".sped");
            }
        });
        for (File arquivo : arquivos) {
            try {
                // Only regular files are read; each is loaded through the backup controller, and
                // the map keeps one entry per absolute path.
                if (arquivo.isFile()) {
                    map.put(arquivo.getAbsolutePath(), controleCopiaSeguranca.obterEscrituracao(arquivo.getAbsolutePath()));
                }
            } catch (Exception e) {
               // Any failure while reading one file records its path and moves on, so one bad
               // backup does not stop the others.
               listaArqErro.add(arquivo.getAbsolutePath());
            }
        }

        return map;
    }

    /**
     * Transmission runs on a new thread so actionPerformed returns at once; failures inside it are
     * handled by the thread's own catches, not by actionPerformed.
     */
    private void acaoTransmitirEscrituracao() {

        ThreadTransmissao threadTransmissao = new ThreadTransmissao();
        threadTransmissao.start();
    }

    /**
     * Same open, hide, dispose and redraw sequence as the other dialog handlers, here for locating
     * a receipt and its escrituração file.
     */
    private void acaoVisualizarReciboTransmissao() {
        DialogLocalizarReciboEArquivoEscrituracao janelaLocalizarReciboEArquivo
                = new DialogLocalizarReciboEArquivoEscrituracao(PlataformaPPGD.getPlataforma().
                        getJanelaPrincipal(), true);
        janelaLocalizarReciboEArquivo.setVisible(true);
        janelaLocalizarReciboEArquivo.setVisible(false);
        janelaLocalizarReciboEArquivo.dispose();
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
        PlataformaPPGD.getPlataforma().getJanelaPrincipal().repaint();
    }

    /**
     * The settings dialog is built with true as its second argument and shown at once; nothing is
     * read back from it here.
     */
    private void acaoConfigurarAplicacao() {
        new DialogConfigurarParametros(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                true).setVisible(true);
    }

    /**
     * JasperReports' JRException from the About dialog is replaced by an Excecao with a fixed
     * message, which actionPerformed then hands to the frontier handler.
     */
    private void acaoSobre() throws Excecao {
        try {

            DialogSobre sobre = new DialogSobre();
            sobre.setVisible(true);
            sobre.dispose();
        } catch (JRException e) {
            throw new Excecao("Erro ao obter informações sobre a aplicação.");
        }
    }

    /**
     * The help page path is relative, so it is resolved against the process's working directory
     * before UtilSO opens it in the default browser.
     */
    private void acaoAbrirAjuda() {
        UtilSO.abrirURLNoBrowserDefault("Ajuda/AjudaSpedPISCofins.htm");
    }

    /**
     * Queries the status of one escrituração picked among ASSINADA, IMPORTADA,
     * GERADA_PARA_ENTREGA, TRANSMITIDA and SOMENTE_VISUALIZACAO entries; a null choice does
     * nothing.
     */
    private void acaoConsultarSituacao() {
        try {
            List<EnumEstadoEscrituracao> estados = new ArrayList<>();
            estados.add(ASSINADA);
            estados.add(IMPORTADA);
            estados.add(GERADA_PARA_ENTREGA);
            estados.add(TRANSMITIDA);
            estados.add(SOMENTE_VISUALIZACAO);

            Escrituracao escrituracaoSelecionada
                    = ControleFronteira.
                    getSingleton().
                    exibirJanelaSelecaoEscrituracaoUnicaComFiltroEstados(TitulosFronteira.CONSULTAR_SITUACAO, estados);

            if (escrituracaoSelecionada != null) {
                // The version is set from the chosen escrituração before the status controller is
                // fetched and called.
                FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);
                IControleConsultarSituacao controleConsultarSituacao = (IControleConsultarSituacao) FabricaControle.
                        getSingleton().getServico(IControleConsultarSituacao.class);
                controleConsultarSituacao.consultarSituacao(escrituracaoSelecionada);
            }

        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Passes true to verificarVersao; its errors escape as Excecao to actionPerformed.
     */
    private void acaoVerificarVersao() throws Excecao {
        ControleVerificarVersaoPVA.getSingleton().verificarVersao(true);
    }

    private void acaoMensagensUsuario() throws Excecao {
        new DialogMensagensUsuario(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                true).setVisible(true);
    }

    /**
     * Background worker for transmission: selection, the transmit call, receipt display and error
     * messages all run inside run.
     */
    private class ThreadTransmissao extends Thread {

        /**
         * Only ASSINADA and TRANSMITIDA entries are offered for transmission.
         */
        public void run() {
            List<EnumEstadoEscrituracao> listaEstados = new ArrayList<>(2);
            listaEstados.add(ASSINADA);
            listaEstados.add(TRANSMITIDA);

            ControleArquivos controleArquivos = ControleArquivos.getSingleton();

            try {
                List<Escrituracao> listaEscrituracoesATransmitir
                        = ControleFronteira.
                        getSingleton().
                        exibirJanelaSelecaoEscrituracoes(TitulosFronteira.TRANSMITIR_ESCRITURACAO,
                                listaEstados);
                // Null means the selection window was closed.
                if (listaEscrituracoesATransmitir == null) {
                    return;
                }
                IControleTransmitirEscrituracao controleTransmissao
                        = (IControleTransmitirEscrituracao) FabricaControle.
                        getSingleton().
                        getServico(IControleTransmitirEscrituracao.class);
                JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().
                        getJanelaPrincipal();
                // More than one entry goes to the batch call with a summary table; otherwise the
                // first selected entry is transmitted on its own with a detailed outcome.
                if (listaEscrituracoesATransmitir.size() > 1) {
                    IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal,
                            "Transmitindo escriturações...");
                    List<ResultadoTransmissao> listaResultado
                            = controleTransmissao.transmitirListaEscrituracoes(listaEscrituracoesATransmitir,
                                    mostrarProgresso);
                    DialogoResultadoProcessamento dialog
                            = new DialogoResultadoProcessamento(janelaPrincipal, true,
                                    TitulosFronteira.TRANSMITIR_ESCRITURACAO, listaResultado);
                    dialog.
                            setVisible(true);
                } else {
                    // The single-entry path decides success by the escrituração's state after the
                    // call, not by a flag on the result.
                    IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal,
                            "Transmitindo escrituração......");
                    ResultadoProcessamento infoResultado
                            = controleTransmissao.transmitirEscrituracao(listaEscrituracoesATransmitir.
                                    get(0),
                                    mostrarProgresso);
                    // TRANSMITIDA after the call means success; the returned text is reformatted
                    // and the user is asked whether to open the receipt.
                    if (infoResultado.getEscrituracao().
                            getEstado().
                            equals(TRANSMITIDA)) {
                        // OK_OPTION has the same value as YES_OPTION in JOptionPane, so a yes
                        // answer opens the receipt.
                        if (ExibirMensagem.obterUnicaInstancia().
                                solicitarConfirmacao(Formatador.
                                        quebrarMensagem(infoResultado.
                                                getRetornoProcessamento(),
                                                100) + "\n Deseja Visualizar o recibo?") == JOptionPane.OK_OPTION) {
                            // The receipt file name comes from the escrituração file's location
                            // passed with ".REC" to ControleArquivos.getNomeArquivo.
                            File arquivoRecibo
                                    = new File(controleArquivos.
                                            getNomeArquivo(infoResultado.
                                                    getEscrituracao().
                                                    getLocalizacaoArquivo(),
                                                    ".REC"));
                            File arquivoEscrituracao = new File(infoResultado.
                                    getEscrituracao().
                                    getLocalizacaoArquivo());
                            // The returned list must hold the Escrituracao at index 0 and the
                            // ReciboEMulta at index 1, since the casts below depend on that order.
                            List<Object> dados = ControleRecuperarRecibo.getSingleton().
                                    verificarReciboEscrituracao(PlataformaPPGD.getPlataforma().
                                            getJanelaPrincipal(),
                                            arquivoEscrituracao,
                                            arquivoRecibo);
                            Escrituracao escrituracao = null;
                            ReciboEMulta recibo = null;
                            escrituracao = (Escrituracao) dados.get(0);
                            recibo = (ReciboEMulta) dados.get(1);
                            new DialogVisualizarReciboTransmissao(recibo, escrituracao).
                                    setVisible(true);
                        }
                    } else {
                        // Any other final state shows the controller's text as an error titled as
                        // not transmitted.
                        ExibirMensagem.
                                obterUnicaInstancia().
                                exibirMensagem(Formatador.
                                        quebrarMensagem(infoResultado.
                                                getRetornoProcessamento(),
                                                100),
                                        "Alerta - O Arquivo não foi transmitido",
                                        JOptionPane.ERROR_MESSAGE);
                    }
                }
            } catch (ExcecaoArquivo e) {
                // File errors with a message are logged through TratadorExcecao and also shown;
                // those without one go to the frontier handler only.
                if (e.getMessage() != null) {
                    TratadorExcecao.getSingleton().tratarExcecao(e);
                    ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
                } else {
                    TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
                }
            } catch (ExcecaoRecibo | ExcecaoEscrituracaoNaoSuportada | ExcecaoEscrituracaoInvalida | ExcecaoAssinaturaPis | ExcecaoProcessoCanceladoOuFechado e) {
                // These failures, including user cancellation, are always logged and then shown as
                // error messages.
                TratadorExcecao.getSingleton().tratarExcecao(e);
                ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
            } catch (ExcecaoSerializacaoXml | ExcecaoManipulacaoXML | br.gov.tordetra.atualizartabela.excecao.Excecao e) {
                // XML and table-library failures get no direct message and go through the frontier
                // handler.
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        }//fim do run
    }

    /**
     * Progressive task that writes one backup per selected escrituração into caminhoDestino and
     * logs each outcome to log_copia.log there. It reports progress and a title to
     * ControleProgresso while running.
     */
    private class GerarCopiaAcaoProgressiva extends AcaoProgressivaComTitulo<String, String>{

            private String caminhoDestino;
            private IControleCopiaSegurancaEscrituracao controleCopiaSeguranca;
            private List<ResultadoTransmissao> listaResultado;

            private String titulo = "";
            private List<Escrituracao> escrituracoesSelecionadas;
            /**
             * One-based index of the entry being written; it drives both the progress value and
             * the "n de total" title.
             */
            private int posicao = 1;

            public GerarCopiaAcaoProgressiva(List<Escrituracao> escrituracaoSelecionadas, 
                                                 IControleCopiaSegurancaEscrituracao controleCopiaSeguranca,
                                                 String caminhoDestino,
                                                 List<ResultadoTransmissao> listaResultado){
                super();

                // The list is copied, so later changes to the caller's list do not alter the loop;
                // the result list, by contrast, is shared with the caller.
                this.escrituracoesSelecionadas = new ArrayList<>(escrituracaoSelecionadas);
                this.caminhoDestino = caminhoDestino;
                this.controleCopiaSeguranca = controleCopiaSeguranca;
                this.listaResultado = listaResultado;
            }

            /**
             * Progress percentage from posicao over the selection size. With three entries and
             * posicao 2, 2*1.0/3*100 is 66.67, and the int cast makes it 66.
             */
            public int getProgresso() {
                return (int) (posicao * 1.0 / escrituracoesSelecionadas.size() * 100);
            }

            public void encerrar() {

            }

            @Override
            public String getObjetoProcessado() {
                return null;
            }

            /**
             * Returns the title last set in run, for example "Gravando: <contribuinte> - 2 de 5".
             */
            public String getTitulo() {
                return this.titulo;
            }

            /**
             * The log writer is closed by try-with-resources when the loop ends. PrintWriter does
             * not throw on write errors, so only opening the file can reach the IOException catch.
             */
            public void run() {
                try (PrintWriter pw
                         = new PrintWriter(new BufferedWriter(new FileWriter(caminhoDestino
                                        + File.separator + "log_copia.log")))) {

                    // Taken once before the loop, so every log line in this run carries the same
                    // timestamp.
                    Calendar dataCorrente = Calendar.getInstance();                        

                    // Reset at the start so progress and titles count from the first entry.
                    posicao = 1;

                    pw.
                        append("*** Geração de Cópias de Segurança ***");
                    pw.
                        println();
                    pw.
                        println();
                    for (Escrituracao escrituracao:escrituracoesSelecionadas){
                        // The path passed to the controller has no extension; the log lines append
                        // ".sped" when naming the written file.
                        String nome = caminhoDestino + File.separator + escrituracao.getNomeArquivoCopia();
                        ResultadoTransmissao rp = new ResultadoTransmissao();
                        rp.setEscrituracao(escrituracao);

                        // The title is updated before the copy starts, so the progress dialog
                        // names the entry being written.
                        this.titulo = "Gravando: " + escrituracao.getNomeContribuinte() + " - " + posicao
                                           + " de " + escrituracoesSelecionadas.size();

                        try {
                            // false is treated as a user cancel for this entry, is logged as such,
                            // and is recorded as not processed.
                            boolean sucesso = controleCopiaSeguranca.criarCopiaSeguranca(escrituracao, nome, null);
                            if (sucesso) {
                                pw.
                                        append(dataFormat.format(dataCorrente.getTime())).
                                        append(" - arquivo gerado com sucesso: ").
                                        append(nome).
                                        append(".sped");
                                pw.
                                        println();
                                pw.
                                        println();
                            } else {
                                pw.
                                        append(dataFormat.format(dataCorrente.getTime())).
                                        append(" - cópia de segurança cancelada pelo usuário: ").
                                        append(nome).
                                        append(".sped");
                                pw.
                                        println();
                                pw.
                                        println();
                            }
                            rp.setProcessadoComSucesso(sucesso);
                        } catch (ExcecaoRecibo e) {
                            rp.setProcessadoComSucesso(false);
                            // Prefers the cause's message for the row's feedback when the receipt
                            // exception wraps another; the details text keeps the copy path and
                            // the localized message.
                            rp.setRetornoProcessamento(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                            rp.setDadosProcessamento("Erro detectado na cópia de segurança: "+nome+".sped \n" +
                                                     e.getLocalizedMessage());
                        } catch (Exception e) {
                            // Any other failure stores the exception itself as the row's detail
                            // and writes its message and stack trace to the log, then the loop
                            // moves on.
                            rp.setProcessadoComSucesso(false);
                            rp.setRetornoProcessamento(e.getMessage());
                            rp.setDadosProcessamento(e);
                            pw.append(dataFormat.format(dataCorrente.getTime())).
                                append(" - erro detectado na cópia de segurança: ").
                                append(nome).
                                append(".sped - "
                                     ).append(e.getMessage());
                            e.printStackTrace(pw);
                            pw.
                            println();
                            pw.
                            println();
                        }
                        // Every entry adds exactly one row, success or failure, and posicao
                        // advances even after a failure.
                        listaResultado.add(rp);
                        posicao++;
                    }
                    pw.
                        println();
                    pw.
                        append("Geração de Cópias de Segurança finalizada.");
                    pw.
                        println();

                } catch (IOException e1) {
                    TratadorExcecaoFronteira.getSingleton().tratarExcecao(e1);
                }
            }//metodo run
        } //classe interna

    /**
     * Progressive task that restores each backup in the map into caminhoDestino, writing outcomes
     * through the log writer it receives. It can be stopped between entries through encerrar.
     */
    private class RestaurarCopiaAcaoProgressiva extends AcaoProgressivaComTitulo<String, String> {

        private Map<String, Escrituracao> map;
        private String caminhoDestino;
        private IControleCopiaSegurancaEscrituracao controleCopiaSeguranca;
        private int maximoErros;
        private int maximoAdvertencias;

        private List<ResultadoTransmissao> listaResultado;
        private int posicao = 1;
        private String titulo = "";
        
        /**
         * Wraps the caller's BufferedWriter; run closes it, which also closes the writer the
         * caller opened.
         */
        private PrintWriter pw;

        //processamento interrompido
        private boolean cancelado = false;
                
        public RestaurarCopiaAcaoProgressiva(Map<String, Escrituracao> map,
                                                 String caminhoDestino,
                                                 IControleCopiaSegurancaEscrituracao controleCopiaSeguranca,
                                                 int maximoErros,
                                                 int maximoAdvertencias,
                                                 BufferedWriter buff,
                                                 List<ResultadoTransmissao> listaResultado){
            super();

            // No file is opened here; the log was already created and partly written by
            // acaoRestaurarCopiaSeguranca.
            this.pw = new PrintWriter(buff);

            this.caminhoDestino = caminhoDestino;
            this.controleCopiaSeguranca = controleCopiaSeguranca;
            this.listaResultado = listaResultado;
            this.map = map;
            this.maximoAdvertencias = maximoAdvertencias;
            this.maximoErros = maximoErros;
        }

        /**
         * Same formula as the backup task, over the map size; with four entries and posicao 1 the
         * value is 25.
         */
        public int getProgresso() {
            return (int) (posicao * 1.0 / map.size() * 100);
        }

        /**
         * Sets the flag that run checks at the top of each iteration, so the entry currently being
         * restored still finishes before the loop stops.
         */
        public void encerrar() {
            cancelado = true;
        }
        

        @Override
        public String getObjetoProcessado() {
            return null;
        }

        public String getTitulo() {
            return titulo;
        }

        public void run() {
            // Per-file progress from each restore call goes to this separate object rather than to
            // the dialog that ControleProgresso drives.
            NullMostrarProgresso progresso = new NullMostrarProgresso();

            Calendar dataCorrente = Calendar.getInstance();

            // A private copy of the existing escriturações, so entries added during this run do
            // not change the list held by ControleEscrituracao.
            ArrayList<Escrituracao> escrituracoesExistentes = new ArrayList<>(ControleEscrituracao.getSingleton().
                    getEscrituracoesExistentes());

            for (String arquivo:map.keySet()){

                // On cancel, a single line is logged and the loop breaks; remaining entries get no
                // result rows.
                if (cancelado) {
                    pw.
                        append("Restauração de cópias de segurança cancelada pelo usuário.");
                    pw.
                        println();
                   break;
                }
                
                Escrituracao escrituracao = map.get(arquivo);
                ResultadoTransmissao resultado = new ResultadoTransmissao();
                resultado.setEscrituracao(escrituracao);

                // The title is updated before the restore call so the dialog names the entry in
                // progress, for example "Restaurando: <contribuinte> - 1 de 3".
                titulo = "Restaurando: " + escrituracao.getNomeContribuinte() + " - " + posicao + " de " + map.size();

                try {
                    // Receives the source file path, destination, user-interaction object, limits
                    // and the growing list of existing escriturações, which it uses to detect
                    // duplicates.
                    controleCopiaSeguranca.restaurarCopiaSeguranca(escrituracao,
                            arquivo,
                            caminhoDestino,
                            (IMostrarProgresso)progresso,
                            InteracaoUsuario.getSingleton(),
                            maximoErros,
                            maximoAdvertencias,
                            escrituracoesExistentes);
                    pw.
                            append(dataFormat.format(dataCorrente.getTime())).
                            append(" - escrituração ").
                            append(arquivo).
                            append(" restaurada com sucesso: ").
                            append(escrituracao.toString());
                    pw.
                            println();
                    pw.
                            println();
                    resultado.setProcessadoComSucesso(true);
                    // inserindo na lista de escriturações existentes, para que as
                    // restaurações seguintes a considerem já existente
                    escrituracoesExistentes.add(escrituracao);
                } catch (ExcecaoEscrituracaoExiste e) {
                    // The more specific catches come first: an existing escrituração in the base,
                    // then an existing file at the destination, both logged as the user's choice,
                    // then general backup errors, then anything else.
                    resultado.setProcessadoComSucesso(false);
                    resultado.setRetornoProcessamento(e.getMessage());
                    resultado.setDadosProcessamento(e);
                    pw.
                            append(dataFormat.format(dataCorrente.getTime())).
                            append(" - escrituração não restaurada, por opção do usuário. " + "Escrituração já existe na base: ").
                            append(escrituracao.toString());
                    pw.
                            println();
                    pw.
                            println();
                } catch (ExcecaoArquivoExiste e) {
                    // Failed entries are not added to escrituracoesExistentes, so later entries
                    // are not compared against them.
                    resultado.setProcessadoComSucesso(false);
                    resultado.setRetornoProcessamento(e.getMessage());
                    resultado.setDadosProcessamento(e);
                    pw.
                            append(dataFormat.format(dataCorrente.getTime())).
                            append(" - escrituração não restaurada, por opção do usuário. " + "Arquivo já existe no destino: ").
                            append(escrituracao.toString());
                    pw.
                            println();
                    pw.
                            println();
                } catch (ExcecaoCopiaSeguranca e) {
                    // Backup errors log their full stack trace after the reason text.
                    resultado.setProcessadoComSucesso(false);
                    resultado.setRetornoProcessamento(e.getMessage());
                    resultado.setDadosProcessamento(e);
                    pw.
                            append(dataFormat.format(dataCorrente.getTime())).
                            append(" - escrituração não restaurada, devido a erro no processo de restauração: ");
                    e.printStackTrace(pw);
                    pw.
                            println();
                    pw.
                            println();
                } catch (Exception e) {
                    // Any other failure is handled like a backup error, with its own log wording;
                    // the loop always continues to the next entry unless cancelled.
                    resultado.setProcessadoComSucesso(false);
                    resultado.setRetornoProcessamento(e.getMessage());
                    resultado.setDadosProcessamento(e);
                    pw.
                            append(dataFormat.format(dataCorrente.getTime())).
                            append(" - escrituração não restaurada, devido a erro genérico no processo de restauração: ");
                    e.printStackTrace(pw);
                    pw.
                            println();
                    pw.
                            println();
                   }
                // One row per attempted entry, and posicao advances whether the restore succeeded
                // or not.
                listaResultado.add(resultado);
                posicao++;
            }           
            // The closing line is written and flushed, and the finally closes the writer even if
            // writing fails, so the log is complete on disk once run ends.
            try {
                pw.
                        println();
                pw.
                        append("Restauração de cópias de segurança finalizada.");
                pw.
                        println();
                pw.
                        flush();
            } finally {
                pw.
                        close();
            }
        }//fim do run
    }//restaurar classe interna

}
