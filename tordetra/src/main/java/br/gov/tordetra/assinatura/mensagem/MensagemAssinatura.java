/*
 * Fixed texts of the signature module, one per constant, returned by getMensagem. Validators put
 * them into a result's error description, and ValidacaoArquivo uses one as an exception prefix.
 */
package br.gov.tordetra.assinatura.mensagem;

/** Mensagens do módulo de assinatura. */
public enum MensagemAssinatura {

	MSG_CERTIFICADO_ICPBRASIL("O certificado selecionado não pertence à cadeia da ICP-Brasil."),
	MSG_CERTIFICADO_ECPF("O certificado selecionado não é um e-CPF nem um e-CNPJ válido."),
	MSG_CERTIFICADO_AUTENTICACAO_SERVIDOR("O certificado selecionado é de autenticação de servidor e não pode ser usado para assinar."),
	MSG_TAG_INVALIDO("A marca (tag) da assinatura é inválida."),
	/** Texto comparado literalmente pelos leitores de assinatura do fiscalpva. */
	MSG_HASH_INVALIDO("Hash do arquivo nao bate com assinatura"),
	/**
	 * ValidacaoArquivo puts this text, then a space, before the message of an IOException or
	 * ExcecaoAssinatura.
	 */
	MSG_ASSINATURA_INVALIDA("A assinatura digital é inválida.");

	private final String mensagem;

	MensagemAssinatura(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}
}
