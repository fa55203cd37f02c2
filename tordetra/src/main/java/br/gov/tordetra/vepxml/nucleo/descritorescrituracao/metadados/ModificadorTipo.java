/*
 * Carries a field's replacement type settings as one value: the constructor sets all nine fields
 * and the getters only read them. The valores map is kept by reference, so changes made through
 * getValores or to the caller's map show in this object.
 */
package br.gov.tordetra.vepxml.nucleo.descritorescrituracao.metadados;

import java.io.Serializable;
import java.util.LinkedHashMap;

/** Troca do tipo/formato de um campo decidida em tempo de execução (tabelas dinâmicas). */
public class ModificadorTipo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final EnumTipoCampo tipo;
	private final boolean tamanhoFixo;
	private final int tamanho;
	private final int decimais;
	private final boolean obrigatorio;
	private final String mascara;
	/**
	 * Insertion-ordered, so codes keep the order in which they were put.
	 */
	private final LinkedHashMap<String, String> valores;
	private final String ordemValores;
	private final String codFormato;

	/**
	 * Argument order differs from field order: obrigatorio comes second and tamanhoFixo fifth, so
	 * swapping the two booleans still compiles.
	 */
	public ModificadorTipo(EnumTipoCampo tipo, boolean obrigatorio, int tamanho, int decimais, boolean tamanhoFixo,
			String mascara, LinkedHashMap<String, String> valores, String ordemValores, String codFormato) {
		this.tipo = tipo;
		this.tamanhoFixo = tamanhoFixo;
		this.tamanho = tamanho;
		this.decimais = decimais;
		this.obrigatorio = obrigatorio;
		this.mascara = mascara;
		this.valores = valores;
		this.ordemValores = ordemValores;
		this.codFormato = codFormato;
	}

	public EnumTipoCampo getTipo() {
		return tipo;
	}

	public boolean isTamanhoFixo() {
		return tamanhoFixo;
	}

	public int getTamanho() {
		return tamanho;
	}

	public int getDecimais() {
		return decimais;
	}

	public boolean isObrigatorio() {
		return obrigatorio;
	}

	public String getMascara() {
		return mascara;
	}

	public LinkedHashMap<String, String> getValores() {
		return valores;
	}

	public String getOrdemValores() {
		return ordemValores;
	}

	public String getCodFormato() {
		return codFormato;
	}
}
