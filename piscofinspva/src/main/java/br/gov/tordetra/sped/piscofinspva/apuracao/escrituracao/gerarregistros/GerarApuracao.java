/*
 * Swing action that asks the user to confirm generating the apuracao records, then runs generation
 * under a progress dialog. The confirmation text starts from a base message, and warnings are
 * appended based on fields of records 0000 and 0110. After a normal finish it shows a success
 * message and refreshes the record panel that is open in the editor. A cancel or close of the
 * dialog shows a warning, and other errors go to the exception handler.
 */
package br.gov.tordetra.sped.piscofinspva.apuracao.escrituracao.gerarregistros;

import br.gov.tordetra.comum.progresso.ControleProgresso;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoAcaoProgressiva;
import br.gov.tordetra.comum.progresso.excecao.ExcecaoProcessoCanceladoOuFechado;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.comum.swing.progresso.DialogProgresso;
import br.gov.tordetra.sped.piscofinspva.edicao.escrituracao.controle.IControleEditarEscrituracao;
import br.gov.tordetra.sped.piscofinspva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.sped.piscofinspva.infra.versao.controle.FabricaControle;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionAbstrata;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelEditarDadosComCabecalho;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import serpro.ppgd.infraestrutura.PlataformaPPGD;

/**
 * Action para gerar os registros de apuracao.
 */
public class GerarApuracao extends ActionAbstrata {

	/** Construtor padrao */
	public GerarApuracao() {
		super();
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		return null;
	}

	public void actionPerformed(ActionEvent arg0) {
		String msgApuracao = MensagensSistema.MSG_GERACAO_REG_APURACAO
				.getMensagem();
		try {
			// Both reads use an empty list as the second argument. If either read throws, the
			// handler is called and the confirmation is still shown with the message built so far.
			Registro reg_0000 = persistencia
					.getRegistroDAO()
					.selecionarRegistro(
							descritor.getMetadadosRegistro("0000"),
							new ArrayList<>());

			Registro reg_0110 = persistencia
					.getRegistroDAO()
					.selecionarRegistro(
							descritor.getMetadadosRegistro("0110"),
							new ArrayList<>());

			// Example: IND_ATIV "4" with COD_INC_TRIB "1" appends the real estate warning, but
			// COD_INC_TRIB "2" does not.
			if (reg_0000.getCampo("IND_ATIV").getValor().equals("4")
					&& !reg_0110.getCampo("COD_INC_TRIB").getValor()
							.equals("2")) {
				msgApuracao = msgApuracao
						.concat(MensagensSistema.MSG_GERACAO_REG_APURACAO_ATIVIDADE_IMOBILIARIA
								.getMensagem());
			}

			// Same COD_INC_TRIB rule for the direct appropriation warning, which applies when
			// IND_APRO_CRED is "1". Both warnings can be appended in turn.
			if (reg_0110.getCampo("IND_APRO_CRED").getValor().equals("1")
					&& !reg_0110.getCampo("COD_INC_TRIB").getValor()
							.equals("2")) {
				msgApuracao = msgApuracao
						.concat(MensagensSistema.MSG_GERACAO_REG_APURACAO_APROPRIACAO_DIRETA
								.getMensagem());
			}

		} catch (ExcecaoRegistroCorrompido e1) {
			e1.printStackTrace();
			this.tratadorExcecao.tratarExcecao(e1);
		} catch (ExcecaoAcessoPersistencia e1) {
			e1.printStackTrace();
			this.tratadorExcecao.tratarExcecao(e1);
		}

		int opcaoSelecionada = ExibirMensagem.obterUnicaInstancia()
				.solicitarConfirmacao(msgApuracao);
		// Any answer other than OK_OPTION ends the action without generating anything.
		if (opcaoSelecionada == JOptionPane.OK_OPTION) {
			try {

				DialogProgresso dialogProgresso = new DialogProgresso(PlataformaPPGD.getPlataforma().getJanelaPrincipal(), "Gerando Apuração");
				
				GeradorApuracaoFachada gerador = new GeradorApuracaoFachada();
				// Must run before ControleProgresso uses the facade, because the facade's title,
				// progress and run all delegate to the controller obtained here.
				gerador.inicializar(fabricaObjetos);
				// Cria o controle de Progresso com a acao
				ControleProgresso controleProgresso = new ControleProgresso(gerador, dialogProgresso);
				// Chama o metodo para inicializar a acao
				controleProgresso.iniciar();
				
				
				// Reached only when iniciar returns without throwing. A generation error or a
				// cancel goes to the catch blocks instead, so no success message appears.
				ExibirMensagem.obterUnicaInstancia()
						.exibirMensagemSucesso(
								MensagensSistema.MSG_GERAR_REG_APURACAO_SUCESSO
										.getMensagem());

				PainelEditarDadosComCabecalho painel = null;

				IControleEditarEscrituracao controleEditarEscrituracao = (IControleEditarEscrituracao) FabricaControle
						.getSingleton().getServico(
								IControleEditarEscrituracao.class);
				// Refreshing the open panel's model lets it show the newly generated records.
				// Every link in the chain is checked for null because no panel may be open.
				painel = controleEditarEscrituracao.getPainelRegistroAberto();

				if (painel != null && painel.getPnlRegistro() != null
						&& painel.getPnlRegistro().getModelRegistro() != null) {

					painel.getPnlRegistro().getModelRegistro().refresh();
				}

			} catch (ExcecaoAcessoPersistencia | ExcecaoAcaoProgressiva e) {
				// executa quando ocorre algum errro no progresso
				this.tratadorExcecao.tratarExcecao(e);
			} catch (ExcecaoProcessoCanceladoOuFechado e) {
				// executa quando o processo e cancelado ou fechado
				ExibirMensagem.obterUnicaInstancia().exibirMensagemAviso(
						MensagensSistema.MSG_GERAR_REG_APURACAO_AVISO
								.getMensagem());
			}

		}

	}
}
