/*
 * Lets the user pick escriturações and a destination folder, then asks the backup service to write
 * one copy per entry into that folder while logging each outcome to log_copia.log in the same
 * place. The no-argument entry point gets the selection from the front-end controller and passes
 * it to the list overload, which does all the work. The per-entry outcomes decide the final
 * dialog: a warning, a cancelled message or a success message. IO failures and
 * ExcecaoManipulacaoArquivo stop the run with an error dialog.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.principal.acoes;

import br.gov.tordetra.comum.arquivo.Arquivo;
import br.gov.tordetra.comum.arquivo.excecao.ExcecaoManipulacaoArquivo;
import br.gov.tordetra.comum.excecao.infra.ExcecaoCopiaSeguranca;
import br.gov.tordetra.comum.fronteira.rotulos.RotulosFronteira;
import br.gov.tordetra.comum.infra.mensagem.MensagensSistema;
import br.gov.tordetra.comum.swing.dialogs.selecionar.arquivo.FileChooserSelecionarArquivo;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleFronteira;
import br.gov.tordetra.sped.irpjpva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.sped.irpjpva.nucleo.controle.copiaseguranca.escrituracao.IControleCopiaSegurancaEscrituracao;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JFileChooser;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class AcaoGerarCopiaSegurancaEscrituracao {

	private static AcaoGerarCopiaSegurancaEscrituracao singleton;
	
	private AcaoGerarCopiaSegurancaEscrituracao() {}
	
	/**
	 * Creates the instance on the first call and returns that same instance on every later call.
	 */
	public static AcaoGerarCopiaSegurancaEscrituracao getSingleton() {
		if(singleton == null) {
			singleton = new AcaoGerarCopiaSegurancaEscrituracao();
		}
		return singleton;
	}
	
	public void gerarCopiaDeSeguranca() {
		List<Escrituracao> escrituracaoSelecionadas = ControleFronteira.getSingleton().exibirJanelaSelecaoEscrituracoes(RotulosFronteira.GERAR_COPIA_SEGURANCA);
		gerarCopiaDeSeguranca(escrituracaoSelecionadas);
	}
	
	
	
	  private static final String MSG_ERRO_LOG =
			    "Ocorreu um erro ao tentar gravar o arquivo de log";
			  /**
			   * A null or empty selection returns at once, before any folder chooser, progress
			   * dialog or log file is created.
			   */
			  public void gerarCopiaDeSeguranca(List<Escrituracao> escrituracaoSelecionadas) {
			    try {
			      if (escrituracaoSelecionadas == null || escrituracaoSelecionadas.isEmpty()) {
			        return;
			      }

			      // The date is taken once, so every log line of a run carries the same instant,
			      // formatted at a fixed GMT-3 offset rather than the machine's zone.
			      SimpleDateFormat dataFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			      dataFormat.setTimeZone(TimeZone.getTimeZone("GMT-3:00"));
			      Calendar dataCorrente = Calendar.getInstance();
			      // Fronteira
			      FileChooserSelecionarArquivo janelaSelecionarPasta =
			          new FileChooserSelecionarArquivo(
			              RotulosFronteira.GERAR_COPIA_SEGURANCA.getTitulo());
			      // Only directories can be chosen, because each backup name is appended to this
			      // path.
			      janelaSelecionarPasta.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

			      int opcao =
			          janelaSelecionarPasta.showSaveDialog(PlataformaPPGD.getPlataforma()
			              .getJanelaPrincipal());

			      // Cancelling, or closing with no selection, ends the action without creating the
			      // folder or the log.
			      if (opcao == JFileChooser.CANCEL_OPTION
			          || janelaSelecionarPasta.getSelectedFile() == null) {
			        return;
			      }

			      DialogProgresso dialogProgresso =
			          new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(),
			              RotulosFronteira.GERAR_COPIA_SEGURANCA.getTitulo());

			      // Servico
			      IControleCopiaSegurancaEscrituracao controleCopiaSeguranca =
			          (IControleCopiaSegurancaEscrituracao) FabricaControle.getSingleton()
			              .getServico(IControleCopiaSegurancaEscrituracao.class);
			      // getCanonicalPath can throw IOException, which is reported below with the fixed
			      // log-error message even though no log was opened yet.
			      String caminhoDestino = janelaSelecionarPasta.getSelectedFile().getCanonicalPath();
			      Arquivo arq = new Arquivo("");
			      // An ExcecaoManipulacaoArquivo raised here reaches the last catch, which shows
			      // that exception's own message.
			      arq.criarDiretorio(caminhoDestino);

			      // retorno records whether any copy threw, and listaSucesso holds the boolean
			      // result of each call that returned normally.
			      boolean retorno = true;
			      List<Boolean> listaSucesso = new ArrayList<Boolean>();
			      // FileWriter truncates an existing log_copia.log, so the log covers only this
			      // run.
			      final BufferedWriter buff =
			          new BufferedWriter(new FileWriter(caminhoDestino + File.separator
			              + "log_copia.log"));
			      try {
			        buff.append("*** Geração de Cópias de Segurança ***");
			        buff.newLine();
			        buff.newLine();

			        for (Escrituracao esc : escrituracaoSelecionadas) {
			          String nome = caminhoDestino + File.separator + esc.getNomeArquivoCopia();
			          dialogProgresso.setTituloAcao("Gravando: " + esc.getNomeContribuinte());
			          try {
			            // A false result is logged as cancelled by the user, while an exception is
			            // logged with its message and the loop moves on to the next entry.
			            boolean succ =
			                controleCopiaSeguranca.criarCopiaSeguranca(esc, nome, dialogProgresso);
			            if (succ) {
			              buff.append(dataFormat.format(dataCorrente.getTime())
			                  + " - arquivo gerado com sucesso: " + nome);
			              buff.newLine();
			            } else {
			              buff.append(dataFormat.format(dataCorrente.getTime())
			                  + " - arquivo cancelado pelo usuário: " + nome);
			              buff.newLine();
			            }
			            listaSucesso.add(Boolean.valueOf(succ));
			          } catch (ExcecaoCopiaSeguranca e) {
			            retorno = false;
			            buff.append(dataFormat.format(dataCorrente.getTime())
			                + " - erro detectado na geração: " + e.getMessage());
			            buff.newLine();
			          }
			        }

			        buff.newLine();
			        buff.append("Geração de Cópias de Segurança finalizada.");
			        buff.newLine();
			      } finally {
			        buff.flush();
			        buff.close();
			      }

			      // With no exceptions, the results are ANDed together. For example, [true, false]
			      // gives false and shows the cancelled message, while any exception shows the
			      // warning, whatever the other results were.
			      if (retorno) {
			        for (Boolean succ : listaSucesso) {
			          retorno &= succ;
			        }

			        if (retorno) {
			          ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
			              MensagensSistema.MSG_COPIA_SEGURANCA_GERADA_SUCESSO.getMensagem());
			        } else {
			          ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
			              MensagensSistema.MSG_COPIA_SEGURANCA_CANCELADA.getMensagem());
			        }
			      } else {
			        ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
			            MensagensSistema.MSG_COPIA_SEGURANCA_GERADA_COM_ERROS.getMensagem());
			      }
			    } catch (IOException e) {
			      e.printStackTrace();
			      ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(MSG_ERRO_LOG);
			    } catch (ExcecaoManipulacaoArquivo e) {
			      // $codepro.audit.disable printStackTrace
			      e.printStackTrace();
			      ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(e.getMessage());
			    }
			  }
}
