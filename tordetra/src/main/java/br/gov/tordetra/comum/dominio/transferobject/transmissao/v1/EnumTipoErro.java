package br.gov.tordetra.comum.dominio.transferobject.transmissao.v1;

/** Gravidade de um erro devolvido pelo servidor na transmissão. */
public enum EnumTipoErro {
	/**
	 * Used when the server JSON has no tipo; see ErroValidacaoServer.obterMetadados.
	 */
	ERRO,
	AVISO
}
