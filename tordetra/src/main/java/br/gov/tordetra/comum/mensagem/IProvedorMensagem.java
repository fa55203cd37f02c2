package br.gov.tordetra.comum.mensagem;

import java.util.List;

/** Fonte de textos para o usuário: uma mensagem fixa, ou uma mensagem por identificador e parâmetros. */
public interface IProvedorMensagem {

	/** O texto da mensagem, com eventuais %s ainda não preenchidos. */
	String getMensagem();

	/** O texto da mensagem de identificador idMsg, preenchido com os parâmetros na ordem dada. */
	String getMensagem(String idMsg, List<String> paramsMsg);

	/** Como getMensagem(idMsg, paramsMsg), sem as marcas HTML. */
	default String getMensagemSemTagsHtml(String idMsg, List<String> paramsMsg) {
		String mensagem = getMensagem(idMsg, paramsMsg);
		// A null message passes through. Everything from a "<" to the next ">" is removed, so
		// "a<b>c" becomes "ac"; a "<" with no closing ">" stays.
		return mensagem == null ? null : mensagem.replaceAll("<[^>]*>", "");
	}
}
