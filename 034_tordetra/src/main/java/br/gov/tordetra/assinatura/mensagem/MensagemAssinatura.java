package br.gov.tordetra.assinatura.mensagem;

/** Mensagens do módulo de assinatura. */
public enum MensagemAssinatura {

	MSG_CERTIFICADO_ICPBRASIL("O certificado selecionado não pertence à cadeia da ICP-Brasil."),
	MSG_CERTIFICADO_ECPF("O certificado selecionado não é um e-CPF nem um e-CNPJ válido."),
	MSG_CERTIFICADO_AUTENTICACAO_SERVIDOR("O certificado selecionado é de autenticação de servidor e não pode ser usado para assinar."),
	MSG_TAG_INVALIDO("A marca (tag) da assinatura é inválida."),
	MSG_HASH_INVALIDO("O arquivo foi modificado após a assinatura: o hash assinado não confere."),
	MSG_ASSINATURA_INVALIDA("A assinatura digital é inválida.");

	private final String mensagem;

	MensagemAssinatura(String mensagem) {
		this.mensagem = mensagem;
	}

	public String getMensagem() {
		return mensagem;
	}
}
