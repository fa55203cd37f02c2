/*
 * Serves the application's menu commands as one Swing action: actionPerformed matches the event's
 * command string and either hands off to AcaoEscrituracao, AcaoContribuinte or AcaoCopiaSeguranca
 * or runs a private method here. The private methods mostly chain file choosers, selection dialogs
 * and progress dialogs with service interfaces fetched from FabricaControle, often after
 * setarVersao has been called with the chosen escrituração or OIE, and send checked errors to
 * TratadorExcecaoFronteira. Two static fields are shared by every instance: a beta flag that turns
 * backup, signing and transmission into warnings, and the controller saved by the last recibo
 * recovery. Transmission can consult a SEFAZ pre-validation service before sending, and the exit
 * command stops the JVM.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.ppgd.acoes;

import br.gov.tordetra.assinatura.excecao.ExcecaoAssinatura;
import br.gov.tordetra.atualizartabela.excecao.Excecao;
import br.gov.tordetra.atualizartabela.excecao.ExcecaoAtualizarTabela;
import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.hash.UtilitarioHash;
import br.gov.tordetra.comum.progresso.IMostrarProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FiltroExtensaoArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.comum.util.UtilSO;
import br.gov.tordetra.comum.xml.excecao.ExcecaoManipulacaoXML;
import br.gov.tordetra.comum.xml.excecao.ExcecaoSerializacaoXml;
import br.gov.tordetra.sped.fiscal.fronteira.configurarparametros.DialogConfigurarParametros;
import br.gov.tordetra.sped.fiscalpva.abrirescrituracao.controle.IControleAbrirEscrituracao;
import br.gov.tordetra.sped.fiscalpva.abriroie.controle.IControleAbrirOIE;
import br.gov.tordetra.sped.fiscalpva.dominio.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.RetornoWSPreValidacao;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.assinatura.DadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.transmissao.recibo.Recibo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoArquivo;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoConexao;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoInvalida;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoEscrituracaoNaoSuportada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoNaoTratada;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.FabricaExcecao;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.metadados.v1.ValidacaoMetadadosV1;
import br.gov.tordetra.sped.fiscalpva.dominio.util.formatador.Formatador;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.gerarregistros.action.ActionGerarRegistrosApuracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.ControleFronteiraFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.fronteira.controle.interacao.InteracaoImportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.excluiroie.DialogExcluirOIE;
import br.gov.tordetra.sped.fiscalpva.fronteira.importacao.DialogoSelecionarBlocos;
import br.gov.tordetra.sped.fiscalpva.fronteira.janelaprincipal.statusbar.StatusBar;
import br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.DialogProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.fronteira.processamentomultiplo.entidades.EnumMetodoProcessamentoMultiplo;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.paineis.PnlVisualizarRelatorioSemParametro;
import br.gov.tordetra.sped.fiscalpva.fronteira.titulos.TitulosFronteira;
import br.gov.tordetra.sped.fiscalpva.fronteira.transmissao.DialogLocalizarReciboEArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.fronteira.transmissao.DialogVisualizarReciboTransmissao;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.arquivo.ControleArquivos;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.atualizartabela.ControleAtualizarTabela;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.consultarsituacao.IControleConsultarSituacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.ControleEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.IControlePreValidacaoArquivoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.escrituracaofiscal.prevalidacaoarquivoescrituracao.webservice.WSSecretariaFazendaTemApiPreValidacao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.fabrica.FabricaControle;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.gerarArquivoEntrega.IControleGerarArquivo;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.ControleImportacaoPorBloco;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.escrituracao.IControleImportacaoExportacaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.importacao.oie.IControleImportacaoOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.oie.ControleOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.EnumFuncaoTransmissao;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.transmissao.IControleTransmissaoEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.init.InicializacaoSistemaSPEDFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.nucleo.init.InicializacaoTabelasExternas;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.VersaoCorrenteAplicativo;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeEscrituracao;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.arquivo.ArquivoDeOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.assinatura.IControleRecuperarDadosAssinatura;
import br.gov.tordetra.sped.fiscalpva.nucleo.util.recibo.ControleRecuperarRecibo;
import br.gov.tordetra.sped.fiscalpva.nucleo.variaveisambiente.VariaveisAmbiente;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.persistencia.PersistenciaFiscalPVA;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.EnumRelatoriosTitulosExibidoAto002;
import br.gov.tordetra.sped.fiscalpva.relatorios.controle.IControleGerarRelatorio;
import br.gov.tordetra.sped.fiscalpva.sobre.DialogSobre;
import br.gov.tordetra.sped.fiscalpva.validador.resultado.ResultadoValidacao;
import br.gov.tordetra.sped.fiscalpva.versao.ControleVerificarVersaoPVA;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistenciabd.dao.registro.RegistroDAO;
import br.gov.tordetra.vepxml.validador.entidades.BlocoAImportar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.sf.jasperreports.engine.JRException;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Registered as a Swing action; each command it serves is chosen in actionPerformed by comparing
 * the event's action command with literal strings, so a component reaches a branch only when its
 * command text matches exactly, case included.
 */
public class Acoes extends AbstractAction {

	private static final long serialVersionUID = -7411316689934165096L;

	/**
	 * Controller of the escrituração that was open when a recibo was last recovered; written only
	 * in acaoRecuperarRecibo and read by the recuperarRecibo command and
	 * acaoRecuperarReciboArvoreRelatorios, so it stays null until that recovery has run once with
	 * an escrituração open.
	 */
	private static IControleAbrirEscrituracao controleEscAberta;

	/**
	 * When true, backup generation, signing and transmission show a warning instead of running. It
	 * is public and static, so it can be changed directly or through the setter, and it applies to
	 * every instance at once.
	 */
	public static boolean isVersaoBetaContribuinte = false;

	public static boolean isVersaoBetaContribuinte() {
		return isVersaoBetaContribuinte;
	}

	public static void setVersaoBetaContribuinte(
			boolean isVersaoBetaContribuinte) {
		Acoes.isVersaoBetaContribuinte = isVersaoBetaContribuinte;
	}

