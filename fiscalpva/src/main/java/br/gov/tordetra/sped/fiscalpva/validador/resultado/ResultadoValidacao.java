/*
 * Holds the outcome of validating a fiscal bookkeeping file. It records flags for validity, import
 * and user cancellation, a persistence name, the resulting EscrituracaoFiscal, the SessaoVep, and
 * inconsistencies grouped by a string key. The accessors do no checking. The booleans start false
 * and the references start null until set.
 */
package br.gov.tordetra.sped.fiscalpva.validador.resultado;

import br.gov.tordetra.sped.fiscalpva.dominio.entidades.EscrituracaoFiscal;
import br.gov.tordetra.vepxml.nucleo.sessao.SessaoVep;
import br.gov.tordetra.vepxml.validador.resultado.Inconsistencia;

import java.util.List;
import java.util.Map;

public class ResultadoValidacao {

	private boolean valido;
	private boolean importado;
	private String nomePersistencia;
	private boolean usuarioCancelou;
	private EscrituracaoFiscal escrituracao;
	private SessaoVep sessao;
	/**
	 * Each key maps to a list of Inconsistencia. The getter returns this same map, so changes made
	 * by a caller alter this result.
	 */
	private Map<String, List<Inconsistencia>> mapErros;
	
	public boolean getUsuarioCancelou() {
		return usuarioCancelou;
	}

	public void setUsuarioCancelou(boolean usuarioCancelou) {
		this.usuarioCancelou = usuarioCancelou;
	}

	public EscrituracaoFiscal getEscrituracao() {
		return escrituracao;
	}

	public void setEscrituracao(EscrituracaoFiscal escrituracao) {
		this.escrituracao = escrituracao;
	}

	public SessaoVep getSessao() {
		return sessao;
	}

	public void setSessao(SessaoVep sessao) {
		this.sessao = sessao;
	}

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

	public String getNomePersistencia() {
		return nomePersistencia;
	}

	public void setNomePersistencia(String nomePersistencia) {
		this.nomePersistencia = nomePersistencia;
	}

	public Map<String, List<Inconsistencia>> getMapErros() {
		return mapErros;
	}

	public void setMapErros(Map<String, List<Inconsistencia>> mapErros) {
		this.mapErros = mapErros;
	}
	
}
