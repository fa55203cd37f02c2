/*
 * Holds one code, message and severity reported by the server. It is built directly or from a JSON
 * object through obterMetadados, which leaves absent or null fields unset and defaults the type.
 */
package br.gov.tordetra.comum.dominio.transferobject.transmissao.v1;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Erro ou aviso devolvido pelo servidor ao receber uma escrituração. */
public class ErroValidacaoServer {

	private int codigo;
	private String mensagem;
	private EnumTipoErro tipo;

	public ErroValidacaoServer() {
	}

	public ErroValidacaoServer(int codigo, String mensagem, EnumTipoErro tipo) {
		this.codigo = codigo;
		this.mensagem = mensagem;
		this.tipo = tipo;
	}

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public EnumTipoErro getTipo() {
		return tipo;
	}

	public void setTipo(EnumTipoErro tipo) {
		this.tipo = tipo;
	}

	/**
	 * Lê um erro em JSON: {"codigo": 12, "descricao" (ou "mensagem"): "...", "tipo": "AVISO"}. Sem
	 * tipo, é um ERRO.
	 */
	public static ErroValidacaoServer obterMetadados(String json) {
		// Malformed JSON throws JsonSyntaxException, and a top level that is not an object throws
		// IllegalStateException.
		JsonObject objeto = JsonParser.parseString(json).getAsJsonObject();
		ErroValidacaoServer erro = new ErroValidacaoServer();
		JsonElement codigo = objeto.get("codigo");
		if (codigo != null && !codigo.isJsonNull()) {
			// A code that is not a number throws NumberFormatException.
			erro.setCodigo(codigo.getAsInt());
		}
		// Presence is tested with has, so "descricao": null still hides "mensagem" and leaves the
		// message null.
		JsonElement mensagem = objeto.has("descricao") ? objeto.get("descricao") : objeto.get("mensagem");
		if (mensagem != null && !mensagem.isJsonNull()) {
			erro.setMensagem(mensagem.getAsString());
		}
		JsonElement tipo = objeto.get("tipo");
		// The type is trimmed and upper-cased first, so " aviso " gives AVISO; any other name
		// throws IllegalArgumentException.
		erro.setTipo(tipo != null && !tipo.isJsonNull() ? EnumTipoErro.valueOf(tipo.getAsString().trim().toUpperCase())
				: EnumTipoErro.ERRO);
		return erro;
	}

	@Override
	public String toString() {
		// Unset fields print as null and 0.
		return tipo + " " + codigo + ": " + mensagem;
	}
}
