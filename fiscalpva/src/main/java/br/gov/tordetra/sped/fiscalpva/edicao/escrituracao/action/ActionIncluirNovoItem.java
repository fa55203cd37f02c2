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
	@Override
	public void actionPerformed(ActionEvent e) {

		// Saves the current item, then shows a blank item of the same type under the same parent,
		// so several items can be entered in a row.
		super.actionPerformed(e);
		Registro registroExibido = painelExibirRegistro.getRegistroExibido();
		MetadadosRegistro metadadosRegistro = registroExibido.getMetadadosRegistro();
		Registro registroItens = new Registro(registroExibido.getIdPai(), metadadosRegistro, true);
		painelExibirRegistro.exibirRegistro(registroItens, true);
	}

	// Mantém a janela aberta após salvar
	protected void fecharJanela(ActionEvent e) {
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
