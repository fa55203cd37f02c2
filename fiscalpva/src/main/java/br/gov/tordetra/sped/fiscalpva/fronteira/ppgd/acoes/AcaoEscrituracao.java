/*
 * User actions on fiscal bookkeeping records (escriturações): create, sign, import, validate,
 * open, edit, remove signatures, delete and pre-validate. Most actions follow one path: pick
 * records through a selection dialog from ControleFronteiraFiscalPVA, or take the record already
 * open. They then hand the chosen record to FabricaControle.setarVersao before calling getServico,
 * so the service fetched belongs to that record. Finally they run the service behind a progress or
 * wait dialog and show a result dialog. Failures mostly go to TratadorExcecaoFronteira. Two pieces
 * of shared state tie the actions together: ControleRecuperarRecibo carries an imported record
 * from importarEscrituracao into abrirEscrituracao, and Acoes.setControleEscAberta receives the
 * controller of whatever record was last opened here.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.fiscal.fronteira.criarescrituracao.DialogCriarEscrituracao;
import br.gov.tordetra.sped.fiscal.fronteira.prevalidacao.DialogVisualizarRetornoPreValidacao;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.assinatura.InteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.Contribuinte;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.PreValidador;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivoCorrompido;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.ControleFronteiraFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.relatorio.pendencias.ControleRelatorioPendencias;
import br.gov.tordetra.sped.fiscalpva.fronteira.excluirescrituracao.DialogExcluirEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.menu.Menu;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.tabbedpane.TabbedPane;
import br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.DialogProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.entidades.EnumMetodoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.inforesultadoprocessamento.DialogInfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IControleAssinarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IControleExcluirAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.assinatura.IInteracaoUsuarioAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.IControlePreValidacaoArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.webservice.WSSecretariaFazendaTemApiPreValidacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirescrituracao.ControleExcluirEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.IControleImportacaoExportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.RelatorioLogger;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Holds no instance fields, so each method is a self-contained action whose only shared state
 * lives in the singletons and static holders it calls.
 */
public class AcaoEscrituracao {
    /**
     * Used only at fine level, in the two catch blocks of abrirEscrituracao and
     * preValidarEscrituracao.
     */
    private static Logger LOGGER = RelatorioLogger.getLogger(AcaoEscrituracao.class.getName());

    /**
     * The modal flag goes straight to DialogCriarEscrituracao. A database failure while choosing
     * the contributor is reported and leaves contribuinte null, so the action then ends without
     * opening any dialog.
     */
    void criarEscrituracao(boolean modal) {
        Contribuinte contribuinte = null;
        try {
            contribuinte = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoCriacaoContribuinte(TitulosFronteira.CRIAR_ESCRITURACAO_SELECIONAR_CONTRIBUINTE);
        } catch (ExcecaoBanco e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
        if (contribuinte != null) {
            JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
            DialogCriarEscrituracao janelaCriarArquivo = new DialogCriarEscrituracao(janelaPrincipal, contribuinte, modal);
            // With a modal dialog, setVisible(true) returns only after the user closes it, so the
            // getEscrituracao calls below read the finished result; the dialog is then hidden and
            // disposed.
            janelaCriarArquivo.setVisible(true);
            janelaCriarArquivo.setVisible(false);
            janelaCriarArquivo.dispose();
            // Forces an immediate repaint of the main window so the area the closed dialog covered
            // is redrawn before the new record is opened.
            PlataformaPPGD.getPlataforma().getJanelaPrincipal().update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
            PlataformaPPGD.getPlataforma().getJanelaPrincipal().repaint();
            // A null record means nothing was created. Otherwise setarVersao runs before
            // getServico, the same order every action here keeps, so the opening controller is
            // resolved for the new record.
            if (janelaCriarArquivo.getEscrituracao() != null) {
                FabricaControle.getSingleton().setarVersao(janelaCriarArquivo.getEscrituracao());
                IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
                        IControleAbrirEscrituracao.class);
                controleAbrirEscrituracao.abrirEscrituracao(janelaCriarArquivo.getEscrituracao());
            }
        }
    }

