/*
 * Save action for record 0010 that validates the shown panel, then compares the stored record with
 * the edited one on field OPT_PAES against the value "S". If ControleEstrutura reports a
 * structural change, the user must confirm a message naming Y690 before saving. After the
 * inherited save, any reported modification makes ControleEstrutura adjust the session's
 * bookkeeping. The stored record is read before the save so the comparison sees the old value.
 */
package br.gov.tordetra.sped.irpjpva.fronteira.menu.editorescrituracao.acoes;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.comum.swing.exibirmensagem.ExibirMensagem;
import br.gov.tordetra.sped.irpjpva.dominio.entidade.Escrituracao;
import br.gov.tordetra.sped.irpjpva.edicao.escrituracao.action.ActionSalvarRegistroIndividual;
import br.gov.tordetra.sped.irpjpva.fronteira.controle.ControleEstrutura;
import br.gov.tordetra.sped.irpjpva.infra.mensagem.MensagensSistema;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelRegistroComScroll;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import serpro.ppgd.negocio.RetornoValidacao;

public class ActionSalvarRegistro0010 extends ActionSalvarRegistroIndividual {

	@Override
	public void actionPerformed(ActionEvent e) {
		// The cast assumes the panel is a PainelRegistroComScroll. A null validation result counts
		// as valid and lets the save go on.
		RetornoValidacao retorno = ((PainelRegistroComScroll) painelExibirRegistro).getPainelRegistro().validarRegistroExibidoObtemRetornoValidacao();

		if (retorno != null && !retorno.isValido()) {
			ExibirMensagem.obterUnicaInstancia().exibirMensagemErro(retorno.getMensagemValidacao());
			return;
		}

		try {
			// The empty filter list selects the first stored record of this record type. It must
			// be read before super.actionPerformed, which overwrites it.
			Registro original = persistencia.getRegistroDAO().selecionarPrimeiroRegistro(
					painelExibirRegistro.getMetadadosRegistroExibido(), new ArrayList<>());
			Registro novo = painelExibirRegistro.getRegistroExibido();

			byte modificouOptPaes = ControleEstrutura.getSingleton().houveModificacao(original, novo, "OPT_PAES", "S");
			// Only MODIFICACAO_ESTRUTURA asks for confirmation; other modification results save
			// without asking.
			if (ControleEstrutura.MODIFICACAO_ESTRUTURA == modificouOptPaes) {
				String mensagem = String.format(MensagensSistema.MSG_CONFIRMAR_ALTERACAO_DE_ESTRUTURA.getMensagem(), "Y690");
				// Answer 1 aborts before anything is written, so neither the save nor the
				// structure adjustment happens.
				if (1 == ExibirMensagem.obterUnicaInstancia().solicitarConfirmacao(mensagem)) {
					return;
				}
			}
			
			super.actionPerformed(e);

			// The adjustment runs after the inherited save and for any result other than
			// SEM_MODIFICACAO, including changes that needed no confirmation.
			if (ControleEstrutura.SEM_MODIFICACAO != modificouOptPaes) {
				
				// The bookkeeping is looked up in the session by its class.
				Escrituracao escrituracao = (Escrituracao) sessao.getObjetoNaSessao(Escrituracao.class);
				ControleEstrutura.getSingleton().ajustarOptPaes(novo, escrituracao);
			}

		} catch (ExcecaoRegistroCorrompido e1) {
			// The three checked exceptions go to the inherited handler and are not rethrown, so a
			// failure in the read or the adjustment ends the action here.
			tratadorExcecao.tratarExcecao(e1);
		} catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
		} catch (ExcecaoBanco e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
	}

}
