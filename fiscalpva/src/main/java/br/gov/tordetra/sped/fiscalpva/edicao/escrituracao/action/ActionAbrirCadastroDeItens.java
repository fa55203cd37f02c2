/*
 * Saves the displayed parent record through the inherited save action, then opens a window for
 * entering that parent's item records. The overridden fecharJanela does not close anything; it
 * records that the save went through, and actionPerformed checks this after super.actionPerformed
 * returns. The item record type comes from the parent's metadata id, and the item window gets a
 * model built from the parent's id. Once the call that shows the item window returns, the parent
 * record is reloaded into its own panel's model. The class also supplies an ALT+A shortcut for the
 * action.
 */
package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.action;

import br.gov.tordetra.sped.fiscalpva.dominio.constantes.EnumRegistrosItensEscrituracao;
import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.model.DadosRegistroModel;
import br.gov.tordetra.vepxml.edicao.view.util.UtilEdicao;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;
import br.gov.tordetra.vepxml.nucleo.excecao.ExcecaoRegistroCorrompido;
import br.gov.tordetra.vepxml.persistencia.excecao.ExcecaoAcessoPersistencia;
import br.gov.tordetra.vepxml.persistencia.querydinamica.FiltroCampoValorComparador;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ActionAbrirCadastroDeItens extends ActionBotaoSalvar {

	/** Set by fecharJanela, which the base action calls only once the record is saved. */
	private boolean registroSalvo;

	@Override
	public void actionPerformed(ActionEvent e) {

		try {
			// Saves the parent record first; a save that is refused opens no item window, so the
			// items always open under a parent that already has its id and saved data.
			registroSalvo = false;
			super.actionPerformed(e);
			if (!registroSalvo) {
				return;
			}
			Registro registroPai = painelExibirRegistro.getRegistroExibido();
			// Maps the parent's record type id to the id of the record type that holds its items.
			String idRegistroItens = EnumRegistrosItensEscrituracao.get(registroPai.getMetadadosRegistro().getId()).getIdRegistroItens();

			MetadadosRegistro metadadosRegistro = descritor.getMetadadosRegistro(idRegistroItens);
			List<FiltroCampoValorComparador> filtro = new ArrayList<FiltroCampoValorComparador>();

			// The filter list is empty, so the parent's id is the only narrowing this model is
			// given.
			DadosRegistroModel model = new DadosRegistroModel(persistencia, metadadosRegistro, registroPai.getId(), filtro);
			// The first constructor argument is the parent's id, so the blank item opens already
			// tied to the saved parent.
			Registro registroItens = new Registro(registroPai.getId(), metadadosRegistro, true);
			UtilEdicao.exibirPainelRegistroEmJanela(registroItens, true, fabricaObjetos, model, painelExibirRegistro
					.getPropriedadesRegistroExibido());

			// Reloads the parent into the panel's model so the parent panel shows its state after
			// the item window call.
			painelExibirRegistro.getModelRegistro().atualizarRegistro(registroPai);

		}

		catch (ExcecaoRegistroCorrompido e1) {
			// Metadata and persistence failures go to the shared handler; the parent save, if it
			// happened, is not undone.
			tratadorExcecao.tratarExcecao(e1);
		} catch (ExcecaoAcessoPersistencia e1) {
			tratadorExcecao.tratarExcecao(e1);
		}
	}

	// Mantém a janela aberta após salvar
	protected void fecharJanela(ActionEvent e) {
		// Stands in for the base action's window close; the window stays open and this flag tells
		// actionPerformed to continue.
		registroSalvo = true;
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		// WHEN_IN_FOCUSED_WINDOW makes ALT+A work from any component of the focused window, not
		// only the button.
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setDicaTeclaAtalho("ALT+A");
		configTeclaAtalho.setNomeAcao("CADASTRAR_ITENS");
		return configTeclaAtalho;
	}

}
