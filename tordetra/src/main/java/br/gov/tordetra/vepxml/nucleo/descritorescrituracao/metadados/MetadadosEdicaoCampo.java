/*
 * Describes how one field appears in the edit panel. Coordinates, width, component code, default
 * value and the label flag are fixed at construction. Visibility and enabled state have setters
 * and can change after loading. Extra attributes are kept in a sorted set.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

import br.gov.tordetra.vepxml.nucleo.entidade.RegistroOutro;

/** Como um campo aparece no painel de edição: visibilidade, posição, componente swixml. */
public class MetadadosEdicaoCampo implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean exibir;
	private boolean habilitado;
	private final int posicaoX;
	private final int posicaoY;
	private final int largura;
	/** Código do componente swixml (EnumComponentesSwixml). */
	private final String componente;
	private final String valorPadrao;
	private final boolean exibirRotulo;
	/**
	 * A TreeSet orders elements by natural ordering, so RegistroOutro must be comparable or the
	 * first add throws ClassCastException; elements equal under that ordering are kept once.
	 */
	private final Set<RegistroOutro> outros = new TreeSet<>();

	public MetadadosEdicaoCampo(boolean exibir, boolean habilitado, int posicaoX, int posicaoY, int largura,
			String componente, String valorPadrao, boolean exibirRotulo) {
		this.exibir = exibir;
		this.habilitado = habilitado;
		this.posicaoX = posicaoX;
		this.posicaoY = posicaoY;
		this.largura = largura;
		this.componente = componente;
		this.valorPadrao = valorPadrao;
		this.exibirRotulo = exibirRotulo;
	}

	public boolean isExibir() {
		return exibir;
	}

	public void setExibir(boolean exibir) {
		this.exibir = exibir;
	}

	public boolean isHabilitado() {
		return habilitado;
	}

	public void setHabilitado(boolean habilitado) {
		this.habilitado = habilitado;
	}

	public int getPosicaoX() {
		return posicaoX;
	}

	public int getPosicaoY() {
		return posicaoY;
	}

	public int getLargura() {
		return largura;
	}

	public String getComponente() {
		return componente;
	}

	public String getValorPadrao() {
		return valorPadrao;
	}

	public boolean isExibirRotulo() {
		return exibirRotulo;
	}

	/** Atributos adicionais da edição (por exemplo, itens de uma lista), ordenados pelo id. */
	public Set<RegistroOutro> getOutros() {
		return outros;
	}
}
