/*
 * Keeps the validator's default message texts in a static table keyed by message id. The table is
 * filled once when the class loads and only read afterwards. The private constructor means the
 * class is used only through its static lookup.
 */
package br.gov.tordetra.vepxml.validador.mensagem;

import java.util.HashMap;
import java.util.Map;

/**
 * Mensagens das regras do próprio validador (ids usados nas inconsistências e o texto padrão de
 * cada um). getMensagem devolve o texto; um id desconhecido volta como veio.
 */
public class MensagensValidador {

	/**
	 * Filled only by the static block. Since the map is private, nothing else can add to it or
	 * change it.
	 */
	private static final Map<String, String> MENSAGENS = new HashMap<String, String>();

	static {
		MENSAGENS.put("MSG_VALIDA_DATA", "Data inválida.");
		MENSAGENS.put("MSG_DATA_VALIDA_ANO_ZERADO", "Data inválida: o ano não pode ser 0000.");
		MENSAGENS.put("MSG_VALIDA_CNPJ", "CNPJ inválido.");
		MENSAGENS.put("MSG_VALIDA_CPF", "CPF inválido.");
		MENSAGENS.put("MSG_VALIDA_IE", "Inscrição estadual inválida para a UF.");
		MENSAGENS.put("MSG_VALIDA_NIRE", "NIRE inválido.");
		MENSAGENS.put("MSG_VALIDA_SUFRAMA", "Inscrição na SUFRAMA inválida.");
		MENSAGENS.put("MSG_VALIDA_EMAIL", "Endereço de e-mail inválido.");
		MENSAGENS.put("MSG_ERRO_TIPO_CAMPO", "O conteúdo do campo não corresponde ao seu tipo.");
		MENSAGENS.put("MSG_ERRO_TAMANHO_CAMPO", "O tamanho do campo é inválido.");
		MENSAGENS.put("MSG_VALORES_VALIDOS_INVALIDO", "O valor informado não está entre os valores válidos do campo.");
		// Same text as MSG_VALORES_VALIDOS_INVALIDO under a separate id. The *_IMPORTACAO pair
		// further down does the same for the required-field message.
		MENSAGENS.put("MSG_VALORES_VALIDOS_IMPORTACAO", "O valor informado não está entre os valores válidos do campo.");
		MENSAGENS.put("MSG_CAMPO_OBRIGATORIO", "Campo obrigatório não preenchido, ou preenchido quando não deveria.");
		MENSAGENS.put("MSG_CAMPO_OBRIGATORIO_IMPORTACAO", "Campo obrigatório não preenchido, ou preenchido quando não deveria.");
		MENSAGENS.put("MSG_OCORRENCIA_POR_PAI_INVALIDA", "O registro só pode ocorrer uma vez para cada registro pai.");
		MENSAGENS.put("MSG_OCORRENCIA_POR_ARQUIVO_INVALIDA", "O registro só pode ocorrer uma vez no arquivo.");
		MENSAGENS.put("MSG_ERRO_QUANTIDADE_CAMPOS_INVALIDA", "A quantidade de campos do registro é inválida.");
		MENSAGENS.put("MSG_REGISTRO_INVALIDO", "A linha não é um registro válido do leiaute.");
		MENSAGENS.put("MSG_REGISTRO_OBRIGATORIO", "Registro obrigatório não informado.");
		MENSAGENS.put("MSG_REGISTRO_NAO_DEVE_EXISTIR", "O registro não deve ser informado.");
	}

	private MensagensValidador() {
	}

	/** O texto da mensagem; o próprio id quando não há texto para ele. */
	public static String getMensagem(String idMensagem) {
		// For example, "MSG_VALIDA_CPF" gives "CPF inválido." and an unmapped "MSG_X" gives
		// "MSG_X". A null id finds no entry and returns null.
		String texto = MENSAGENS.get(idMensagem);
		return texto != null ? texto : idMensagem;
	}
}
