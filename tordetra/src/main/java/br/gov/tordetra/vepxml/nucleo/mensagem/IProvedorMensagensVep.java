package br.gov.tordetra.vepxml.nucleo.mensagem;

import java.util.List;

/** Fonte dos textos das mensagens de validação, pelo identificador. */
public interface IProvedorMensagensVep {

	/** O texto da mensagem idMensagem, ou null se não existir. */
	String getMensagem(String idMensagem);

	/** O texto da mensagem idMensagem com {0}, {1}... (ou %s, na ordem) trocados pelos parâmetros. */
	String getMensagem(String idMensagem, List<String> parametros);
}
