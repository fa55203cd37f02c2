package br.gov.tordetra.comum.dominio.entidade.transmissao;

/** Uma linha (registro) do arquivo de recibo. */
public interface Registro {

	/** O conteúdo do registro, sem o CRC final nem o fim de linha. */
	byte[] getConteudoSemCRC();
}
