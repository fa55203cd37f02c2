package br.gov.tordetra.vepxml.edicao.view.painel;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

import br.gov.tordetra.vepxml.edicao.controller.teclasatalho.ConfiguracaoTeclaAtalho;
import br.gov.tordetra.vepxml.edicao.view.botao.JButtonVepAbstrato;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosEdicaoBotaoPainelBotoes;
import br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados.MetadadosRegistro;
import br.gov.tordetra.vepxml.nucleo.fabricaobjetos.ioc.FabricaObjetosVep;

/** Barra de botões de um painel de registros: os botões padrão e os declarados no descritor. */
public class PainelBotoes extends JPanel {

	private static final long serialVersionUID = 1L;

	protected MetadadosRegistro metadadosRegistro;
	protected FabricaObjetosVep fabricaObjetos;
	protected IPainelExibirRegistro painelExibirRegistroPai;

	/** Botões declarados no descritor, pelo id do botão. */
	protected Map<Object, JButton> botoesDefinidosNoXml = new HashMap<Object, JButton>();

	/** Teclas de atalho das ações dos botões. */
	protected List<ConfiguracaoTeclaAtalho> configuracoesTeclasAtalho = new ArrayList<ConfiguracaoTeclaAtalho>();

	public PainelBotoes(MetadadosRegistro metadadosRegistro, FabricaObjetosVep fabricaObjetos,
			IPainelExibirRegistro painelExibirRegistroPai) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.metadadosRegistro = metadadosRegistro;
		this.fabricaObjetos = fabricaObjetos;
		this.painelExibirRegistroPai = painelExibirRegistroPai;
	}

	/** Teclas de atalho das ações dos botões do painel. */
	public List<ConfiguracaoTeclaAtalho> getConfiguracaoDasTeclasDeAtalho() {
		return configuracoesTeclasAtalho;
	}

	/** Botão declarado no descritor, criado na primeira vez com a sua ação. */
	public JButtonVepAbstrato getBotaoDefinidoNoXml(MetadadosEdicaoBotaoPainelBotoes botao) {
		throw new UnsupportedOperationException("TODO");
	}
}