	/**
	 * Runs on the thread that delivers the event. A command string with no matching branch falls
	 * through to the status bar refresh only. A null command throws from equals and ends in the
	 * generic handler at the bottom, which wraps it like any other unexpected exception.
	 */
	@Override
    public void actionPerformed(ActionEvent e) {
	    String acao;
	    try {
	        acao = e.getActionCommand();
	        // Reset before every dispatch, so a true value left by contributor registration code
	        // does not carry over into the command being run.
	        RegistroDAO.setEhCadastroContribuintes(false);
	        /*
	         * Acao Escrituracao
	         */
	        if(acao.equals("criarEscrituracao")) {
	            // enabled is the protected state field inherited from AbstractAction, so creation
	            // receives whether this action is currently enabled.
	            new AcaoEscrituracao().criarEscrituracao(enabled);
	        } else if(acao.equals("gerarCopiaSeguranca")) {
	            // Backup, signing and transmission consult the beta flag; restoring a backup and
	            // the contributor copy commands do not.
	            if(!isVersaoBetaContribuinte()) {
	                new AcaoCopiaSeguranca().gerarCopiaSeguranca();
	            } else {
	                // Same warning pattern as transmission and signing below, with only the dialog
	                // title changed.
	                ExibirMensagem.obterUnicaInstancia().exibirMensagem(
	                        "Funcionalidade desativada para essa vers\u00e3o",
	                        "Imposs\u00edvel Gerar Copia", JOptionPane.WARNING_MESSAGE);
	            }
	        } else if(acao.equals("gerarCopiaContribuintes")) {
	            new AcaoContribuinte().gerarCopiaContribuintes();
	        } else if(acao.equals("restaurarContribuintes")) {
	            new AcaoContribuinte().restaurarContribuintes();
	        } else if(acao.equals("restaurarCopiaSeguranca")) {
	            new AcaoCopiaSeguranca().restaurarCopiaSeguranca();
	        } else if(acao.equals("transmitirEscrituracao")) {
	        	// Transmission, signing, import and validation each start with this integrity
	        	// check of all external tables; on failure the early return also skips the status
	        	// bar refresh at the end of the method.
	        	if (!InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTodasAsTabelas(false)) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagem(MensagensSistema.MSG_INTEGRIDADE_TABELAS_INTERRUPCAO.getMensagem(), "Aten\u00e7\u00e3o",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
	            // Reads the static field directly, while the backup branch uses the getter; both
	            // see the same value.
	            if(!isVersaoBetaContribuinte) {
	                transmitirEscrituracao();
	            } else {
	                ExibirMensagem.obterUnicaInstancia().exibirMensagem(
	                        "Funcionalidade desativada para essa vers\u00e3o",
	                        "Imposs\u00edvel transmitir", JOptionPane.WARNING_MESSAGE);
	            }
	        } else if(acao.equals("assinarEscrituracao")) {
	        	if (!InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTodasAsTabelas(false)) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagem(MensagensSistema.MSG_INTEGRIDADE_TABELAS_INTERRUPCAO.getMensagem(), "Aten\u00e7\u00e3o",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
	            if(!isVersaoBetaContribuinte) {
	                new AcaoEscrituracao().assinarEscrituracao();
	            } else {
	                ExibirMensagem.obterUnicaInstancia().exibirMensagem(
	                        "Funcionalidade desativada para essa vers\u00e3o",
	                        "Imposs\u00edvel assinar", JOptionPane.WARNING_MESSAGE);
	            }
	        } else if(acao.equals("excluirAssinaturaEscrituracao")) {
	            new AcaoEscrituracao().excluirAssinaturaEscrituracao();
	        } else if(acao.equals("importarEscrituracao")) {
	        	if (!InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTodasAsTabelas(false)) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagem(MensagensSistema.MSG_INTEGRIDADE_TABELAS_INTERRUPCAO.getMensagem(), "Aten\u00e7\u00e3o",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
	            // The recibo recovery path calls this same method with true when the user chooses
	            // to load a file instead of a stored escrituração.
	            new AcaoEscrituracao().importarEscrituracao(false);
	        } else if(acao.equals("validarEscrituracao")) {
	        	if (!InicializacaoTabelasExternas.getSingleton().verificarIntegridadeTodasAsTabelas(false)) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagem(MensagensSistema.MSG_INTEGRIDADE_TABELAS_INTERRUPCAO.getMensagem(), "Aten\u00e7\u00e3o",
							JOptionPane.WARNING_MESSAGE);
					return;
				}
	            new AcaoEscrituracao().validarEscrituracao();
	        } else if(acao.equals("abrirEscrituracao")) {
	            new AcaoEscrituracao().abrirEscrituracao(false);
	        } else if(acao.equals("editarEscrituracao")) {
	            new AcaoEscrituracao().editarEscrituracao();
	        } else if(acao.equals("gerarArquivoEntrega")) {
	            acaoGerarArquivoEntrega();
	        } else if(acao.equals("excluirEscrituracao")) {
	            new AcaoEscrituracao().excluirEscrituracao();
	        } /*
	         * Acao Contribuinte
	         */
	        else if(acao.equals("criarContribuinte")) {
	            new AcaoContribuinte().criarContribuinte();
	        } else if(acao.equals("abrirContribuinte")) {
	            new AcaoContribuinte().abrirContribuinte();
	        } else if(acao.equals("excluirContribuinte")) {
	            new AcaoContribuinte().excluirContribuinte();
	        } else if(acao.equals("fecharContribuinte")) {
	            new AcaoContribuinte().fecharContribuinte();
	        } else if(acao.equals("sair")) {
	            acaoSair();
	        } else if(acao.equals("fecharEscrituracao")) {
	            acaoFecharEscrituracao();
	        } else if(acao.equals("sobre")) {
	            acaoSobre();
	        } else if(acao.equals("verificarVersao")) {
	            verificarVersao();
	        } else if(acao.equals("configuraraplicacao")) {
	            acaoConfigurarAplicacao();
	        } else if(acao.equals("consultarsituacao")) {
	            acaoConsultarSituacao();
	        } else if(acao.equals("visualizarRecibo")) {
	            visualizarReciboTransmissao();
	        } else if(acao.equals("ajuda")) {
	            acaoAbrirAjuda();
	        } else if(acao.equals("atualizarTabela")) {
	            acaoAtualizarTabela();
	        } else if(acao.equals("exportarArquivo")) {
	            acaoExportarArquivo();
	        } else if(acao.equals("importarBlocosEscrituracao")) {
	            acaoImportarBlocosEscrituracao();
	        } else if(acao.equals("apurarIcms")) {
	            // Generation runs only when the confirmation returns OK; the success message is
	            // shown only if acaoApurarIcms returns normally, since an exception jumps to the
	            // handlers below.
	            int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
	                    MensagensSistema.MSG_CONFIRMACAO_GERACAO_AUT_REG_APURACAO.getMensagem());
	            if(opcaoSelecionada == JOptionPane.OK_OPTION) {
	                acaoApurarIcms(e);
	                ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
	                        MensagensSistema.MSG_GERAR_REG_APURACAO_SUCESSO.getMensagem());
	            }
	        } else if(acao.equals("importar_oie")) {
	            acaoImportarOIE();
	        } else if(acao.equals("visualizar_oie")) {
	            acaoVisualizarOIE();
	        } else if(acao.equals("excluir_oie")) {
	            acaoExcluirOIE();
	        } else if(acao.equals("recuperarRecibo")) {
	            // Passes the controller saved by an earlier recovery, which may still be null;
	            // acaoRecuperarRecibo then fetches one from FabricaControle itself.
	            acaoRecuperarRecibo(getControleEscAberta());
	        } else if(acao.equals("preValidarExcrituracao")) {
	            // The command string is matched exactly as written here, so the component that
	            // fires it must carry the same spelling.
	            new AcaoEscrituracao().preValidarEscrituracao();
	        }
	        // Refreshes the status bar after any command that returns normally; commands that
	        // throw or return early from the integrity checks skip it.
	        StatusBar.getSingleton().atualizaStatusBar();
	    } catch(ExcecaoRegistroCorrompido | ExcecaoBanco ex) {
	        // Corrupt-record and embedded-database errors go to the front-end handler as they are,
	        // keeping their specific type.
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(ex);
	    } catch(Exception ex) {
	        // Every other exception, runtime ones included, is wrapped with the generic system
	        // error message before handling, so no exception escapes to Swing's event dispatch.
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(new ExcecaoNaoTratada(MensagensSistema.MSG_ERRO_SISTEMA.getMensagem(), ex));
	    }
    }

	/**
	 * Shows a multi-select OIE dialog titled for deletion and hands the chosen OIEs to
	 * DialogExcluirOIE, owned by the main window; a null or empty selection does nothing, and a
	 * database error during selection goes to the front-end handler.
	 */
	private void acaoExcluirOIE() {
	    try {
	        // selecionar OIE
	        List<OIE> oies = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoOIEs(TitulosFronteira.EXCLUIR_OIE);
	        if(oies != null && !oies.isEmpty()) {
	            DialogExcluirOIE dialogExcluirOIE = new DialogExcluirOIE(oies, PlataformaPPGD.getPlataforma().getJanelaPrincipal());
	            dialogExcluirOIE.setVisible(false);
	        }
	    } catch(ExcecaoBanco e) {
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	    }
    }

	/**
	 * Opens one OIE chosen by the user; a null selection, as when the dialog yields nothing, ends
	 * the method before any factory call.
	 */
	private void acaoVisualizarOIE() {
	    try {
	        // selecionar oie
	        OIE oieSelecionada = ControleFronteiraFiscalPVA.getSingleton().exibirJanelaSelecaoOIE(TitulosFronteira.ABRIR_OIE);
	        if(oieSelecionada == null) {
	            return;
	        }
	        // definir versão
	        FabricaControle.getSingleton().setarVersao(oieSelecionada);
	        IControleAbrirOIE controleAbrirOIE = (IControleAbrirOIE) FabricaControle.getSingleton().getServico(IControleAbrirOIE.class);
	        controleAbrirOIE.abrirOIE(oieSelecionada);
	    } catch(ExcecaoBanco e) {
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	    }
    }