    /**
     * Only records in GERADA_PARA_ENTREGA are offered for signing. Any exception, including from
     * the selection dialog, is caught below and sent to the front-end handler.
     */
    void assinarEscrituracao() {
        try {
            List<EnumEstadoEscrituracao> listaEstados = new ArrayList<>(2);
            listaEstados.add(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
            List<EscrituracaoFiscal> listaEscrituracoesAAssinar = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoEscrituracoesFiscais(
                    TitulosFronteira.ASSINAR_ESCRITURACAO, listaEstados);
            // A null list ends the action at once; an empty one skips past the signing block, so
            // in both cases no progress or result dialog appears.
            if (listaEscrituracoesAAssinar == null) {
                return;
            }
            if (!listaEscrituracoesAAssinar.isEmpty()) {
                JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
                IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Assinando escrituração(ões) selecionada(s)");
                IInteracaoUsuarioAssinatura interacaoUsuarioAssinatura = new InteracaoUsuarioAssinatura();
                IControleAssinarEscrituracao controleAssinarEscrituracao = (IControleAssinarEscrituracao) FabricaControle.getSingleton().getServico(
                        IControleAssinarEscrituracao.class);
                // The signing controller receives the whole list together with a progress dialog
                // and the user-interaction object, which it uses for whatever it must ask the user
                // during signing.
                List<InfoResultadoProcessamento> listaResultado = controleAssinarEscrituracao.assinarEscrituracao(listaEscrituracoesAAssinar,
                        mostrarProgresso, interacaoUsuarioAssinatura);
                // The per-record results are shown only when the controller returns a list; a null
                // return shows nothing.
                if (listaResultado != null) {
                    DialogInfoResultadoProcessamento dialog = new DialogInfoResultadoProcessamento(listaResultado, false, false);
                    dialog.setVisible(true);
                }
            }
        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * With recuperandoRecibo true, a single imported record is also stored in
     * ControleRecuperarRecibo, and abrirEscrituracao(true) runs afterwards to find and open the
     * matching stored record.
     */
    void importarEscrituracao(boolean recuperandoRecibo) {
        int opcao;
        FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(TitulosFronteira.IMPORTAR_ESCRITURACAO.getTitulo());
        janelaSelecionarArquivo.setMultiSelectionEnabled(true);
        try {
            // If the plain open dialog throws, the chooser is shown again through its two-argument
            // overload; an exception from that second call is not caught here.
            opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal()); 
        }catch (Exception e){
            opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),true);
        }
        
        try {
        // Returns when the user cancels or no file is selected; other chooser results carry on
        // with the current selection.
        if (opcao == JFileChooser.CANCEL_OPTION || (janelaSelecionarArquivo.getSelectedFile() == null)) {
            return;
        }
        File[] arquivosSelecionados = janelaSelecionarArquivo.getSelectedFiles();
        // A single file is read once to build the record, whose descriptor id and version, e.g. id
        // 5 and version 3 giving "Descritor 5v3", go into the progress title.
        if (arquivosSelecionados.length == 1) {            
            String caminhoArquivoEscrituracaoSelecionado = arquivosSelecionados[0].getCanonicalPath();
            JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
            ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArquivoEscrituracaoSelecionado);
            EscrituracaoFiscal escrituracao = ControleEscrituracaoFiscal.getSingleton().getEscrituracaoFiscal(arquivoDeEscrituracao);
            IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando a escrituração selecionada"
                    + " - Descritor " + escrituracao.getDescritor().getId() + "v" + escrituracao.getDescritor().getVersao());
            if (recuperandoRecibo) {
                // Must run before the import so abrirEscrituracao can later read the candidate
                // record and match it by contributor and dates.
                ControleRecuperarRecibo.setEscrituracao(escrituracao);
            }
            FabricaControle.getSingleton().setarVersao(escrituracao);
            IControleImportacaoExportacaoEscrituracao controle = (IControleImportacaoExportacaoEscrituracao) FabricaControle.getSingleton().getServico(
                    IControleImportacaoExportacaoEscrituracao.class);
            // The configured error and warning limits are passed to the importer with the file
            // path, interaction singleton and progress dialog.
            int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
            int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
            controle.importarEscrituracao(caminhoArquivoEscrituracaoSelecionado, InteracaoImportacaoEscrituracao.getSingleton(), mostrarProgresso, recuperandoRecibo, maximoErros, maximoAdvertencias);
            if (recuperandoRecibo) {
                abrirEscrituracao(true);
            }
        }else{
            // Two or more files go to the batch-processing dialog with the IMPORTAR_ARQUIVOS
            // method. The receipt flag is not passed on, so receipt recovery happens only for a
            // single-file import.
            new DialogProcessamentoMultiplo(EnumMetodoProcessamentoMultiplo.IMPORTAR_ARQUIVOS,"",arquivosSelecionados,PlataformaPPGD.getPlataforma().getJanelaPrincipal()).setVisible(false);
        }
        } catch (ExcecaoBanco | IOException | ExcecaoSistema | ExcecaoRegistroCorrompido e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * The selection dialog is called outside the try block, so a database error there propagates
     * to the caller through the throws clause.
     */
    void validarEscrituracao() throws ExcecaoBanco {
        List<EnumEstadoEscrituracao> estados = new ArrayList<>(2);
        estados.add(EnumEstadoEscrituracao.EM_EDICAO);
        estados.add(EnumEstadoEscrituracao.IMPORTADA);
        List<EscrituracaoFiscal> escrituracoes = new ArrayList<>();

        // When a record is already open, only that record is validated and no selection dialog
        // appears; otherwise the user picks from records in EM_EDICAO or IMPORTADA.
        IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
                IControleAbrirEscrituracao.class);
        if (controleAbrirEscrituracao != null && controleAbrirEscrituracao.isEscrituracaoAberta()) {
            escrituracoes.add(controleAbrirEscrituracao.getEscrituracaoAberta());
        } else {
            escrituracoes = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoEscrituracoesFiscais(TitulosFronteira.VALIDAR_ESCRITURACAO,
                    estados);
        }
        // A null or empty selection ends the action silently.
        if (escrituracoes != null && !escrituracoes.isEmpty()) {
            try {
                int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
                int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
                JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
                if (escrituracoes.size() == 1) {
                    // setarVersao is called only for a record that was picked from the list; an
                    // open record is validated under the version setting already in place.
                    if (controleAbrirEscrituracao == null || !controleAbrirEscrituracao.isEscrituracaoAberta()) {
                        FabricaControle.getSingleton().setarVersao(escrituracoes.get(0));
                    }
                    IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Validando a escrituração selecionada");
                    IControleImportacaoExportacaoEscrituracao controle = (IControleImportacaoExportacaoEscrituracao) FabricaControle.getSingleton().getServico(
                            IControleImportacaoExportacaoEscrituracao.class);
                    ResultadoValidacao resultado = controle.validarEscrituracao(escrituracoes.get(0), InteracaoImportacaoEscrituracao.getSingleton(),
                            mostrarProgresso, maximoErros, maximoAdvertencias);

                    // A null result skips both the mode change and the pending-items report.
                    if(resultado != null){
                        IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(IControleEditarEscrituracao.class);
                        // Only when a record is open does the validation outcome switch its
                        // screen. A valid record gets refreshed menus and view-only mode, and an
                        // invalid one is put back into edit mode.
                        if (controleAbrirEscrituracao.isEscrituracaoAberta()) {
                            if(resultado.isValido()){
                                Menu.getSingleton().configurarMenusNoStatusEscrituracaoAberta(escrituracoes.get(0));
                                controleEditarEscrituracao.carregarModoVisualizacao();
                            } else {
                                controleEditarEscrituracao.carregarModoEdicao();
                            }
                        }
                        // The pending-items report is shown in either case, together with whether
                        // the user cancelled the validation.
                        ControleRelatorioPendencias.visualizarRelatorioPendenciasEscrituracaoJaImportada(resultado.getEscrituracao(), resultado.getUsuarioCancelou());
                    }
                } else {
                    // In batch validation each record gets its own progress dialog titled with its
                    // position, e.g. "2 de 3" for the second of three. It also gets its own
                    // setarVersao call before the controller lookup, since records in the list may
                    // differ.
                    List<InfoResultadoProcessamento> listaResultado = new ArrayList<>();
                    int i = 0;
                    boolean temErro = false;
                    InfoResultadoProcessamento resultadoProcessamento;
                    IMostrarProgresso mostrarProgresso;
                    IControleImportacaoExportacaoEscrituracao controle;
                    for (EscrituracaoFiscal escrituracao : escrituracoes) {
                        i++;
                        resultadoProcessamento = new InfoResultadoProcessamento();
                        mostrarProgresso = new DialogProgresso(janelaPrincipal, "Validando as escriturações selecionadas");
                        mostrarProgresso.setTituloAcao(i + " de " + escrituracoes.size());
                        FabricaControle.getSingleton().setarVersao(escrituracao);
                        controle = (IControleImportacaoExportacaoEscrituracao) FabricaControle.getSingleton().getServico(
                                IControleImportacaoExportacaoEscrituracao.class);
                        ResultadoValidacao resultado = controle.validarEscrituracao(escrituracao, InteracaoImportacaoEscrituracao.getSingleton(),
                                mostrarProgresso, maximoErros, maximoAdvertencias);
                        // A null result leaves the record out of the summary list entirely.
                        if (resultado == null) {
                            continue;
                        }
                        resultadoProcessamento.setEscrituracaoFiscal(resultado.getEscrituracao());
                        // A record still in EM_EDICAO after validation marks the batch as having
                        // errors, and that flag is passed to the summary dialog.
                        if (escrituracao.getEstado() == EnumEstadoEscrituracao.EM_EDICAO) {
                            temErro = true;
                        }
                        // The summary text for each record is the description of its state after
                        // validation.
                        resultadoProcessamento.setRetornoProcessamento(escrituracao.getEstado().getDescricao());
                        listaResultado.add(resultadoProcessamento);
                    }
                    DialogInfoResultadoProcessamento dialog = new DialogInfoResultadoProcessamento(listaResultado, false, temErro);
                    dialog.setVisible(true);
                }
            } catch (Exception e) {
                TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            }
        }
    }

    /**
     * Public entry point, also called from importarEscrituracao during receipt recovery. With
     * recuperandoRecibo false, the user chooses the record; with true, the record comes from
     * matching against ControleRecuperarRecibo.
     */
    public void abrirEscrituracao(boolean recuperandoRecibo) {
        EscrituracaoFiscal escrituracaoSelecionada = null;
        try {
            if (!recuperandoRecibo) {
                    escrituracaoSelecionada = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoEscrituracaoFiscal(TitulosFronteira.ABRIR_ESCRITURACAO);
            } else {
                    List<EscrituracaoFiscal> escrituracoesFiscais = ControleEscrituracaoFiscal.getSingleton().getEscrituracoesFiscaisExistentes();
                    EscrituracaoFiscal escCandidata = ControleRecuperarRecibo.getEscrituracao();
                    // The match key joins contributor name and CPF/CNPJ, and the start and end
                    // dates must also compare equal. The loop does not stop at a hit, so when
                    // several stored records match, the last one in the list is opened.
                    String chaveBusca = escCandidata.getNomeContribuinte() + escCandidata.getCpfCnpj();
                    for (EscrituracaoFiscal escrituracaoFiscal : escrituracoesFiscais) {
                        String chaveLista = escrituracaoFiscal.getNomeContribuinte() + escrituracaoFiscal.getCpfCnpj();
                        if (chaveBusca.equals(chaveLista) && escCandidata.getDataInicial().compareTo(escrituracaoFiscal.getDataInicial()) == 0
                                && escCandidata.getDataFinal().compareTo(escrituracaoFiscal.getDataFinal()) == 0) {
                            escrituracaoSelecionada = escrituracaoFiscal;
                        }
                    }
            }
            // No selection or no match ends the action without a message.
            if (escrituracaoSelecionada == null) {
                return;
            }
            // Records in BANCO_CORROMPIDO are refused with a warning before any integrity check or
            // opening.
            if(escrituracaoSelecionada.getEstado().equals(EnumEstadoEscrituracao.BANCO_CORROMPIDO)){
                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Escrituração com Banco Corrompido. Impossível abrir");
                return;
            }
            // Signed, view-only and transmitted records get an integrity and signature check
            // first. A file, signature, cancellation or corrupted-file exception raised along the
            // way lands in the second catch block.
            if (escrituracaoSelecionada.getEstado().equals(EnumEstadoEscrituracao.ASSINADA) || 
                    escrituracaoSelecionada.getEstado().equals(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) ||
                            escrituracaoSelecionada.getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)) {
                ControleEscrituracaoFiscal.getSingleton().verificarIntegridadeEAssinaturaEscrituracao(escrituracaoSelecionada);
            }
            // Because of short-circuit evaluation, the user is asked about an inactive descriptor
            // only when the descriptor is inactive and the record is neither view-only nor
            // transmitted; declining ends the action.
            if (!escrituracaoSelecionada.getEnumXmlDescritorEscrituracao().isAtivo()
                    && (escrituracaoSelecionada.getEstado() != EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO) 
                    && (escrituracaoSelecionada.getEstado() != EnumEstadoEscrituracao.TRANSMITIDA)
                    && !ControleEscrituracaoFiscal.getSingleton().usuarioDesejaProsseguirComDescritorInativo()) {
                return;
            }
            FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);
            IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
                    IControleAbrirEscrituracao.class);
            controleAbrirEscrituracao.abrirEscrituracao(escrituracaoSelecionada);
            // Registers the controller that just opened the record so later actions can reach it.
            Acoes.setControleEscAberta(controleAbrirEscrituracao);
        } catch (ExcecaoBanco e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        } catch (ExcecaoArquivo | ExcecaoAssinatura | ExcecaoProcessoCanceladoOuFechado | ExcecaoArquivoCorrompido e) {
            ExibirMensagem.obterUnicaInstancia().exibirMensagem(MensagensSistema.MSG_ARQUIVO_MODIFICADO_INFORMA_REMOCAO.getMensagem(), "Aviso",
                    JOptionPane.WARNING_MESSAGE);
            try {
                ControleExcluirEscrituracaoFiscal.getSingleton().excluirEscrituracao(escrituracaoSelecionada);
            } catch (ExcecaoBanco e1) {
                LOGGER.fine("Exceção de acesso ao banco" + e1.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Works on the record the edit controller currently holds, with no selection dialog.
     */
    void editarEscrituracao() {
        try {
            IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.getSingleton().getServico(
                    IControleEditarEscrituracao.class);
            EscrituracaoFiscal escrituracaoAberta = controleEditarEscrituracao.getEscrituracaoEmEdicao();
            // An inactive descriptor requires the user's confirmation before editing; declining
            // leaves the record's state unchanged.
            if (!escrituracaoAberta.getEnumXmlDescritorEscrituracao().isAtivo() && !ControleEscrituracaoFiscal.getSingleton().usuarioDesejaProsseguirComDescritorInativo()) {
                return;
            }
            // The tab and menus change only when the controller reports the switch to edit state
            // succeeded.
            if (controleEditarEscrituracao.mudarEstadoDaEscrituracaoParaEdicao()) {
                TabbedPane.getSingleton().selecionarTabbedPaneEscrituracao();
                Menu.getSingleton().configurarMenusNoStatusEscrituracaoAberta(escrituracaoAberta);
            }
        } catch (ExcecaoBanco e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Only ASSINADA records are offered, and nothing is removed until the user answers OK to the
     * confirmation.
     */
    void excluirAssinaturaEscrituracao() {
        IControleExcluirAssinatura controleExcluirAssinatura = (IControleExcluirAssinatura) FabricaControle.getSingleton().getServico(IControleExcluirAssinatura.class);
        List<EnumEstadoEscrituracao> listaEstados = new ArrayList<>();
        listaEstados.add(EnumEstadoEscrituracao.ASSINADA);
        boolean sucessoExclusaoTodasAssinaturas = true;
        try {
            List<EscrituracaoFiscal> escrituracoesParaExcluirAssinatura = ControleFronteiraFiscalPVA.getSingleton().
                    exibirJanelaSelecaoEscrituracoesFiscais(TitulosFronteira.EXCLUIR_ASSINATURA, listaEstados);
            if (escrituracoesParaExcluirAssinatura != null && !escrituracoesParaExcluirAssinatura.isEmpty()) {
                int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(MensagensSistema.MSG_EXCLUIR_ASSINATURAS.getMensagem());
                if (opcaoSelecionada == JOptionPane.OK_OPTION) {
                    for (EscrituracaoFiscal escrituracaoFiscal : escrituracoesParaExcluirAssinatura) {
                        // A non-null result list signals a failure. Its first entry's message is
                        // shown and the loop stops, so earlier records in the list have already
                        // lost their signatures while later ones keep theirs.
                        List<InfoResultadoProcessamento> listaResultados = controleExcluirAssinatura.excluirAssinaturaDigital(escrituracaoFiscal);
                        if (listaResultados != null) {
                            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(listaResultados.get(0).getRetornoProcessamento());
                            sucessoExclusaoTodasAssinaturas = false;
                            break;
                        }
                    }
                    // The success message appears only when every selected record was processed
                    // without a failure list.
                    if (sucessoExclusaoTodasAssinaturas) {
                        ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(MensagensSistema.MSG_ASSINATURA_REMOVIDA_SUCESSO.getMensagem());
                    }
                }
            }
        } catch (ExcecaoBanco | ExcecaoArquivo | ExcecaoProcessoCanceladoOuFechado | ExcecaoAssinatura e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    /**
     * Uses the selection overload that takes only a title, so records are offered without a state
     * filter; the deletion itself runs in DialogExcluirEscrituracaoFiscal.
     */
    void excluirEscrituracao() {
        try {
            List<EscrituracaoFiscal> escrituracoes = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoEscrituracoesFiscais(TitulosFronteira.EXCLUIR_ESCRITURACAO);
            if (escrituracoes != null && !escrituracoes.isEmpty()) {
                new DialogExcluirEscrituracaoFiscal(escrituracoes, PlataformaPPGD.getPlataforma().getJanelaPrincipal()).setVisible(false);
            }
        } catch (ExcecaoBanco e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
        }
    }

    void preValidarEscrituracao() {
        // Debug mode of the pre-validator is turned off before every run.
        PreValidador.setVersaoDepuracao(false);
        boolean escrituracaoEstavaAberta = false;
        IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
                IControleAbrirEscrituracao.class);
        EscrituracaoFiscal escrituracaoSelecionada = null;
        // Seven states are accepted, so only records in other states, such as BANCO_CORROMPIDO,
        // are kept out of the selection.
        List<EnumEstadoEscrituracao> estados = new ArrayList<EnumEstadoEscrituracao>();
        estados.add(EnumEstadoEscrituracao.IMPORTADA);
        estados.add(EnumEstadoEscrituracao.EM_EDICAO);
        estados.add(EnumEstadoEscrituracao.VALIDADA);
        estados.add(EnumEstadoEscrituracao.ASSINADA);
        estados.add(EnumEstadoEscrituracao.TRANSMITIDA);
        estados.add(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
        estados.add(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
        try {
            // Without an open record the user picks one record. With an open record the user must
            // confirm pre-validating it, and declining leaves the selection null so the action
            // ends.
            if(!controleAbrirEscrituracao.isEscrituracaoAberta()){
                escrituracaoSelecionada = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoEscrituracaiFiscalUnicaComFiltroEstados(
                        TitulosFronteira.PRE_VALIDAR_ARQUIVO, estados);
                escrituracaoEstavaAberta = false;
            }else if (controleAbrirEscrituracao.isEscrituracaoAberta() && 
                    ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
                            "Será executada a pré-validação da escrituração aberta. Confirma?") == JOptionPane.OK_OPTION) {
                escrituracaoEstavaAberta = true;
                escrituracaoSelecionada = controleAbrirEscrituracao.getEscrituracaoAberta();
            }

            if (escrituracaoSelecionada == null) {
                return;
            }
            // Availability is checked per record's UF, e.g. a record from SP needs the SP service.
            // When it is unavailable, a warning naming the UF is shown and nothing is sent.
            boolean secretariaDaFazendaTemAPIPreValidacaoDisponivel = WSSecretariaFazendaTemApiPreValidacao.isApiPreValidacaoDisponivelSefaz(escrituracaoSelecionada
                    .getUf());
            IControlePreValidacaoArquivoEscrituracao controlePreValidarArquivoEscrituracao = (IControlePreValidacaoArquivoEscrituracao) FabricaControle.getSingleton()
                    .getServico(IControlePreValidacaoArquivoEscrituracao.class);
            if (!secretariaDaFazendaTemAPIPreValidacaoDisponivel) {
                ExibirMensagem
                        .obterUnicaInstancia()
                        .exibirMensagemAviso(
                                "A Secretaria de Fazenda de " + escrituracaoSelecionada.getUf() + " não possui Sistema de Pré-Validação ativo.");
                return;
            }
            // The wait dialog runs the pre-validation controller with the record and a false flag
            // as arguments, and iniciar returns its result, cast here to the web-service reply.
            DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
                    "AGUARDE_PRE_VALIDACAO", controlePreValidarArquivoEscrituracao, new Object[] { escrituracaoSelecionada, false });
            RetornoWSPreValidacao retorno = (RetornoWSPreValidacao) janelaAguarde.iniciar();

            // A null reply shows no result dialog, but an open record is still reopened below.
            if (null != retorno) {
                new DialogVisualizarRetornoPreValidacao(retorno, escrituracaoSelecionada).setVisible(true);
            }
            // For a record that was open, the current record is opened, then closed. The factory
            // is reset to the selected record and a fresh controller is fetched, which opens the
            // record and is registered with Acoes, so the open-record controller is replaced.
            if(escrituracaoEstavaAberta){
                EscrituracaoFiscal escReabrir = controleAbrirEscrituracao.getEscrituracaoAberta();
                controleAbrirEscrituracao.abrirEscrituracao(escReabrir);
                controleAbrirEscrituracao.fecharEscrituracao();
                FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);
                controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(IControleAbrirEscrituracao.class);
                controleAbrirEscrituracao.abrirEscrituracao(escrituracaoSelecionada);
                Acoes.setControleEscAberta(controleAbrirEscrituracao);
            }

        } catch (Exception e) {
            TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
            LOGGER.fine("Erro classe AcaoEscrituracao" + e.getMessage());
        }
    }
}
