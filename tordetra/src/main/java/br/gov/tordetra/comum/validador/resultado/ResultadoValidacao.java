/*
 * Carries the outcome of a validation or import back to the caller as independent mutable flags
 * and references, with no rules linking them. obterErros is the only logic: it flattens the error
 * map into one line of text per inconsistency.
 */
package br.gov.tordetra.comum.validador.resultado;

import java.util.List;
import java.util.Map;

import br.gov.tordetra.comum.dominio.entidade.IEscrituracao;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

/** O resultado de uma validação ou importação: validade, cancelamento, sessão e erros por chave. */
public class ResultadoValidacao {

	private boolean valido;

	private boolean importado;

	private boolean importadoComErrosQ;

	private boolean usuarioCancelou;

	private String nomePersistencia;

	private IEscrituracao escrituracao;

	private SessaoVep sessao;

	/**
	 * May be null, and any key may map to null. obterErros skips both cases instead of failing.
	 */
	private Map<String, List<Inconsistencia>> mapErros;

	public boolean isValido() {
		return valido;
	}

	public void setValido(boolean valido) {
		this.valido = valido;
	}

	public boolean isImportado() {
		return importado;
	}

	public void setImportado(boolean importado) {
		this.importado = importado;
	}

	/** true se a importação terminou com erros no bloco Q. */
	public boolean isImportadoComErrosQ() {
		return importadoComErrosQ;
	}

	public void setImportadoComErrosQ(boolean importadoComErrosQ) {
		this.importadoComErrosQ = importadoComErrosQ;
	}

	public boolean getUsuarioCancelou() {
		return usuarioCancelou;
	}

	public void setUsuarioCancelou(boolean usuarioCancelou) {
		this.usuarioCancelou = usuarioCancelou;
	}

	public String getNomePersistencia() {
		return nomePersistencia;
	}

	public void setNomePersistencia(String nomePersistencia) {
		this.nomePersistencia = nomePersistencia;
	}

	public IEscrituracao getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(IEscrituracao escrituracao) {
		this.escrituracao = escrituracao;
	}

	public SessaoVep getSessao() {
		return sessao;
	}

	public void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

	/**
	 * Returns the stored map itself rather than a copy, so the caller's edits show up in later
	 * obterErros output.
	 */
	public Map<String, List<Inconsistencia>> getMapErros() {
		return mapErros;
	}

	public void setMapErros(Map<String, List<Inconsistencia>> mapErros) {
		this.mapErros = mapErros;
	}

	/** Os erros em texto, um por linha: registro, campo e identificador da mensagem. */
	public String obterErros() {
		StringBuilder sb = new StringBuilder();
		if (mapErros == null) {
			// With no map at all the result is an empty string, not an exception.
			return "";
		}
		for (Map.Entry<String, List<Inconsistencia>> entrada : mapErros.entrySet()) {
			if (entrada.getValue() == null) {
				continue;
			}
			for (Inconsistencia i : entrada.getValue()) {
				// Each inconsistency repeats its map key, so a key with three entries prints three
				// lines. Example: key "K" with registro "R", no campo and identificador "E1" gives
				// "K: registro R E1" plus a newline.
				sb.append(entrada.getKey()).append(": ");
				if (i.getNomeRegistro() != null) {
					sb.append("registro ").append(i.getNomeRegistro()).append(' ');
				}
				if (i.getIdentificadorCampo() != null) {
					sb.append("campo ").append(i.getIdentificadorCampo()).append(' ');
				}
				sb.append(i.getIdentificador()).append('\n');
			}
		}
		// Any non-empty result ends with a newline. When every list is empty or null the result is
		// "".
		return sb.toString();
	}
}
