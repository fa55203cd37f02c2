package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

/** Um botão do painel de botões de um registro na edição. */
public class MetadadosEdicaoBotaoPainelBotoes extends MetadadosObjeto {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String texto;
	private final String tooltip;
	private final String icone;
	/** Nome da classe da ação do botão. */
	private final String action;

	public MetadadosEdicaoBotaoPainelBotoes(String id, String texto, String tooltip, String icone, String action) {
		// With no separate button class, the action class name is also the class the object
		// factory builds, so getNomeClasse equals getAction. With the other constructor,
		// getNomeClasse returns classeBotao.
		this(id, texto, tooltip, icone, action, action);
	}

	/** Botão de classe própria (JButtonVepAbstrato), criado pela fábrica de objetos com esta classe. */
	public MetadadosEdicaoBotaoPainelBotoes(String id, String texto, String tooltip, String icone, String action, String classeBotao) {
		super(classeBotao);
		this.id = id;
		this.texto = texto;
		this.tooltip = tooltip;
		this.icone = icone;
		this.action = action;
	}

	public String getId() {
		return id;
	}

	public String getTexto() {
		return texto;
	}

	public String getTooltip() {
		return tooltip;
	}

	public String getIcone() {
		return icone;
	}

	public String getAction() {
		return action;
	}
}
