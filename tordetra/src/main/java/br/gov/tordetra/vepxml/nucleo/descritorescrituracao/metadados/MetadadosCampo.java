/*
 * Holds the layout metadata of one record field. Identity, type, length and decimal places are
 * fixed at construction. Position, mask, requiredness and the attached edit, valid-value and
 * validator metadata are set afterwards. A field with no declared requiredness stays FACULTATIVO.
 * MetadadosRegistro.addMetadados sets the position when the field is appended to a record.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Um campo de um registro no leiaute: tipo, tamanho, casas decimais, obrigatoriedade, edição. */
public class MetadadosCampo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;
	private final String rotulo;
	private final String descricao;
	private final EnumTipoCampo tipo;
	private final int tamanho;
	private final int casasDecimais;
	/** Índice do campo no registro (o campo REG é o 0). */
	private int posicao;
	private boolean tamanhoFixo;
	private String mascara;
	/** Os valores válidos vêm de fora do descritor (tabela externa). */
	private boolean definicaoExterna;
	private EnumTipoObrigatoriedadeCampo obrigatoriedade = EnumTipoObrigatoriedadeCampo.FACULTATIVO;
	/**
	 * Extra descriptor attributes keyed by name, each with its array of values; the LinkedHashMap
	 * keeps them in insertion order.
	 */
	private final Map<String, String[]> outros = new LinkedHashMap<>();
	private MetadadosValorValido metadadosValorValido;
	private MetadadosEdicaoCampo metadadosEdicao;
	private final List<MetadadosValidador> metadadosValidadores = new ArrayList<>();
	private ModificadorTipo modificadorTipo;

	public MetadadosCampo(String id, String rotulo, String descricao, EnumTipoCampo tipo, int tamanho, int casasDecimais) {
		this.id = id;
		this.rotulo = rotulo;
		this.descricao = descricao;
		this.tipo = tipo;
		this.tamanho = tamanho;
		this.casasDecimais = casasDecimais;
	}

	public String getId() {
		return id;
	}

	public String getRotulo() {
		return rotulo;
	}

	public String getDescricao() {
		return descricao;
	}

	/**
	 * Always returns the type given to the constructor; it does not consult modificadorTipo, so
	 * callers that honour a runtime type change must check getModificadorTipo themselves.
	 */
	public EnumTipoCampo getTipo() {
		return tipo;
	}

	public int getTamanho() {
		return tamanho;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public int getPosicao() {
		return posicao;
	}

	/**
	 * MetadadosRegistro.addMetadados sets this to the number of fields already in the record plus
	 * one, so the third field added gets 3; setting it elsewhere breaks that numbering.
	 */
	public void setPosicao(int posicao) {
		this.posicao = posicao;
	}

	public boolean isTamanhoFixo() {
		return tamanhoFixo;
	}

	public void setTamanhoFixo(boolean tamanhoFixo) {
		this.tamanhoFixo = tamanhoFixo;
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

	public boolean isDefinicaoExterna() {
		return definicaoExterna;
	}

	public void setDefinicaoExterna(boolean definicaoExterna) {
		this.definicaoExterna = definicaoExterna;
	}

	public EnumTipoObrigatoriedadeCampo getObrigatoriedade() {
		return obrigatoriedade;
	}

	public void setObrigatoriedade(EnumTipoObrigatoriedadeCampo obrigatoriedade) {
		this.obrigatoriedade = obrigatoriedade;
	}

	/**
	 * Returns the live map, so descriptor readers add attributes through it.
	 */
	public Map<String, String[]> getOutros() {
		return outros;
	}

	public MetadadosValorValido getMetadadosValorValido() {
		return metadadosValorValido;
	}

	public MetadadosEdicaoCampo getMetadadosEdicao() {
		return metadadosEdicao;
	}

	public List<MetadadosValidador> getMetadadosValidadores() {
		return metadadosValidadores;
	}

	public ModificadorTipo getModificadorTipo() {
		return modificadorTipo;
	}

	/** Troca (ou, com null, desfaz a troca) do tipo do campo em tempo de execução. */
	public void setModificadorTipo(ModificadorTipo modificadorTipo) {
		this.modificadorTipo = modificadorTipo;
	}

	/**
	 * The overload is chosen by argument type: edit and valid-value metadata replace any earlier
	 * value, while each validator is appended to the list.
	 */
	public void addMetadados(MetadadosEdicaoCampo metadadosEdicao) {
		this.metadadosEdicao = metadadosEdicao;
	}

	public void addMetadados(MetadadosValorValido metadadosValorValido) {
		this.metadadosValorValido = metadadosValorValido;
	}

	public void addMetadados(MetadadosValidador metadadosValidador) {
		this.metadadosValidadores.add(metadadosValidador);
	}

	/**
	 * Returns only the id, so lists and logs show fields by their id.
	 */
	@Override
	public String toString() {
		return id;
	}
}
