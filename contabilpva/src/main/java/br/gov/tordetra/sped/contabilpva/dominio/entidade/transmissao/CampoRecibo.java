package br.gov.tordetra.sped.contabilpva.dominio.entidade.transmissao;

import br.gov.tordetra.comum.dominio.entidade.transmissao.Registro;

/**
 * Campo de posição e tamanho fixos dentro do conteúdo de um registro do recibo.
 */
public class CampoRecibo {
	// Índice do byte inicial do campo dentro do conteúdo do registro.
	private int _inicio;
	private int _tamanho;

	public CampoRecibo(int tamanho) {
		_inicio = 0;
		_tamanho = tamanho;
	}

	/**
	 * Places this field right after the previous one, e.g. previous at 0 with size 2 gives start
	 * 2.
	 */
	public CampoRecibo(int tamanho, CampoRecibo anterior) {
		_inicio = anterior._inicio + anterior._tamanho;
		_tamanho = tamanho;
	}

	public String getValor(Registro registro) {
		String valor = Conversoes.stringFromBytes(registro.getConteudoSemCRC(), _inicio, _tamanho);

		return valor;
	}

	/**
	 * Unlike getValor, this does not clamp: a field running past the content throws
	 * IndexOutOfBoundsException.
	 */
	public byte[] getValorComoBytes(Registro registro) {
		byte[] valor = new byte[_tamanho];
		System.arraycopy(registro.getConteudoSemCRC(), _inicio, valor, 0, valor.length);
		return valor;
	}

	/**
	 * Redefine o tamanho esperado do conteúdo do campo.
	 */
	public void setTamanho(int tamanho) {
		_tamanho = tamanho;
	}
}
