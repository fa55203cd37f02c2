package br.gov.tordetra.ppgd.gui.swixml.componentes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.swixml.SwingTagLibrary;

import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Os tipos de componente de edição que o descritor nomeia pelo código, com a tag swixml e a classe
 * de cada um. A aplicação registra seus componentes customizados (códigos próprios) com
 * registrarComponenteCustomizado; todas as tags ficam conhecidas do swixml.
 */
public enum EnumComponentesSwixml implements IConfiguradorComponenteSwixml {

	TEXTO(1, "jEditAlfaSwixml", JEditAlfaSwixml.class),
	MASCARA(2, "jEditMascaraSwixml", JEditMascaraSwixml.class),
	INTEIRO(3, "jEditInteiroSwixml", JEditInteiroSwixml.class),
	DECIMAL(4, "jEditDecimalSwixml", JEditDecimalSwixml.class),
	MOEDA(5, "jEditMoedaSwixml", JEditMoedaSwixml.class),
	DATA(6, "jEditDataSwixml", JEditDataSwixml.class),
	DECIMAL_COM_SINAL(7, "jEditDecimalComSinalSwixml", JEditDecimalComSinalSwixml.class),
	COLECAO_TABULAR(8, "jEditColecaoTabularSwixml", JEditColecaoTabularSwixml.class),
	CODIGO(9, "jEditCodigoSwixml", JEditCodigoSwixml.class);

	/**
	 * Holds custom types in registration order, keyed by code. It is guarded by the class lock.
	 */
	private static final Map<Integer, ConfiguradorComponenteSwixml> CUSTOMIZADOS = new LinkedHashMap<>();

	static {
		// Standard tags are registered with swixml when the enum is initialised, before any custom
		// registration.
		for (EnumComponentesSwixml tipo : values()) {
			SwingTagLibrary.getInstance().registerTag(tipo.tag, tipo.classeComponente);
		}
	}

	private final int codigo;
	private final String tag;
	private final Class<?> classeComponente;

	EnumComponentesSwixml(int codigo, String tag, Class<?> classeComponente) {
		this.codigo = codigo;
		this.tag = tag;
		this.classeComponente = classeComponente;
	}

	@Override
	public int getCodigo() {
		return codigo;
	}

	public String getTag() {
		return tag;
	}

	public Class<?> getClasseComponente() {
		return classeComponente;
	}

	/** Formata o valor para exibição: com máscara em MASCARA, sem mudança nos outros tipos. */
	@Override
	public String formatarCampo(String valor, String mascara) {
		// A null value is displayed as an empty string for every type.
		if (valor == null) {
			return "";
		}
		if (this == MASCARA) {
			return UtilitariosString.aplicaMascara(mascara, UtilitariosString.retiraMascara(mascara, valor));
		}
		return valor;
	}

	/** O tipo padrão de código dado, ou null. */
	public static EnumComponentesSwixml getPorCodigo(int codigo) {
		for (EnumComponentesSwixml tipo : values()) {
			if (tipo.codigo == codigo) {
				return tipo;
			}
		}
		return null;
	}

	/** O tipo (padrão ou customizado) de código dado, ou null. */
	public static synchronized IConfiguradorComponenteSwixml getConfigurador(int codigo) {
		EnumComponentesSwixml padrao = getPorCodigo(codigo);
		// A standard type always wins over a custom entry with the same code.
		return padrao != null ? padrao : CUSTOMIZADOS.get(codigo);
	}

	/** Registra um componente customizado: seu código passa a valer no descritor e sua tag no swixml. */
	public static synchronized void registrarComponenteCustomizado(ConfiguradorComponenteSwixml configurador) {
		// Codes 1 to 9 belong to the standard types and are rejected here.
		if (getPorCodigo(configurador.getCodigo()) != null) {
			throw new IllegalArgumentException("Código de componente já usado por um tipo padrão: " + configurador.getCodigo());
		}
		// Registering an existing custom code again replaces the earlier entry.
		CUSTOMIZADOS.put(configurador.getCodigo(), configurador);
		// Without a tag or a class, the code is still known to the descriptor but swixml gets no
		// tag.
		if (configurador.getTag() != null && configurador.getClasseComponente() != null) {
			SwingTagLibrary.getInstance().registerTag(configurador.getTag(), configurador.getClasseComponente());
		}
	}

	public static synchronized ConfiguradorComponenteSwixml getComponenteCustomizado(int codigo) {
		return CUSTOMIZADOS.get(codigo);
	}

	public static synchronized Map<Integer, ConfiguradorComponenteSwixml> getComponentesCustomizados() {
		// Returns a snapshot, so later registrations do not appear in it.
		return Collections.unmodifiableMap(new LinkedHashMap<>(CUSTOMIZADOS));
	}
}
