/*
 * Reads fixed-width text or bytes out of a record's content without CRC. Each field's start is
 * fixed when it is built, from the previous field's start plus size, so fields chained in order
 * lay a record out end to end.
 */
package br.gov.tordetra.comum.dominio.entidade.transmissao;

/** Campo de tamanho fixo de um registro do recibo; começa onde termina o campo anterior. */
public class CampoRecibo {

	private final int inicio;
	private int tamanho;

	public CampoRecibo(int tamanho) {
		this.inicio = 0;
		this.tamanho = tamanho;
	}

	public CampoRecibo(int tamanho, CampoRecibo anterior) {
		// Reads the previous field's size at this moment; a later setTamanho on that field does
		// not move this one.
		this.inicio = anterior.inicio + anterior.tamanho;
		this.tamanho = tamanho;
	}

	public String getValor(Registro registro) {
		return Conversoes.stringFromBytes(registro.getConteudoSemCRC(), inicio, tamanho);
	}

	public byte[] getValorComoBytes(Registro registro) {
		byte[] valor = new byte[tamanho];
		System.arraycopy(registro.getConteudoSemCRC(), inicio, valor, 0, valor.length);
		return valor;
	}

	public void setTamanho(int tamanho) {
		this.tamanho = tamanho;
	}
}
