package br.gov.tordetra.vepxml.validador.entidades;

import java.io.Serializable;

/** Um bloco do arquivo escolhido para importação: a letra, a posição no descritor e onde começa no arquivo. */
public class BlocoAImportar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The block letter, used only by toString here.
	 */
	private Character bloco;
	/**
	 * null: the block matches no record type and is left out of the index list of
	 * CoordenadorImportacaoBlocos.
	 */
	private Integer indiceNoDescritor;
	private long numeroLinhaAbertura;
	/**
	 * 0 (the default) means not informed. The block is then looked for from the reader's current
	 * position instead of seeking.
	 */
	private long offsetAbertura;

	public BlocoAImportar() {
	}

	public Character getBloco() {
		return bloco;
	}

	public void setBloco(Character bloco) {
		this.bloco = bloco;
	}

	public Integer getIndiceNoDescritor() {
		return indiceNoDescritor;
	}

	public void setIndiceNoDescritor(Integer indiceNoDescritor) {
		this.indiceNoDescritor = indiceNoDescritor;
	}

	/** Linha do registro de abertura do bloco. */
	public long getNumeroLinhaAbertura() {
		return numeroLinhaAbertura;
	}

	public void setNumeroLinhaAbertura(long numeroLinhaAbertura) {
		this.numeroLinhaAbertura = numeroLinhaAbertura;
	}

	/** Posição em bytes do registro de abertura do bloco. */
	public long getOffsetAbertura() {
		return offsetAbertura;
	}

	public void setOffsetAbertura(long offsetAbertura) {
		this.offsetAbertura = offsetAbertura;
	}

	@Override
	public String toString() {
		return "Bloco " + bloco + " (índice " + indiceNoDescritor + ", linha " + numeroLinhaAbertura + ")";
	}
}
