/*
 * Keeps one lazily created shared instance that remembers, for each record-metadata id string, a
 * row number and a period string, plus a single last-period value. Callers reach it only through
 * getSingleton; limpar drops the instance, so the next getSingleton call starts with empty maps
 * and a null last period.
 */
package br.gov.tordetra.irpjpva.edicao.view.painel;

import java.util.HashMap;
import java.util.Map;

public class MemoriaNavegacaoDinamicos {
	private static MemoriaNavegacaoDinamicos singleton;

	private Map<String, Integer> linha;
	private Map<String, String> periodo;
	private String ultimoPeriodo;

	private MemoriaNavegacaoDinamicos() {
	}

	/**
	 * The maps are created here rather than in the constructor, so an instance obtained through
	 * this method always has non-null maps.
	 */
	public static MemoriaNavegacaoDinamicos getSingleton() {
		if(singleton == null) {
			singleton = new MemoriaNavegacaoDinamicos();
			singleton.linha = new HashMap<String, Integer>();
			singleton.periodo = new HashMap<String, String>();
			singleton.ultimoPeriodo = null;
		}
		return singleton;
	}

	/**
	 * Returns null for an id that was never stored.
	 */
	public Integer getLinha(String idMetadadosRegistro) {
		return linha.get(idMetadadosRegistro);
	}

	public void putLinha(String idMetadadosRegistro, Integer linha) {
		this.linha.put(idMetadadosRegistro, linha);
	}
	
	public String getPeriodo(String idMetadadosRegistro) {
		return periodo.get(idMetadadosRegistro);
	}

	public void putPeriodo(String idMetadadosRegistro, String periodo) {
		this.periodo.put(idMetadadosRegistro, periodo);
	}

	public String getUltimoPeriodo() {
		return ultimoPeriodo;
	}

	public void setUltimoPeriodo(String ultimoPeriodo) {
		this.ultimoPeriodo = ultimoPeriodo;
	}
	
	/**
	 * References obtained before this call still point at the old instance and its maps; only
	 * later getSingleton calls see fresh state.
	 */
	public static void limpar() {
		singleton = null;
	}
}
