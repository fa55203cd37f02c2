/*
 * Extends the button panel so each button described in the record metadata is built once through
 * the object factory, wired to an action that knows the parent record panel, and cached by id in
 * botoesDefinidosNoXml. disparaBotaoRelacao reuses that cache to click the first configured button
 * from code, running its action exactly as a user click would.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import br.gov.tordetra.vepxml.edicao.controller.action.IActionEdicao;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.edicao.view.painel.IPainelExibirRegistro;
import br.gov.tordetra.vepxml.edicao.view.painel.PainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

import java.util.List;

import javax.swing.ImageIcon;

public class PainelBotoesLancamentos extends PainelBotoes{
	

	private static final long serialVersionUID = -2847987565648568613L;
	
	protected static String [] opcoes = {"BOTAO_RELACIONAMENTOS_M300"};

	
	
	public PainelBotoesLancamentos(MetadadosRegistro metadadosRegistro,
			FabricaObjetosVep fabricaObjetos,
			IPainelExibirRegistro painelExibirRegistroPai) {
		
		super(metadadosRegistro, fabricaObjetos, painelExibirRegistroPai);
	}
	
	
	/**
	 * On a cache miss the icon is loaded from the classpath resource named in the metadata, and
	 * the factory creates both the button and its action. The action's shortcut configuration is
	 * registered, and the button is stored so later calls with the same id return the same
	 * instance.
	 */
	@Override
	public JButtonVepAbstrato getBotaoDefinidoNoXml(MetadadosEdicaoBotaoPainelBotoes botao) {
		JButtonVepAbstrato btnDefinidoNoXml = (JButtonVepAbstrato) botoesDefinidosNoXml.get(botao.getId());
		if(btnDefinidoNoXml == null) {
			ImageIcon icone = new ImageIcon(getClass().getResource(botao.getIcone()));
			btnDefinidoNoXml = (JButtonVepAbstrato) fabricaObjetos.getInstancia(botao);
			btnDefinidoNoXml.setText(botao.getTexto());
			btnDefinidoNoXml.setIcon(icone);
			btnDefinidoNoXml.setPainelExibicaoRegistro(painelExibirRegistroPai);
			
			IActionEdicao action = (IActionEdicao) fabricaObjetos.getInstancia(botao.getAction());
			action.setPainelExibirRegistro(painelExibirRegistroPai);
			btnDefinidoNoXml.addActionListener(action);
			botoesDefinidosNoXml.put(botao.getId(), btnDefinidoNoXml);
			configuracoesTeclasAtalho.add(action.getConfiguracaoTeclaAtalho());
			
			// The tooltip is HTML; when the action has a shortcut configuration, a line break and
			// its hint are appended, otherwise nothing is added.
			String dicaAtalho = action.getConfiguracaoTeclaAtalho() != null ? "<br>Tecla de Atalho: "+ action.getConfiguracaoTeclaAtalho().getDicaTeclaAtalho() : "";
			btnDefinidoNoXml.setToolTipText("<html>"+ botao.getTooltip() + dicaAtalho);
		}
		return btnDefinidoNoXml;
	}
	

	/**
	 * Dispara a action do primeiro botão definido no painel de botões do registro.
	 * O idRelacao recebido não é utilizado.
	 */
	public void disparaBotaoRelacao(int idRelacao ) {
		
		List<MetadadosEdicaoBotaoPainelBotoes> botoes = metadadosRegistro.getMetadadosEdicaoRegistro().getMetadadosEdicaoPainelBotoes().getBotoes();
		MetadadosEdicaoBotaoPainelBotoes botao = botoes.get(0);
		// doClick fires the action listener attached in getBotaoDefinidoNoXml; an empty button
		// list makes get(0) throw IndexOutOfBoundsException.
		getBotaoDefinidoNoXml(botao).doClick();
	}
	
	
}