	/**
	 * Imports an OIE file: the user picks a file, the OIE is read from it so FabricaControle can
	 * set its version, and the version-specific IControleImportacaoOIE imports the file with the
	 * configured limits on errors and warnings, reporting through a progress dialog and the shared
	 * import interaction.
	 */
	private void acaoImportarOIE() {
	    try {
	        FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
	                TitulosFronteira.IMPORTAR_OIE.getTitulo());
	        int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
	        // Cancel, or a chooser that hands back no file, ends the action before any file is
	        // read.
	        if(opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivo.getSelectedFile() == null) {
	            return;
	        }
	        // The canonical path can throw IOException, which is handled with the other checked
	        // errors at the end of the method.
	        String caminhoArquivoOIESelecionado = janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();
	        JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
	        IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando a OIE selecionada");
	        ArquivoDeOIE arquivoOie = new ArquivoDeOIE(caminhoArquivoOIESelecionado);
	        // The OIE is read from the file here to set the factory version; the import call below
	        // receives the path string again, not this object.
	        OIE oie = ControleOIE.getSingleton().getOIE(arquivoOie);
	        FabricaControle.getSingleton().setarVersao(oie);
	        IControleImportacaoOIE controle = (IControleImportacaoOIE) FabricaControle.getSingleton().getServico(
	                IControleImportacaoOIE.class);
	        // Both limits are read from ConfiguracoesAplicacao at each import and passed on
	        // unchanged to the import controller.
	        int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
	        int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
	        controle.importarOIE(caminhoArquivoOIESelecionado, InteracaoImportacaoEscrituracao.getSingleton(), mostrarProgresso,
	                maximoErros, maximoAdvertencias);
	    } catch(ExcecaoBanco | IOException | ExcecaoSistema | ExcecaoRegistroCorrompido e) {
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	    }
    }

	/**
	 * Generates the ICMS apuração registers through ActionGerarRegistrosApuracao. The action is
	 * created here, then the editing session's object factory injects its attributes, and only
	 * then is it invoked with the same event; injection therefore has to precede actionPerformed.
	 */
	private void acaoApurarIcms(ActionEvent e) {
	    /*
	     * Executa a geração dos registros de apuração com os atributos injetados pela fábrica da edição
	     */
	    IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.getSingleton()
	            .getServico(IControleEditarEscrituracao.class);
	    FabricaObjetosVep fabricaObjetos = controleEditarEscrituracao.getEdicaoEscrituracao().getFabricaObjetos();
	    ActionGerarRegistrosApuracao actionGerarRegistrosApuracao = new ActionGerarRegistrosApuracao();
	    fabricaObjetos.injetarAtributosDoObjeto(actionGerarRegistrosApuracao);
	    actionGerarRegistrosApuracao.actionPerformed(e);
    }

	/**
	 * Imports chosen blocks from another escrituração file into the one currently open. The file
	 * must share the descriptor and the CPF/CNPJ, IE, start date, end date and perfil of the open
	 * one; its available blocks are listed behind a wait dialog, the user picks some, and the
	 * import runs through IControleImportacaoExportacaoEscrituracao with a progress dialog.
	 */
	@SuppressWarnings("unchecked")
    private void acaoImportarBlocosEscrituracao() {
	    /*
	     * Obter escrituração aberta no controle
	     */
	    IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton()
	            .getServico(IControleAbrirEscrituracao.class);
	    // The escrituração held by the controller is the import target; it is read before the file
	    // chooser is shown.
	    EscrituracaoFiscal escrituracao = controleAbrirEscrituracao.getEscrituracaoAberta();
	    /*
	     * Seleciona o arquivo do qual os blocos serao importados
	     */
	    FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
	            TitulosFronteira.IMPORTAR_BLOCOS_ESCRITURACAO.getTitulo());
	    int opcao = janelaSelecionarArquivo.showOpenDialog(PlataformaPPGD.getPlataforma().getJanelaPrincipal());
	    // Cancel, or no selected file, ends the method before any reading or checking.
	    if(opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivo.getSelectedFile() == null) {
	        return;
	    }
	    try {
	        // Obter nome e carregar arquivo selecionado
	        String caminhoArq = janelaSelecionarArquivo.getSelectedFile().getCanonicalPath();
	        // Verificar se é igual a escrituração aberta
	        EscrituracaoFiscal escrituracaoBlocos;
	        try {
	            ArquivoDeEscrituracao arquivoDeEscrituracao = new ArquivoDeEscrituracao(caminhoArq);
	            escrituracaoBlocos = ControleEscrituracaoFiscal.getSingleton().getEscrituracaoFiscal(arquivoDeEscrituracao);
	        } catch(ExcecaoArquivo | ExcecaoEscrituracaoInvalida | ExcecaoEscrituracaoNaoSuportada e) {
	            // File, invalid-escrituração and unsupported-escrituração errors from reading the
	            // chosen file are rethrown as one file exception carrying the
	            // contributor-identification message, and the outer catch sends it to the
	            // front-end handler.
	            throw FabricaExcecao.getExcecaoArquivo(MensagensSistema.MSG_IDENTIFICACAO_CONTRIB_BLOCO.getMensagem(), e);
	        }
	        // Verificar se é mesma estrutura
	        if(escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor() != escrituracaoBlocos
	                .getEnumXmlDescritorEscrituracao().getIdDescritor()) {
	            // Reached when the descriptor ids of the two escriturações differ; blocks are
	            // imported only between files of the same structure.
	            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
	                    MensagensSistema.MSG_ESTRUTURA_DIVERGENTE.getMensagem());
	            return;
	        }
	        // Verificar se o contribuinte é o mesmo
	        if(!(escrituracaoBlocos.getCpfCnpj().equals(escrituracao.getCpfCnpj())) ||
	                !(escrituracaoBlocos.getIe().equals(escrituracao.getIe())) ||
	                !(escrituracaoBlocos.getDataInicial().equals(escrituracao.getDataInicial())) ||
	                !(escrituracaoBlocos.getDataFinal().equals(escrituracao.getDataFinal())) ||
	                escrituracaoBlocos.getPerfil() != escrituracao.getPerfil()) {
	            // Reached when any identity field differs. For example, a file with the same
	            // CPF/CNPJ, IE, start and end dates but another perfil is rejected here, before
	            // the file's blocks are read.
	            ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
	                    MensagensSistema.MSG_CONTRIBUINTE_DIVERGENTE.getMensagem());
	            return;
	        }
	        // Cria um dialog aguarde para obter os blocos disponíveis para importação do arquivo indicado
	        DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
	                "AGUARDE_DADOS_BLOCOS", ControleImportacaoPorBloco.getSingleton(), new Object[] { caminhoArq,
	                        escrituracao.getDescritor() });
	        // The wait dialog above runs ControleImportacaoPorBloco with the file path and the
	        // open escrituração's descriptor, and its result is cast to the block list; when the
	        // process is interrupted the trace is printed and the list keeps this null.
	        List<BlocoAImportar> listaBlocos = null;
	        try {
	            listaBlocos = (List<BlocoAImportar>) janelaAguarde.iniciar();
	        } catch(ExcecaoProcessoInterrompido e) {
	            e.printStackTrace();
	        }
	        // Se a lista de blocos obtida do arquivo for maior que 0 deve-se exibir dialog para seleção do(s) bloco(s)
	        if(listaBlocos.size() > 0) {
	            // Exibir dialog para que o usuário selecione os blocos
	            DialogoSelecionarBlocos dialogoSelecionarBlocos = new DialogoSelecionarBlocos(listaBlocos, escrituracao.getDescritor());
	            // Shows the block chooser; afterwards the list is replaced by the selection, and
	            // the import proceeds only when that selection is non-empty and the dialog was not
	            // cancelled.
	            dialogoSelecionarBlocos.exibir();
	            // Obtém os blocos a serem importados
	            listaBlocos = dialogoSelecionarBlocos.getBlocosSelecionado();
	            // Verifica se algum bloco selecionado e o usuário não cancelou a operação
	            if(listaBlocos.size() > 0 && !dialogoSelecionarBlocos.isCancelado()) {
	                // Importar Blocos
	                JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
	                IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal, "Importando blocos para a escritura\u00e7\u00e3o");
	                IControleImportacaoExportacaoEscrituracao controle = (IControleImportacaoExportacaoEscrituracao) FabricaControle
	                        .getSingleton().getServico(IControleImportacaoExportacaoEscrituracao.class);
	                int maximoErros = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeErros();
	                int maximoAdvertencias = ConfiguracoesAplicacao.getSingleton().getNumeroMaximoDeAdvertencias();
	                // The selected blocks are imported from the chosen path into the open
	                // escrituração, with the configured error and warning limits and the shared
	                // import interaction.
	                ResultadoValidacao resultado = controle.importarBlocosEscrituracao(caminhoArq, escrituracao,
	                        InteracaoImportacaoEscrituracao.getSingleton(), mostrarProgresso, maximoErros, maximoAdvertencias,
	                        listaBlocos);
	                if(resultado.isImportado()) {
	                    ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Blocos importados com sucesso");
	                } else {
	                    // When nothing was imported this message still goes through the success
	                    // dialog, then the report of non-integrated records is opened with the
	                    // editing view, passing whether the user cancelled.
	                    ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("O arquivo cont\u00e9m erros. Nenhum bloco importado.");
	                    InteracaoImportacaoEscrituracao.getSingleton().exibirRelatorioNaoIntegradoComEdicao(escrituracao,
	                            resultado.getUsuarioCancelou());
	                }
	            }
	        } else {
	            // Reached when the file offers no importable block, so no chooser is shown.
	            ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
	                    "Nenhum bloco pass\u00edvel de importa\u00e7\u00e3o foi encontrado no arquivo informado");
	        }
	    } catch(IOException | ExcecaoBanco | ExcecaoSistema | ExcecaoAcessoPersistencia | ExcecaoRegistroCorrompido e) {
	        // File, database, system, persistence-access and corrupt-record errors all go to the
	        // front-end handler and the method then returns normally.
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	    }
    }

	private void acaoAtualizarTabela() {
	    try {
	        // Updates the external tables; cancellation or closing of its process arrives as
	        // ExcecaoProcessoCanceladoOuFechado and is handled like an update error.
	        ControleAtualizarTabela.getSingleton().atualizarTabelas();
	    } catch(ExcecaoAtualizarTabela | ExcecaoProcessoCanceladoOuFechado e) {
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	    } catch(ExcecaoConexao e) {
	        TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
	        // Connection errors are handled like the others and also printed to standard error.
	        e.printStackTrace();
	    }
    }

	private void acaoAbrirAjuda() {
	    // The help PDF is given by a relative path and opened through UtilSO's default-browser
	    // helper.
	    UtilSO.abrirURLNoBrowserDefault("Ajuda/SpedFiscalPVA_Ajuda.pdf");
    }

	private void visualizarReciboTransmissao() {
	    // The dialog is built with true as its second argument; after setVisible(true) returns it
	    // is hidden and disposed, and the main window is painted at once through update with its
	    // own Graphics and also queued for repaint, so the area the dialog covered is redrawn.
	    DialogLocalizarReciboEArquivoEscrituracao janelaLocalizarReciboEArquivo = new DialogLocalizarReciboEArquivoEscrituracao(
	            PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true);
	    janelaLocalizarReciboEArquivo.setVisible(true);
	    janelaLocalizarReciboEArquivo.setVisible(false);
	    janelaLocalizarReciboEArquivo.dispose();
	    PlataformaPPGD.getPlataforma().getJanelaPrincipal()
                .update(PlataformaPPGD.getPlataforma().getJanelaPrincipal().getGraphics());
	    PlataformaPPGD.getPlataforma().getJanelaPrincipal().repaint();
    }

	/**
	 * Shows the transmission recibo of an escrituração. With one open, it checks the state, reads
	 * the recibo from the local .REC file or fetches it from the server, prepares the report
	 * controller and shows the recibo report. With none open, it lets the user pick a stored
	 * escrituração or load a file and then calls itself again with a controller.
	 */
	@SuppressWarnings("resource")
	private void acaoRecuperarRecibo(IControleAbrirEscrituracao controleAbrirEscrituracao) throws ExcecaoNaoTratada,
            ExcecaoSistema, ExcecaoAssinatura, ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml,
            ExcecaoManipulacaoXML, Excecao, ExcecaoBanco, IOException {
	    // A null argument, as when no recovery has yet stored a controller, is replaced by the one
	    // from FabricaControle.
	    if(controleAbrirEscrituracao == null) {
	        controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
	                IControleAbrirEscrituracao.class);
	    }
	    Recibo recibo = null;
	    // Only these three states allow recovery; the same list filters the selection dialog in
	    // the branch without an open escrituração.
	    List<EnumEstadoEscrituracao> listaEstadosPermitidos = new ArrayList<EnumEstadoEscrituracao>();
	    listaEstadosPermitidos.add(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
	    listaEstadosPermitidos.add(EnumEstadoEscrituracao.TRANSMITIDA);
	    listaEstadosPermitidos.add(EnumEstadoEscrituracao.ASSINADA);
	    if(controleAbrirEscrituracao.isEscrituracaoAberta()) {
	        /*
	         * Recuperar recibo de escrituração aberta
	         */
	        setControleEscAberta(controleAbrirEscrituracao);
	        // The controller has already been saved in the static field at this point, even when
	        // this state check rejects the operation.
	        if(!listaEstadosPermitidos.contains(controleAbrirEscrituracao.getEscrituracaoAberta().getEstado())) {
	            ExibirMensagem
	                    .obterUnicaInstancia()
	                    .exibirMensagem(
	                            "Opera\u00e7\u00e3o n\u00e3o dispon\u00edvel para escritura\u00e7\u00f5es no estado:"
	                                    + controleAbrirEscrituracao.getEscrituracaoAberta().getEstado().getDescricao(), "Aviso",
	                            JOptionPane.INFORMATION_MESSAGE);
	            return;
	        }
	        // Looks for the recibo beside the escrituração file: ControleArquivos derives the name
	        // from the file location and the .REC suffix. When no such file exists the recibo is
	        // requested from the server; otherwise it is read locally.
	        Boolean existeRecibo = new File(ControleArquivos.obterUnicaInstancia().getNomeArquivo(
	                controleAbrirEscrituracao.getEscrituracaoAberta().getLocalizacaoArquivo(), ".REC"))
	                .exists();
	        if(!existeRecibo) {
	            recibo = ControleRecuperarRecibo.getSingleton().buscarReciboNoServidor(
	                    controleAbrirEscrituracao.getEscrituracaoAberta(),
	                    EnumFuncaoTransmissao.ARQUIVO_IMPORTADO_NO_PVA_BUSCAR_RECIBO_SERVIDOR);
	        } else {
	            recibo = ControleRecuperarRecibo.getSingleton().recuperarRecibo(controleAbrirEscrituracao.getEscrituracaoAberta(),
	                    false);
	        }
	        // Recuperação de dados necessários para geração do relatório de recibo
	        IControleRecuperarDadosAssinatura controleRecuperarDadosAssinatura = (IControleRecuperarDadosAssinatura) FabricaControle
	                .getSingleton().getServico(IControleRecuperarDadosAssinatura.class);
	        IControleGerarRelatorio controleGerarRelatorio = (IControleGerarRelatorio) FabricaControle.getSingleton().getServico(
	                IControleGerarRelatorio.class);
	        IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle.getSingleton()
	                .getServico(IControleEditarEscrituracao.class);
	        // The open escrituração is put into an editing session with the front-end exception
	        // handler, and its persistence is opened to be handed to the report controller below.
	        controleEditarEscrituracao.editarEscrituracao(controleAbrirEscrituracao.getEscrituracaoAberta(),
	                TratadorExcecaoFronteira.getSingleton(), false);
	        PersistenciaEscrituracaoFiscal persistenciaEscrituracao = PersistenciaFiscalPVA.getSingleton()
	                .abrirPersistenciaEscrituracaoFiscal(controleAbrirEscrituracao.getEscrituracaoAberta());
	        // Signature data are read from the escrituração's file location and passed to the
	        // report controller together with the recibo and the running application version.
	        DadosAssinatura informacoesAssinaturasArquivo = controleRecuperarDadosAssinatura
	                .recuperarInformacoesAssinatura(controleAbrirEscrituracao.getEscrituracaoAberta().getLocalizacaoArquivo());
	        controleGerarRelatorio.inicializarControleGerarRelatorio(controleAbrirEscrituracao.getEscrituracaoAberta(),
	                persistenciaEscrituracao);
	        controleGerarRelatorio.setReciboTransmissao(recibo);
	        controleGerarRelatorio.setVersaoCorrenteAplicativo(VersaoCorrenteAplicativo.getVersao());
	        // Setando alguns dados necessários para geracao do relatorio
	        controleGerarRelatorio.setDadosAssinatura(informacoesAssinaturasArquivo);
	        // Header and footer data come from the open escrituração, loaded after the recibo and
	        // signature data have been set.
	        controleGerarRelatorio.carregarDadosCabecalhoRodape(controleAbrirEscrituracao.getEscrituracaoAberta());
	        controleGerarRelatorio.setReciboTransmissao(recibo);
	        // A null recibo, from the server or the local file, leaves the current panel in place;
	        // only a found recibo replaces the main panel with the recibo report.
	        if(recibo != null) {
	            PnlVisualizarRelatorioSemParametro painelExibirRecibo = new PnlVisualizarRelatorioSemParametro(
	                    controleGerarRelatorio, EnumRelatoriosTitulosExibidoAto002.RECIBO);
	            PlataformaPPGD.getPlataforma().mudaPainelExibido(painelExibirRecibo);
	        }
	    } else {
	        /*
	         * Recuperar recibo de escrituração não aberta. Selecionar se está no PVA ou no Local. Caso esteja no local uma escrituração será retornada.
	         */
	        String[] botoes = new String[] { "Selecionar Escrituracao do PVA", "Buscar de Arquivo" };
	        // The returned index chooses the source: 0 for the stored list, 1 for a file; any
	        // other value matches neither branch and ends the action.
	        int op = ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(
	                MensagensSistema.MSG_ESCOLHA_RECUPERAR_RECIBO.getMensagem(), botoes);
	        if(op == 0) {
	            EscrituracaoFiscal escrituracaoSelecionada = ControleFronteiraFiscalPVA.getSingleton()
	                    .exibirJanelaSelecaoEscrituracaiFiscalUnicaComFiltroEstados(TitulosFronteira.RECUPERAR_RECIBO,
	                            listaEstadosPermitidos);
	            if(escrituracaoSelecionada == null) {
	                return;
	            }
	            // A stored escrituração flagged with a corrupt database cannot be opened, so
	            // recovery stops with a warning.
	            if(escrituracaoSelecionada.getEstado().equals(EnumEstadoEscrituracao.BANCO_CORROMPIDO)) {
	                ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("Escritura\u00e7\u00e3o com Banco Corrompido. Imposs\u00edvel abrir");
	                return;
	            }
	            // The factory version is set for the selected escrituração before it is opened;
	            // the recursive call then takes the open-escrituração branch if the controller
	            // reports it open, and shows the source choice again otherwise.
	            FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);
	            controleAbrirEscrituracao.abrirEscrituracao(escrituracaoSelecionada);
	            acaoRecuperarRecibo(controleAbrirEscrituracao);
	        } else if(op == 1) {
	            // After loading from a file, the controller is fetched again from FabricaControle
	            // rather than reused, and recovery restarts with it; whether it reports an open
	            // escrituração decides the branch taken.
	            new AcaoEscrituracao().importarEscrituracao(true);
	            controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
	                    IControleAbrirEscrituracao.class);
	            acaoRecuperarRecibo(controleAbrirEscrituracao);
	        }
	    }
    }

	/**
	 * Static entry point that runs the same recovery on a temporary instance, using the controller
	 * stored by the last recovery, which may be null; all checked exceptions are left to the
	 * caller.
	 */
	public static void acaoRecuperarReciboArvoreRelatorios() throws ExcecaoNaoTratada, ExcecaoSistema, ExcecaoAssinatura,
            ExcecaoProcessoCanceladoOuFechado, ExcecaoSerializacaoXml, ExcecaoManipulacaoXML, Excecao, ExcecaoBanco, IOException {
	    Acoes a = new Acoes();
	    a.acaoRecuperarRecibo(Acoes.getControleEscAberta());
	    a = null;
	}

	/**
	 * Generates the delivery file. With an escrituração open, that one is saved to a user-chosen
	 * .txt path; otherwise the user picks among escriturações in state VALIDADA, and one pick goes
	 * through the same save dialog while several go to multiple processing into a chosen
	 * directory. Any exception, runtime ones included, goes to the front-end handler.
	 */
	@SuppressWarnings("unchecked")
	private void acaoGerarArquivoEntrega() {
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton()
		.getServico(IControleAbrirEscrituracao.class);

		// Verifica se exite alguma escrituração aberta
		boolean escrituracaoAberta = controleAbrirEscrituracao.isEscrituracaoAberta();
		try {
			if (escrituracaoAberta) {
				// Se existir alguma escrituração aberta
				EscrituracaoFiscal escrituracaoSelecionada = controleAbrirEscrituracao.getEscrituracaoAberta();
				// Exibe dialog para salvar o arquivo
				FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
						TitulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
				FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt",
						"Escritura\u00e7\u00e3o Fiscal (*.txt)");
				janelaSelecionarArquivo.setFileFilter(filtro);
				String nomeArquivo = null;
				// The save dialog is prefilled with the escrituração's current file location; when
				// that is null or blank, ControleArquivos builds a default name from the
				// escrituração.
				if (escrituracaoSelecionada.getLocalizacaoArquivo() != null
						&& !escrituracaoSelecionada.getLocalizacaoArquivo().trim().equals("")) {
					nomeArquivo = escrituracaoSelecionada.getLocalizacaoArquivo();
				} else {
					nomeArquivo = ControleArquivos.obterUnicaInstancia().getNomeArquivoEscrituracaoFiscal(
							escrituracaoSelecionada);
				}
				janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));
				int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma()
						.getJanelaPrincipal());
				// Verifica se o usuário cancelou
				if (opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivo.getSelectedFile() == null) {
					return;
				}
				// Se o usuário não tiver cancelado
				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma()
						.getJanelaPrincipal(), TitulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
				IControleGerarArquivo controleGerarArquivoEntrega = (IControleGerarArquivo) FabricaControle.getSingleton()
						.getServico(IControleGerarArquivo.class);
				// The absolute path of the chosen file is the target; the success message appears
				// only when the controller returns true, and a false return shows nothing here.
				boolean retorno = controleGerarArquivoEntrega.gerarArquivoEntrega(escrituracaoSelecionada,
						janelaSelecionarArquivo.getSelectedFile().getAbsolutePath(), dialogProgresso);
				if (retorno) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo gerado com sucesso");
				}
			} else {
				// Se não existir nenhuma escrituração aberta
				List<EscrituracaoFiscal> listaEscrituracoesAptas = ControleEscrituracaoFiscal.getSingleton()
						.getEscrituracoesFiscaisPorEstado(EnumEstadoEscrituracao.VALIDADA);
				// A null or empty list of validated escriturações ends the action with a warning.
				if (listaEscrituracoesAptas == null || listaEscrituracoesAptas.size() == 0) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
							"N\u00e3o h\u00e1 escritura\u00e7\u00e3o dispon\u00edvel para gerar arquivo para entrega.");
					return;
				} else {
					List<EscrituracaoFiscal> listaEscrituracoesSelecionadas;
					// Caso exista alguma escrituração validada
					/* Exibe dialog com as escriturações validadas */
					listaEscrituracoesSelecionadas = ControleFronteiraFiscalPVA.getSingleton()
							.exibirJanelaSelecaoEscrituracoesDeLista(TitulosFronteira.GERAR_ARQUIVO_ENTREGA,
									listaEscrituracoesAptas);
					// A null or empty selection ends the action without any file dialog.
					if (null == listaEscrituracoesSelecionadas || listaEscrituracoesSelecionadas.isEmpty()) {
						return;
					}
					// Exactly one selection repeats the single-file flow used for the open
					// escrituração, with the same prefilled name rule.
					if (listaEscrituracoesSelecionadas.size() == 1) {
						// Se existir somente uma escrituração
						EscrituracaoFiscal escrituracaoSelecionada = listaEscrituracoesSelecionadas.get(0);
						FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
								TitulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
						FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt",
								"Escritura\u00e7\u00e3o Fiscal (*.txt)");
						janelaSelecionarArquivo.setFileFilter(filtro);
						String nomeArquivo = null;
						if (escrituracaoSelecionada.getLocalizacaoArquivo() != null
								&& !escrituracaoSelecionada.getLocalizacaoArquivo().trim().equals("")) {
							nomeArquivo = escrituracaoSelecionada.getLocalizacaoArquivo();
						} else {
							nomeArquivo = ControleArquivos.obterUnicaInstancia()
									.getNomeArquivoEscrituracaoFiscal(escrituracaoSelecionada);
						}
						janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));
						int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma()
								.getJanelaPrincipal());
						// Verifica se o usuário cancelou
						if (opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivo.getSelectedFile() == null) {
							return;
						}
						// Se o usuário não tiver cancelado
						DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma()
								.getJanelaPrincipal(), TitulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
						IControleGerarArquivo controleGerarArquivoEntrega = (IControleGerarArquivo) FabricaControle
								.getSingleton().getServico(IControleGerarArquivo.class);
						boolean retorno = controleGerarArquivoEntrega.gerarArquivoEntrega(escrituracaoSelecionada,
								janelaSelecionarArquivo.getSelectedFile().getAbsolutePath(), dialogProgresso);
						if (retorno) {
							ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo gerado com sucesso");
						}
					} else {
						FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
								TitulosFronteira.GERAR_ARQUIVO_ENTREGA.getTitulo());
						// Several selections: only a directory is chosen, and its canonical path
						// with the selected list goes to DialogProcessamentoMultiplo in the
						// delivery-file mode.
						janelaSelecionarArquivo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
						int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma()
								.getJanelaPrincipal());
						// Verifica se o usuário cancelou
						if (opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivo.getSelectedFile() == null) {
							return;
						}
						/*
						 * Instanciar processamento multiplo passando apenas a lista das escrituracoes selecionadas
						 */
						new DialogProcessamentoMultiplo(EnumMetodoProcessamentoMultiplo.GERAR_ARQUIVOS_PARA_ENTREGA,
								janelaSelecionarArquivo.getSelectedFile().getCanonicalPath(), listaEscrituracoesSelecionadas,
								PlataformaPPGD.getPlataforma().getJanelaPrincipal()).setVisible(false);
					}
				}
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Exports escriturações to text files. With one open, the user confirms and saves it; without
	 * one, the user picks among all existing escriturações, and a single pick is saved like the
	 * open one while several are exported into a chosen directory through multiple processing.
	 */
	@SuppressWarnings("unchecked")
	private void acaoExportarArquivo() {
		// Obter controle
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton()
				.getServico(IControleAbrirEscrituracao.class);
		EscrituracaoFiscal escrituracaoSelecionada = null;
		// Lista de Escrituração selecionadas para processamento multiplo
		List<EscrituracaoFiscal> listaEscrituracoesSelecionadas = null;
		// Verifica se existe alguma escrituração aberta
		boolean escrituracaoAberta = controleAbrirEscrituracao.isEscrituracaoAberta();
		// True only when no escrituração is open and exactly one was picked; together with
		// escrituracaoAberta it selects the single-file path.
		boolean somenteUmaEscrituracao = false;
		try {
			if (!escrituracaoAberta) {
				// Caso não exista nenhuma escrituração aberta
				List<EscrituracaoFiscal> listaEscrituracoesExistentes;
				listaEscrituracoesExistentes = ControleEscrituracaoFiscal.getSingleton()
						.getEscrituracoesFiscaisExistentes();
				// No stored escrituração at all ends the export with a warning.
				if (listaEscrituracoesExistentes == null || listaEscrituracoesExistentes.size() == 0) {
					ExibirMensagem.obterUnicaInstancia()
							.exibirMensagemAviso("N\u00e3o h\u00e1 escritura\u00e7\u00e3o dispon\u00edvel para exportar.");
					return;
				} else {
					// Caso exista alguma escrituração
					/* Exibe dialog com todas as escriturações */
					listaEscrituracoesSelecionadas = ControleFronteiraFiscalPVA.getSingleton()
							.exibirJanelaSelecaoEscrituracoesDeLista(TitulosFronteira.EXPORTAR_ARQUIVO,
									listaEscrituracoesExistentes);
					if (null == listaEscrituracoesSelecionadas || listaEscrituracoesSelecionadas.isEmpty()) {
						return;
					}
					somenteUmaEscrituracao = (listaEscrituracoesSelecionadas.size() == 1);
				}
			} else if (escrituracaoAberta) {
				// Se existir uma escrituração aberta
				int confirmacaoAutorizada = ExibirMensagem
						.obterUnicaInstancia()
						.solicitarConfirmacao("A Escritura\u00e7\u00e3o aberta no momento ser\u00e1 exportada. Confirma?");
				// Any answer other than OK on the confirmation ends the export.
				if (confirmacaoAutorizada != JOptionPane.OK_OPTION) {
					return;
				}
				escrituracaoSelecionada = controleAbrirEscrituracao.getEscrituracaoAberta();
			}
			// Verifica se é unica escrituracao ou multiplas
			escrituracaoSelecionada = (somenteUmaEscrituracao) ? listaEscrituracoesSelecionadas.get(0)
					: controleAbrirEscrituracao.getEscrituracaoAberta();
			// Worked cases: an open escrituração gives true through escrituracaoAberta; none open
			// and one pick gives true through somenteUmaEscrituracao, with escrituracaoSelecionada
			// just set to that pick; none open and three picks gives false and leads to the
			// directory branch, which does not use escrituracaoSelecionada.
			if (escrituracaoAberta || somenteUmaEscrituracao) {
				/* Salvar arquivo */
				// Exibe dialog para salvar o arquivo
				FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
						TitulosFronteira.EXPORTAR_ARQUIVO.getTitulo());
				FiltroExtensaoArquivo filtro = new FiltroExtensaoArquivo(".txt",
						"Escritura\u00e7\u00e3o Fiscal (*.txt)");
				janelaSelecionarArquivo.setFileFilter(filtro);
				String nomeArquivo = null;
				if (escrituracaoSelecionada.getLocalizacaoArquivo() != null
						&& !escrituracaoSelecionada.getLocalizacaoArquivo().trim().equals("")) {
					nomeArquivo = escrituracaoSelecionada.getLocalizacaoArquivo();
				} else {
					nomeArquivo = ControleArquivos.obterUnicaInstancia()
							.getNomeArquivoEscrituracaoFiscal(escrituracaoSelecionada);
				}
				janelaSelecionarArquivo.setSelectedFile(new File(nomeArquivo));
				int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma()
						.getJanelaPrincipal());
				// Verifica se o usuário cancelou
				if (opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivo.getSelectedFile() == null) {
					return;
				}
				// Se o usuário não tiver cancelado
				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma()
						.getJanelaPrincipal(), TitulosFronteira.EXPORTAR_ARQUIVO.getTitulo());
				IControleGerarArquivo controleGerarArquivoEntrega = (IControleGerarArquivo) FabricaControle.getSingleton()
						.getServico(IControleGerarArquivo.class);
				// exportarArquivo is called here, while the delivery-file action calls
				// gerarArquivoEntrega on the same controller type.
				boolean retorno = controleGerarArquivoEntrega.exportarArquivo(escrituracaoSelecionada,
						janelaSelecionarArquivo.getSelectedFile().getAbsolutePath(), dialogProgresso);
				if (retorno) {
					ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso("Arquivo exportado com sucesso");
				}
			} else {
				// Escolhe diretório dos arquivos para processamento múltiplo
				FileChooserSelecionarArquivo janelaSelecionarArquivo = new FileChooserSelecionarArquivo(
						TitulosFronteira.EXPORTAR_ARQUIVO.getTitulo());
				// Directory mode for multiple export; the selected list is passed with the
				// directory's canonical path in EXPORTAR_ARQUIVOS mode.
				janelaSelecionarArquivo.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				int opcao = janelaSelecionarArquivo.showSaveDialog(PlataformaPPGD.getPlataforma()
						.getJanelaPrincipal());
				// Verifica se o usuário cancelou
				if (opcao == JFileChooser.CANCEL_OPTION || janelaSelecionarArquivo.getSelectedFile() == null) {
					return;
				}
				/*
				 * Instanciar processamento multiplo passando apenas a lista das escrituracoes selecionadas
				 */
				new DialogProcessamentoMultiplo(EnumMetodoProcessamentoMultiplo.EXPORTAR_ARQUIVOS, janelaSelecionarArquivo
						.getSelectedFile().getCanonicalPath(), listaEscrituracoesSelecionadas,
						PlataformaPPGD.getPlataforma().getJanelaPrincipal()).setVisible(false);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Shows the about dialog and disposes it once setVisible(true) returns. A report engine error
	 * is printed and rethrown as an Excecao with a fixed message, which actionPerformed then wraps
	 * as an unhandled error.
	 */
	private void acaoSobre() throws Excecao {
		try {
			DialogSobre sobre = new DialogSobre();
			sobre.setVisible(true);
			sobre.dispose();
		} catch (JRException e) {
			e.printStackTrace();
			throw new Excecao("Erro ao obter informa\u00e7\u00f5es sobre a aplica\u00e7\u00e3o.");
		}
	}

	private void acaoFecharEscrituracao() {
		IControleAbrirEscrituracao controleAbrirEscrituracao = (IControleAbrirEscrituracao) FabricaControle.getSingleton().getServico(
				IControleAbrirEscrituracao.class);
		controleAbrirEscrituracao.fecharEscrituracao();
	}
	
	/**
	 * Transmits escriturações in state ASSINADA or TRANSMITIDA. For one pick it reads the
	 * escrituração again from its file, runs the SEFAZ pre-validation when the contributor's UF
	 * offers it, records the result in the validation metadata, copies stored fields onto the file
	 * copy and sends it; several picks go to multiple processing. The listed checked exceptions go
	 * to the front-end handler, while IOException and runtime exceptions leave the method.
	 */
	@SuppressWarnings("unchecked")
	public void transmitirEscrituracao() throws IOException {
		List<EnumEstadoEscrituracao> listaEstados = new ArrayList<EnumEstadoEscrituracao>(2);
		listaEstados.add(EnumEstadoEscrituracao.ASSINADA);
		listaEstados.add(EnumEstadoEscrituracao.TRANSMITIDA);
		ControleArquivos controleArquivos = ControleArquivos.obterUnicaInstancia();
		@SuppressWarnings("unused")
		JFrame janelaPrincipal = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
		try {
			/* Obter escriturações existentes para serem selecionadas */
			List<EscrituracaoFiscal> listaEscrituracoesATransmitir = ControleFronteiraFiscalPVA.getSingleton()
					.exibirJanelaSelecaoEscrituracoesFiscais(TitulosFronteira.TRANSMITIR_ESCRITURACAO, listaEstados);
			// A null list ends the action. An empty list is not of size 1, so it reaches the
			// multiple-processing branch with no escrituração.
			if (listaEscrituracoesATransmitir == null) {
				return;
			}
			if (listaEscrituracoesATransmitir.size() == 1) {
				// Obter a escrituração selecionada do PVA
				EscrituracaoFiscal escrituracaoATransmitirMaster = listaEscrituracoesATransmitir.get(0);
				ArquivoDeEscrituracao arquivo = null;
				EscrituracaoFiscal escrituracaoATransmitirDadosDoArquivo = null;
				/* Obter a escrituração do arquivo para indicar os dados atuais para a Pré-Validação */
				try {
					// The stored escrituração only locates the file; the data sent are read from
					// the file itself, and the finally block closes the file even when reading
					// fails.
					arquivo = new ArquivoDeEscrituracao(new File(escrituracaoATransmitirMaster.getLocalizacaoArquivo())
							.getAbsolutePath());
					escrituracaoATransmitirDadosDoArquivo = arquivo.obterEscrituracao();
				} finally {
					if (arquivo != null) {
						arquivo.fecharArquivo();
					}
				}
				/* Obter roteador para realizar a Pré-validação */
				IControlePreValidacaoArquivoEscrituracao controlePreValidarArquivoEscrituracao = (IControlePreValidacaoArquivoEscrituracao) FabricaControle
						.getSingleton().getServico(IControlePreValidacaoArquivoEscrituracao.class);
				// Both option variables are compared only after a dialog has assigned them, so
				// their starting value decides no branch.
				int opcaoTimeout = 5;
				int opcaoProsseguir = 5;
				// When reading the file yields null, pre-validation and the field copying below
				// are both skipped.
				if (escrituracaoATransmitirDadosDoArquivo != null) {
					/* Verificar se a SEFAZ da UF do contribuinte disponibiliza a pré-validação */
					boolean secretariaDaFazendaTemAPIPreValidacaoDisponivel = WSSecretariaFazendaTemApiPreValidacao
							.isApiPreValidacaoDisponivelSefaz(escrituracaoATransmitirMaster.getUf());
					// Pre-validation runs only when WSSecretariaFazendaTemApiPreValidacao reports
					// the API available for the escrituração's UF; otherwise no pre-validation
					// result is written into the metadata.
					if (secretariaDaFazendaTemAPIPreValidacaoDisponivel) {
						RetornoWSPreValidacao retorno = controlePreValidarArquivoEscrituracao.preValidarArquivoEscrituracao(
								escrituracaoATransmitirMaster, true);
						/* Caso o servidor não envie retorno e retorne nulo */
						if (null == retorno) {
							// A null response becomes a response with code 203 and a no-answer
							// message, so the code 203 branch below handles it: the user is asked
							// whether to transmit without pre-validation, and on continuing that
							// code and message are written into the metadata.
							retorno = new RetornoWSPreValidacao();
							retorno.setCodigo(203L);
							retorno.setMensagem("O servi\u00e7o de pr\u00e9-valida\u00e7\u00e3o n\u00e3o respondeu em tempo adequado");
						}
						String mensagemASeExibir;
						String emailSefaz = retorno.getEmailSefaz();
						if (retorno.getCodigo() != 203L) {
							// Any code other than 203 is an answer from the service, and its
							// transmission indicator decides: any value other than 1 blocks, while
							// 1 lets the user choose.
							if (retorno.getIndicadorPossibilidadeTransmissao() != 1) {
								mensagemASeExibir = "<htmlA<body>"
										+ " A pr\u00e9-valida\u00e7\u00e3o da escritura\u00e7\u00e3o realizada pela SEFAZ de domic\u00edlio retornou a seguinte mensagem:<br /><br /><b>C\u00f3digo: "
										+ retorno.getCodigo()
										+ " - "
										+ Formatador.quebrarMensagemComBr(retorno.getMensagem(), 60)
										+ "<br /><br /></b>"
										+ "Esta situa\u00e7\u00e3op ir\u00e1 impedir a transmiss\u00e3o<br/>"
										+ "Verifique se os dados est\u00e3o corretos pois ser\u00e3o necess\u00e1rias corre\u00e7\u00f5es antes que a transmiss\u00e3o seja permitida.."
										+ "<br/> <b>O c\u00f3digo de retorno da pr\u00e9-valida\u00e7\u00e3o visa garantir a coer\u00eancia dos dados"
										+ "<br/>Caso o problema persista ou em caso de d\u00favidas, entrar em contato com a SEFAZ."
										+ "<br /><a href=//" + emailSefaz + "\\>" + emailSefaz + "</a><br /><br /></body></html>" + "?";
								// A single OK button: after the panel closes the method returns
								// whatever was clicked, so a blocking answer does not reach
								// transmission.
								Object[] buttons2 = { "OK" };
								opcaoProsseguir = retornaPainelClicavelComEventodeClique(
										PlataformaPPGD.getPlataforma().getJanelaPrincipal(), mensagemASeExibir,
										retorno.getEmailSefaz(), buttons2);
								return;
							} else {
								mensagemASeExibir = "<htmlA<body>"
										+ " A pr\u00e9-valida\u00e7\u00e3o da escritura\u00e7\u00e3o realizada pela SEFAZ de domic\u00edlio retornou a seguinte mensagem:<br /><br /><b>C\u00f3digo: "
										+ retorno.getCodigo()
										+ " - "
										+ Formatador.quebrarMensagemComBr(retorno.getMensagem(), 60)
										+ "<br /><br /></b>"
										+ "Verifique se os dados est\u00e3o corretos e se \u00e9 necess\u00e1rio corrigir a escritura\u00e7\u00e3o."
										+ "<br/> <b>O c\u00f3digo de retorno da pr\u00e9-valida\u00e7\u00e3o visa garantir a coer\u00eancia dos dados"
										+ "<br/> e n\u00e3o impedir\u00e1 a transmiss\u00e3o, para este caso. </b></b>"
										+ "Deseja prosseguir com a transmiss\u00e3o?";
								Object[] buttons = { "Sim", "N\u00e3o" };
								opcaoProsseguir = retornaPainelClicavelComEventodeClique(
										PlataformaPPGD.getPlataforma().getJanelaPrincipal(), mensagemASeExibir,
										retorno.getEmailSefaz(), buttons);
								// The panel returns the button index: 1 is Não and stops here; 0
								// continues, and so does any other value JOptionPane returns, such
								// as for a panel closed without a choice.
								if (opcaoProsseguir == 1) {
									return;
								}
							}
						} else if (retorno.getCodigo() == 203L) {
							opcaoTimeout = ExibirMensagem
									.obterUnicaInstancia()
									.solicitarConfirmacao(
											"O tempo para requisi\u00e7\u00e3o de Pr\u00e9-valida\u00e7\u00e3o ultrapassou o limite m\u00e1ximo estipulado (20s).\n\n Deseja transmitir sem passar pela pr\u00e9-valida\u00e7\u00e3o?");
							// A return of 1 from the confirmation ends the transmission; other
							// values continue and transmit without a service answer.
							if (opcaoTimeout == 1) {
								return;
							}
						}
						/* Adicionando retorno da pré validação ao metadados de validação */
						ValidacaoMetadadosV1 objetoValidacaoMetadados = ValidacaoMetadadosV1
								.obterObjeto(escrituracaoATransmitirMaster.getMetadadosValidacao());
						// Reached after every non-blocking outcome, 203 included; the code is
						// stored as text and the message Base64-encoded using ISO-8859-1, then the
						// metadata XML is written back onto the stored escrituração.
						objetoValidacaoMetadados.setCodigoRetornoPreValidacao(String.valueOf(retorno.getCodigo()));
						objetoValidacaoMetadados.setMensagemRetornoPreValidacao(Formatador.retornaStringEmBase64(
								retorno.getMensagem(), StandardCharsets.ISO_8859_1.toString()));
						escrituracaoATransmitirMaster.setMetadadosValidacao(objetoValidacaoMetadados.obterXmlString());
					}
					// Inserir dados necessários na escrituração do arquivo
					escrituracaoATransmitirDadosDoArquivo.setId(escrituracaoATransmitirMaster.getId());
					// Values kept for the stored escrituração are copied onto the copy read from
					// the file: id, state, database name, location, hashes, metadata, size without
					// signature, disk hash, descriptor and descriptor version. The metadata copy
					// comes after the pre-validation update above, so the sent copy carries that
					// result.
					escrituracaoATransmitirDadosDoArquivo.setEstado(escrituracaoATransmitirMaster.getEstado());
					escrituracaoATransmitirDadosDoArquivo.setNomeBD(escrituracaoATransmitirMaster.getNomeBD());
					escrituracaoATransmitirDadosDoArquivo.setLocalizacaoArquivo(escrituracaoATransmitirMaster
							.getLocalizacaoArquivo());
					escrituracaoATransmitirDadosDoArquivo.setHashArquivo(escrituracaoATransmitirMaster.getHashArquivo());
					escrituracaoATransmitirDadosDoArquivo.setHashRecibo(escrituracaoATransmitirMaster.getHashRecibo());
					escrituracaoATransmitirDadosDoArquivo.setMetadadosValidacao(escrituracaoATransmitirMaster
							.getMetadadosValidacao());
					escrituracaoATransmitirDadosDoArquivo.setTamanhoSemAssinatura(escrituracaoATransmitirMaster
							.getTamanhoSemAssinatura());
					escrituracaoATransmitirDadosDoArquivo.setHashArquivoDisco(escrituracaoATransmitirMaster.getHashArquivoDisco());
					escrituracaoATransmitirDadosDoArquivo.setEnumXmlDescritorEscrituracao(escrituracaoATransmitirMaster
							.getEnumXmlDescritorEscrituracao());
					escrituracaoATransmitirDadosDoArquivo
							.setVersaoDoDescritorEscrituracaoUtilizadoValidacao(escrituracaoATransmitirMaster
									.getVersaoDoDescritorEscrituracaoUtilizadoValidacao());
				}
				// Mostrar progresso
				JFrame janelaPrincipal1 = PlataformaPPGD.getPlataforma().getJanelaPrincipal();
				// Progress of the single transmission is shown in a dialog owned by the main
				// window.
				IMostrarProgresso mostrarProgresso = new DialogProgresso(janelaPrincipal1, "Transmitindo escritura\u00e7\u00e3o......");
				// Obter o roteador para realizar a transmissão
				IControleTransmissaoEscrituracao controleTransmissao = (IControleTransmissaoEscrituracao) FabricaControle
						.getSingleton().getServico(IControleTransmissaoEscrituracao.class);
				@SuppressWarnings({ "rawtypes", "unused" })
				List erros = new ArrayList();
				// executar transmissão
				InfoResultadoProcessamento infoResultado;
				// Sends in normal-transmission mode; the result carries the escrituração with its
				// updated state and a processing message.
				infoResultado = controleTransmissao.transmitirEscrituracao(escrituracaoATransmitirDadosDoArquivo,
						mostrarProgresso, EnumFuncaoTransmissao.ARQUIVO_PARA_TRANSMISSAO_NORMAL);
				// Only the TRANSMITIDA state counts as success; any other state shows the
				// processing message as an error, wrapped by Formatador with width 100.
				if (infoResultado.getEscrituracaoFiscal().getEstado().equals(EnumEstadoEscrituracao.TRANSMITIDA)) {
					if (ExibirMensagem
							.obterUnicaInstancia()
							.solicitarConfirmacao(
									Formatador.quebrarMensagem(infoResultado.getRetornoProcessamento(), 100)
											+ "\n Deseja Visualizar o recibo?") == JOptionPane.OK_OPTION) {
						/*
						 * Visualizar o recibo... Sempre o recibo local.
						 */
						File arquivoRecibo = new File(controleArquivos.getNomeArquivo(infoResultado.getEscrituracaoFiscal()
								.getLocalizacaoArquivo(), ".REC"));
						File arquivoEscrituracao = new File(infoResultado.getEscrituracaoFiscal().getLocalizacaoArquivo());
						List dados = new ArrayList();
						// ControleRecuperarRecibo receives the escrituração file and the local
						// .REC file; the returned list is read by position, escrituração at index
						// 0 and recibo at index 1.
						dados = ControleRecuperarRecibo.getSingleton().verificarReciboEscrituracao(
								PlataformaPPGD.getPlataforma().getJanelaPrincipal(), arquivoEscrituracao,
								arquivoRecibo);
						EscrituracaoFiscal escrituracao = null;
						Recibo recibo = null;
						escrituracao = (EscrituracaoFiscal) dados.get(0);
						// The disk hash is recomputed as the MD5 of the escrituração file before
						// the recibo dialog receives it.
						escrituracao.setHashArquivoDisco(UtilitarioHash.geraHashMD5(new File(escrituracao.getLocalizacaoArquivo())));
						recibo = (Recibo) dados.get(1);
						new DialogVisualizarReciboTransmissao(recibo, escrituracao).setVisible(true);
					}
				} else {
					ExibirMensagem.obterUnicaInstancia().exibirMensagem(
							Formatador.quebrarMensagem(infoResultado.getRetornoProcessamento(), 100),
							"Alerta - O Arquivo n\u00e3o foi transmitido", JOptionPane.ERROR_MESSAGE);
				}
			} else {
				// Passando apenas a lista das escrituracoes selecionadas
				new DialogProcessamentoMultiplo(EnumMetodoProcessamentoMultiplo.TRANSMITIR_ARQUIVOS, null, listaEscrituracoesATransmitir,
						PlataformaPPGD.getPlataforma().getJanelaPrincipal()).setVisible(false);
			}
		} catch (ExcecaoBanco | ExcecaoAssinatura | ExcecaoProcessoCanceladoOuFechado | ExcecaoSerializacaoXml
				| ExcecaoManipulacaoXML | ExcecaoSistema | Excecao | ExcecaoNaoTratada e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * Ends the application: clears the main panel, runs the database shutdown behind an
	 * undecorated wait dialog, then exits with status 0. An interrupted shutdown is handled and
	 * still exits; an IllegalComponentStateException from the dialog exits at once; other runtime
	 * exceptions leave the method without exiting.
	 */
	public static void acaoSair() {
		try {
			PlataformaPPGD.getPlataforma().limpaPainelPrincipal();
			// InicializacaoSistemaSPEDFiscalPVA is the process the wait dialog runs, with no
			// arguments, under the AGUARDE_ENCERRAR_SGBD key.
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
					"AGUARDE_ENCERRAR_SGBD", InicializacaoSistemaSPEDFiscalPVA.getSingleton(), (Object[]) null);
			janelaAguarde.setUndecorated(true);
			janelaAguarde.iniciar();
		} catch (ExcecaoProcessoInterrompido e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		} catch (IllegalComponentStateException e) {
			// Usuário fechou a janela durante a finalização do SGBD
			System.exit(0);
		}
		// Saída do sistema
		System.exit(0);
	}

	private void acaoConfigurarAplicacao() {
		new DialogConfigurarParametros(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), true).setVisible(true);
	}

	/**
	 * Queries the situation of one escrituração in state ASSINADA, IMPORTADA, GERADA_PARA_ENTREGA,
	 * TRANSMITIDA or SOMENTE_VISUALIZACAO. The query URL is printed to standard output first; the
	 * factory version is set for the chosen escrituração before IControleConsultarSituacao is
	 * fetched, and no selection does nothing. Any exception goes to the front-end handler.
	 */
	@SuppressWarnings("unchecked")
	private void acaoConsultarSituacao() {
		System.out.println("URL ---->:  " + VariaveisAmbiente.obterUrlConsultasPva());
		try {
			List<EnumEstadoEscrituracao> estados = new ArrayList<EnumEstadoEscrituracao>();
			estados.add(EnumEstadoEscrituracao.ASSINADA);
			estados.add(EnumEstadoEscrituracao.IMPORTADA);
			estados.add(EnumEstadoEscrituracao.GERADA_PARA_ENTREGA);
			estados.add(EnumEstadoEscrituracao.TRANSMITIDA);
			estados.add(EnumEstadoEscrituracao.SOMENTE_VISUALIZACAO);
			// Obter escrituração
			EscrituracaoFiscal escrituracaoSelecionada = ControleFronteiraFiscalPVA.getSingleton()
					.exibirJanelaSelecaoEscrituracaiFiscalUnicaComFiltroEstados(TitulosFronteira.CONSULTAR_SITUACAO, estados);
			if (escrituracaoSelecionada != null) {
				// Definir Versão adequada
				FabricaControle.getSingleton().setarVersao(escrituracaoSelecionada);
				// Consultar situação
				IControleConsultarSituacao controleConsultarSituacao = (IControleConsultarSituacao) FabricaControle
						.getSingleton().getServico(IControleConsultarSituacao.class);
				controleConsultarSituacao.consultarSituacao(escrituracaoSelecionada, true);
			}
		} catch (Exception e) {
			TratadorExcecaoFronteira.getSingleton().tratarExcecao(e);
		}
	}

	/**
	 * getSingleton is called for its effect only, then the static verificarVersaoPVA returns a
	 * string: an empty one shows nothing, any other is put into the newer-version message with
	 * String.format. A null result would throw from equals and reach actionPerformed's generic
	 * handler.
	 */
	private void verificarVersao() throws Excecao {
		ControleVerificarVersaoPVA.getSingleton();
		String versaoServer = ControleVerificarVersaoPVA.verificarVersaoPVA();
		if (!versaoServer.equals("")) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
					String.format(MensagensSistema.MSG_VERSAO_PVA_MAIS_ATUAL.getMensagem(), versaoServer));
		}
	}

	public static IControleAbrirEscrituracao getControleEscAberta() {
		return controleEscAberta;
	}

	public static void setControleEscAberta(IControleAbrirEscrituracao controleEscAberta) {
		Acoes.controleEscAberta = controleEscAberta;
	}

	/**
	 * Shows the HTML message in a read-only white JEditorPane inside an option dialog whose
	 * buttons are the given texts, the first being the default, and returns the clicked index as
	 * JOptionPane gives it. A click on any hyperlink opens linkPretendido rather than the link's
	 * own href: as mail when it contains @, otherwise in the browser.
	 */
	public static int retornaPainelClicavelComEventodeClique(final Component janelaPrincipal, final String mensagemASerExibidaHtml, final String linkPretendido, final Object[] textoBotoesSimNao) {
		final boolean isEmail = linkPretendido.contains("@");
		JEditorPane ep = new JEditorPane("text/html", mensagemASerExibidaHtml);
		final String linkAlterado;
		if (isEmail || linkPretendido.contains("http://")) {
			linkAlterado = linkPretendido;
		} else {
			linkAlterado = "http://" + linkPretendido;
		}
		ep.setEditable(false);
		ep.setBackground(Color.white);
		// add a HyperlinkListener
		ep.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				// Only ACTIVATED events, that is clicks, act; hover enter and exit events are
				// ignored.
				if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					try {
						if (!isEmail) {
							Desktop.getDesktop().browse(new URI(linkAlterado));
						} else {
							// The mailto URI is built from linkPretendido as given, not from the
							// altered browse link.
							Desktop.getDesktop().mail(URI.create("mailto:" + linkPretendido)); 
						}
					} catch (IOException | URISyntaxException e1) {
						// Failures to open the browser or mail client, or a malformed browse URI,
						// are only printed; the dialog stays open.
						e1.printStackTrace();
					}
				}
			}
		});
		// The custom button texts replace the buttons of DEFAULT_OPTION; the first text is the
		// initially selected button, so the array must have at least one element.
		return JOptionPane.showOptionDialog(janelaPrincipal, ep, "Aviso", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, textoBotoesSimNao, textoBotoesSimNao[0]);
	}

	/**
	 * Entry point that shows a warning, builds an HTML message from fixed text, shows the
	 * clickable panel with Sim and Cancelar and no parent, then shows the warning again and prints
	 * the returned button index.
	 */
	public static void main(String[] args) {
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("B");
		String linkEmail = "http://www.google.com";
		String mensagemASeExibir = "<htmlA<body>"
				+ " A pr\u00e9-valida\u00e7\u00e3o da escritura\u00e7\u00e3o realizada pela SEFAZ de domic\u00edlio retornou a seguinte mensagem:<br /><br /><b>C\u00f3digo: "
				+ "CODIGO_PASSADO"
				+ " - "
				+ Formatador.quebrarMensagem("MENSAGEM_RETORNADA_SERVER", 80)
				+ "<br /><br /></b><br /><br />Verifique se os dados est\u00e3o corretos e se \u00e9 necess\u00e1rio corrigir a escritura\u00e7\u00e3o. "
				+ "O c\u00f3digo de retorno da pr\u00e9-valida\u00e7\u00e3o visa garantir a coer\u00eancia dos dados,<br />"
				+ " >"
				+ "<br />mas n\u00e3o impede a transmiss\u00e3o da escritura\u00e7\u00e3o.<br />"
				+ "<br />Caso o problema persista ou em caso de d\u00favidas, entrar em contato com a SEFAZ.<br />"
				+ "<br /><a href=//" + linkEmail + "\">Link clic\u00e1vel</a><br /><br /><br /><br /><br /><br />" 
				+ "Deseja prosseguir com a transmiss\u00e3o?" + "</body></html>" + "?";
		Object[] buttons = { "Sim", "Cancelar" };
		int retorno = retornaPainelClicavelComEventodeClique(null, mensagemASeExibir, linkEmail, buttons);
		ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso("B");
		System.out.println(retorno);
	}

}
