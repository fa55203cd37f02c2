/*
 * Asks the user to confirm deleting the given fiscal bookkeepings, then runs the deletion under a
 * wait dialog and reports the outcome. The constructor hands DialogAguarde this object, the list
 * and the identifier that also tags iniciarExclusaoArquivos through @Aguarde. That method fills
 * listaResultado, and the constructor reads it once iniciar returns, so the report depends on the
 * deletion having run first. A single item gets a direct success or error message; any other count
 * gets the table in DialogInfoResultadoProcessamento.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.excluirescrituracao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.inforesultadoprocessamento.DialogInfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirescrituracao.ControleExcluirEscrituracaoFiscal;
import br.gov.tordetra.sped.fiscalpva.nucleo.inforesultadoprocessamento.controle.ControleInfoResultadoProcessamento;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogExcluirEscrituracaoFiscal extends JDialog {

	private static final long serialVersionUID = 5962104349583131086L;

	/**
	 * Per-item outcomes in the same order as the input list; null until iniciarExclusaoArquivos
	 * runs.
	 */
	private List<InfoResultadoProcessamento> listaResultado;

	ControleInfoResultadoProcessamento controleInfoResultadoProcessamento;

	public static final String AGUARDE_EXCLUIR_ESCRITURACAO = "AGUARDE_EXCLUIR_ESCRITURACAO";

	public DialogExcluirEscrituracaoFiscal(List<EscrituracaoFiscal> listaEscrituracao, JFrame frame) {
		// false makes this dialog non-modal; the shown code never makes it visible, and all the
		// work happens inside the constructor.
		super(frame, false);

		int confirmaExclusao = ExibirMensagem.obterUnicaInstancia()
				.solicitarConfirmacao(MensagensSistema.MSG_CONF_EXCLUSAO.getMensagem());

		// Only an answer of 0 proceeds; any other answer ends the constructor without deleting
		// anything.
		if (confirmaExclusao == 0) {
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma()
					.getJanelaPrincipal(), AGUARDE_EXCLUIR_ESCRITURACAO, this,
					new Object[] { listaEscrituracao });

			try {
				// Forwarded to the result table as the error flag; iniciarExclusaoArquivos returns
				// true when any deletion failed.
				boolean temErro = (Boolean) janelaAguarde.iniciar();

				// se for escrituração exclusão de uma unica escrita, mostra ja mensagem de sucesso ou erro
				if (listaEscrituracao.size() == 1) {
					if (listaResultado.get(0).getRetornoProcessamento() == MensagensSistema.MSG_SUCESS_EXCLUSAO
							.getMensagem()) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
								listaResultado.get(0).getRetornoProcessamento());
					} else {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
								listaResultado.get(0).getRetornoProcessamento());
					}
				} else {
					// Reached for zero or several items, so an empty selection is passed on to the
					// table as an empty list.
					try {
						// caso for mais de um, mostra a tabela no dialog de resultado do processamento
						DialogInfoResultadoProcessamento dialog = new DialogInfoResultadoProcessamento(
								listaResultado, false, temErro);
						dialog.setVisible(true);
					} catch (ExcecaoSistema e) {
						// A failure to build the result table is handed to the boundary handler as
						// a warning instead of propagating out of the constructor.
						TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
					}
				}
			} catch (ExcecaoProcessoInterrompido e) {
				// An interrupted wait is only printed to standard error; the user sees no message.
				e.printStackTrace();
			}
		}
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Excluindo Escrituração Fiscal...", identificador = AGUARDE_EXCLUIR_ESCRITURACAO)
	public boolean iniciarExclusaoArquivos(List<EscrituracaoFiscal> listaEscrituracao) {
		// Replaced on each run so results from an earlier call never mix with this one.
		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;

		// percorre as escrituração selecionadas
		for (EscrituracaoFiscal escrituracaoFiscal : listaEscrituracao) {
			InfoResultadoProcessamento resultadoProcessamentoExclusaoEscrituracao = new InfoResultadoProcessamento();
			try {
				// Set before the delete so that a failed record still names its bookkeeping.
				resultadoProcessamentoExclusaoEscrituracao.setEscrituracaoFiscal(escrituracaoFiscal);
				ControleExcluirEscrituracaoFiscal.getSingleton().excluirEscrituracao(escrituracaoFiscal);
				resultadoProcessamentoExclusaoEscrituracao
						.setRetornoProcessamento(MensagensSistema.MSG_SUCESS_EXCLUSAO.getMensagem());
			} catch (ExcecaoBanco e) {
				// Only ExcecaoBanco is caught, and other exception types end the loop. Example:
				// three items where the second throws ExcecaoBanco give three records, the middle
				// one holding the exception message, and the method returns true.
				temErro = true;
				resultadoProcessamentoExclusaoEscrituracao.setRetornoProcessamento(e.getMessage());
			}
			listaResultado.add(resultadoProcessamentoExclusaoEscrituracao);
		}
		return temErro;
	}
}
