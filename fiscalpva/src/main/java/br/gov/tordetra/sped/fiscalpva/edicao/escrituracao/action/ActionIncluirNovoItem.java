package br.gov.tordetra.sped.fiscalpva.edicao.escrituracao.action;

import br.gov.tordetra.vepxml.edicao.controller.action.ActionBotaoSalvar;
import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.entidade.Registro;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ActionIncluirNovoItem extends ActionBotaoSalvar {

	/** Set by fecharJanela, which the base action calls only once the record is saved. */
	private boolean registroSalvo;

	@Override
	public void actionPerformed(ActionEvent e) {

		// Saves the current item, then shows a blank item of the same type under the same parent,
		// so several items can be entered in a row; a refused save keeps the item on screen.
		registroSalvo = false;
		super.actionPerformed(e);
		if (!registroSalvo) {
			return;
		}
		Registro registroExibido = painelExibirRegistro.getRegistroExibido();
		MetadadosRegistro metadadosRegistro = registroExibido.getMetadadosRegistro();
		Registro registroItens = new Registro(registroExibido.getIdPai(), metadadosRegistro, true);
		painelExibirRegistro.exibirRegistro(registroItens, true);
	}

	// Mantém a janela aberta após salvar
	protected void fecharJanela(ActionEvent e) {
		registroSalvo = true;
	}

	public ConfiguracaoTeclaAtalho getConfiguracaoTeclaAtalho() {
		ConfiguracaoTeclaAtalho configTeclaAtalho = new ConfiguracaoTeclaAtalho();
		configTeclaAtalho.setAcao(this);
		configTeclaAtalho.setCondicao(JComponent.WHEN_IN_FOCUSED_WINDOW);
		configTeclaAtalho.setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.ALT_DOWN_MASK));
		configTeclaAtalho.setDicaTeclaAtalho("ALT+N");
		// Uses the same action name as ActionAbrirCadastroDeItens; only the key stroke differs.
		configTeclaAtalho.setNomeAcao("CADASTRAR_ITENS");
		return configTeclaAtalho;
	}
}
