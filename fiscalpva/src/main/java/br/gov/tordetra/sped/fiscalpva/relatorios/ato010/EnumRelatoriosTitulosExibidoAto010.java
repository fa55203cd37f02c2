/*
 * Lists report titles shown to the user, each with an id, and gives every constant its own
 * in-memory cache of filled JasperPrint results. Each constant's constructor reads the cacheReport
 * property from configuracoes/spedfiscal.properties, a path relative to the working directory.
 * When that flag is off, every store, lookup and clear does nothing, and every lookup returns
 * null. Results tied to a ParametroPesquisa are keyed by its hashCode(). Results without a
 * parameter use key 0.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato010;

import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

public enum EnumRelatoriosTitulosExibidoAto010 implements IRelatoriosTitulosExibido{

	PRODUCAOESTOQUE("producaoEstoque", "RCPE - CONTROLE DA PRODUÇÃO E DO ESTOQUE"),
	RESPECTIVOCONSUMO("respectivoConsumo", "RCPE - CONTROLE DA PRODUÇÃO E DO RESPECTIVO CONSUMO"),
	MOVIMENTACAOINTERNA("movimentacaoInterna", "RCPE - CONTROLE DA MOVIMENTAÇÃO INTERNA"),
	CONSUMOESPECIFICOPADRAO("consumoEspecificoPadrao", "RCPE - CONSUMO ESPECÍFICO PADRONIZADO"),
	
	DIFAL("diferencialAliquota", "Apuração do ICMS DIFERENCIAL DE ALÍQUOTA  - UF ORIGEM/DESTINO EC 87/15");
	
	private String id;
	private String titulo;
	/**
	 * Defaults to false and stays false when the properties file cannot be read.
	 */
	private boolean ativado = false;
	private HashMap<Integer, JasperPrint> cache;
	private boolean exibirDetalheDocumentos;


	/**
	 * Runs once for each constant during enum initialization, so the properties file is opened
	 * once per constant.
	 */
	EnumRelatoriosTitulosExibidoAto010(String id, String titulo) {
		this.id = id;
		this.titulo = titulo;
		// o uso do cache é definido pela propriedade cacheReport
		Properties properties = new Properties();
		try {
			properties.load(new FileInputStream("configuracoes/spedfiscal.properties"));
			// The value becomes true only for the text "true", ignoring case. A missing property
			// gives null, which yields false.
			ativado = (new Boolean(properties.getProperty("cacheReport"))).booleanValue();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The map is created even when caching is off, so the other methods never see a null map.
		cache = new HashMap<Integer, JasperPrint>();
	}

	public String getId() {
		return id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint){
		if (ativado) {
			// Only the hash code is stored as the key, so two parameters with equal hash codes use
			// the same slot, and the later put replaces the earlier one.
			cache.put(parametroPesquisa.hashCode(), jasperPrint);
		}
	}
	public void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint) {}
	
	public void guardarNoCache(JasperPrint jasperPrint){
		if (ativado) {
			// Key 0 is the parameterless slot. A ParametroPesquisa whose hashCode() is 0 maps to
			// this same entry.
			cache.put(0, jasperPrint);
		}
	}
	
	public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa){
		JasperPrint jasperPrint = null;
		// Returns null when caching is off or nothing is stored under that hash code.
		if (ativado && cache.containsKey(parametroPesquisa.hashCode())) {
			jasperPrint = cache.get(parametroPesquisa.hashCode());
		}
		return jasperPrint;
	}
	
	/**
	 * Plain flag with no link to the cache or the properties file.
	 */
	public void setExibirDetalheDocumentos(boolean b) {
		exibirDetalheDocumentos = b;		
	};
	public boolean exibirDetalheDocumentos() {
		return exibirDetalheDocumentos;		
	};
	
	public JasperPrint obterRelatorioDoCacheSemParametro() {
		JasperPrint jasperPrint = null;
		if (ativado && cache.containsKey(0)) {
			jasperPrint = cache.get(0);
		}
		return jasperPrint;
	}
	
	/**
	 * Removes only the entry under this parameter's hash code and leaves the others in place.
	 */
	public void limparRelatorioCache(ParametroPesquisa parametroPesquisa){
		if (ativado) {
			int key = parametroPesquisa.hashCode();
			if (cache.containsKey(key)) {
				cache.remove(key);
			}
		}
	}
	public void limparRelatorioCacheSemParametro(){
		if (ativado) {
			int key = 0;
			if (cache.containsKey(key)) {
				cache.remove(key);
			}
		}
		
	}
	/**
	 * When caching is off the map is already empty, because no put ever ran.
	 */
	public void limparTodosRelatorioCache() {
		if (ativado) {
			cache.clear();
		}
	}
}
