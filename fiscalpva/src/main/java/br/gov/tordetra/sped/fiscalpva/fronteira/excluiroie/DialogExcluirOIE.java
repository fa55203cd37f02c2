/*
 * Confirms and then deletes a list of OIE records under a wait dialog. The flow matches the fiscal
 * bookkeeping deletion, but it uses OIE messages and ControleExcluirOIE. The AGUARDE_EXCLUIR_OIE
 * identifier links the wait dialog created in the constructor to iniciarExclusaoArquivos, whose
 * listaResultado the constructor reads after iniciar returns. A single OIE gets a direct success
 * or error message; any other count gets the result table.
 */
package br.gov.tordetra.sped.fiscalpva.fronteira.excluiroie;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.progresso.Aguarde;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoInterrompido;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogAguarde;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.InfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.dominio.entidades.OIE;
import br.gov.tordetra.sped.fiscalpva.dominio.excecao.ExcecaoSistema;
import br.gov.tordetra.sped.fiscalpva.dominio.mensagem.MensagensSistema;
import br.gov.tordetra.sped.fiscalpva.fronteira.relatorios.ato002.inforesultadoprocessamento.DialogInfoResultadoProcessamento;
import br.gov.tordetra.sped.fiscalpva.fronteira.tratamentoexcecao.TratadorExcecaoFronteira;
import br.gov.tordetra.sped.fiscalpva.nucleo.controle.excluirOIE.ControleExcluirOIE;
import br.gov.tordetra.sped.fiscalpva.nucleo.inforesultadoprocessamento.controle.ControleInfoResultadoProcessamento;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

public class DialogExcluirOIE extends JDialog {

	private static final long serialVersionUID = 5962104349583131086L;

	/**
	 * Outcome per OIE, in input order, rebuilt by each run of iniciarExclusaoArquivos and null
	 * before the first.
	 */
	private List<InfoResultadoProcessamento> listaResultado;

	ControleInfoResultadoProcessamento controleInfoResultadoProcessamento;

	public static final String AGUARDE_EXCLUIR_OIE = "AGUARDE_EXCLUIR_OIE";

	public DialogExcluirOIE(List<OIE> listaOIE, JFrame frame) {
		super(frame, false);

		int confirmaExclusao = ExibirMensagem.obterUnicaInstancia()
				.solicitarConfirmacao(MensagensSistema.MSG_CONF_EXCLUSAO_OIE.getMensagem());

		// Anything but 0 from the confirmation ends the constructor without deleting.
		if (confirmaExclusao == 0) {
			DialogAguarde janelaAguarde = DialogAguarde.getNewDialogAguarde(PlataformaPPGD.getPlataforma()
					.getJanelaPrincipal(), AGUARDE_EXCLUIR_OIE, this,
					new Object[] { listaOIE });

			try {
				// temErro only matters for lists with other than one OIE, where it is forwarded to
				// the result table.
				boolean temErro = (Boolean) janelaAguarde.iniciar();

				// se for oie exclusão de uma unica escrita, mostra ja mensagem de sucesso ou erro
				if (listaOIE.size() == 1) {
					if (listaResultado.get(0).getRetornoProcessamento() == MensagensSistema.MSG_SUCESS_EXCLUSAO_OIE
							.getMensagem()) {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemSucesso(
								listaResultado.get(0).getRetornoProcessamento());
					} else {
						ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(
								listaResultado.get(0).getRetornoProcessamento());
					}
				} else {
					// Reached for zero or several OIEs; an empty list is passed on unchanged.
					try {
						// caso for mais de um, mostra a tabela no dialog de resultado do processamento
						DialogInfoResultadoProcessamento dialog = new DialogInfoResultadoProcessamento(
								listaResultado, false, temErro);
						dialog.setVisible(true);
					} catch (ExcecaoSistema e) {
						// Errors building the table surface as a warning through the boundary
						// handler, not as an exception from the constructor.
						TratadorExcecaoFronteira.getSingleton().tratarAviso(e);
					}
				}
			} catch (ExcecaoProcessoInterrompido e) {
				// Interruption is only logged to standard error.
				e.printStackTrace();
			}
		}
	}

	@Aguarde(tituloJanela = "Aguarde...", tituloAcao = "Excluindo OIE...", identificador = AGUARDE_EXCLUIR_OIE)
	public boolean iniciarExclusaoArquivos(List<OIE> listaOIE) {
		listaResultado = new ArrayList<InfoResultadoProcessamento>();
		boolean temErro = false;

		// percorre as oie selecionadas
		for (OIE oie : listaOIE) {
			InfoResultadoProcessamento resultadoProcessamentoExclusaoOIE = new InfoResultadoProcessamento();
			try {
				// The OIE is stored through setEscrituracaoFiscal before deletion, so a failed
				// record still identifies it.
				resultadoProcessamentoExclusaoOIE.setEscrituracaoFiscal(oie);
				ControleExcluirOIE.getSingleton().excluirOIE(oie);
				resultadoProcessamentoExclusaoOIE
						.setRetornoProcessamento(MensagensSistema.MSG_SUCESS_EXCLUSAO_OIE.getMensagem());
			} catch (ExcecaoBanco e) {
				// One ExcecaoBanco marks the whole run as failed while the loop goes on with the
				// next OIE; other exception types escape the method. For OIEs A and B where only B
				// fails, A gets the OIE success message, B gets its exception text, and true is
				// returned.
				temErro = true;
				resultadoProcessamentoExclusaoOIE.setRetornoProcessamento(e.getMessage());
			}
			listaResultado.add(resultadoProcessamentoExclusaoOIE);
		}
		return temErro;
	}
}
