/*
 * Gives each displayed report a title and an in-memory store of filled JasperPrint results. Each
 * constant reads configuracoes/spedfiscal.properties when it is built, and its store works only if
 * cacheReport there is true. Otherwise every put, get and remove does nothing and lookups return
 * null. Entries are keyed by the hashCode of a ParametroPesquisa or an
 * IndicadorApuracaoICMSReg1900, or by 0 for the parameterless methods, all in one map per
 * constant.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato004;

import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

public enum EnumRelatoriosTitulosExibidoAto004 implements IRelatoriosTitulosExibido {

	CIAP("relatorioCiap", "REGISTROS FISCAIS DE CONTROLE DE CRÉDITOS DE ICMS DO ATIVO PERMANENTE - CIAP"),
	ICMS_IF("relatorioCiap", "REGISTROS FISCAIS DA APURAÇÃO DO ICMS - OUTRAS APURAÇÕES");
	
	private String id;
	private String titulo;
	private boolean ativado = false;
	private HashMap<Integer, JasperPrint> cache;
	/**
	 * This display flag has no effect on caching. As enum state, a value set here is seen by every
	 * user of the constant.
	 */
	private boolean exibirDetalheDocumentos;

	private EnumRelatoriosTitulosExibidoAto004(String id, String titulo) {
		this.id = id;
		this.titulo = titulo;
		
		// O cache so fica ativo quando a propriedade cacheReport estiver habilitada
		Properties properties = new Properties();
		// The path is relative to the process's working directory and is read once per constant
		// when the enum class initializes. If the file is missing or unreadable, the code only
		// prints the stack trace and leaves ativado false.
		try (FileInputStream entrada = new FileInputStream("configuracoes/spedfiscal.properties")) {
			properties.load(entrada);
			// new Boolean(String) is true only for "true" in any letter case, so a missing
			// property (null) or a value like "yes" leaves the cache off.
			this.ativado = new Boolean(properties.getProperty("cacheReport"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		this.cache = new HashMap<Integer, JasperPrint>();
	}
	
	public void setExibirDetalheDocumentos(boolean b) {
		this.exibirDetalheDocumentos = b;
	}

	public boolean exibirDetalheDocumentos() {
		return exibirDetalheDocumentos;
	}
	
	public String getId(){
		return id;
	}
	
	public String getTitulo(){
		return titulo;
	}
	
	public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint) {
		if (this.ativado) {
			cache.put(parametroPesquisa.hashCode(), jasperPrint);
		}
	}
	
	public void guardarNoCache(IndicadorApuracaoICMSReg1900 corpoRel, JasperPrint jasperPrint) {
		if (this.ativado) {
			cache.put(corpoRel.hashCode(), jasperPrint);
		}
	}
	
	@Override
	public void guardarNoCache(JasperPrint jasperPrint) {
		if (this.ativado) {
			cache.put(0, jasperPrint);
		}
	}
	
	
	public JasperPrint obterRelatorioDoCache(IndicadorApuracaoICMSReg1900 corpoRel) {
		if (this.ativado) {
			if (cache.containsKey(corpoRel.hashCode())) {
				return cache.get(corpoRel.hashCode());
			}
		}
		return null;
	}
	
	public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa) {
		if (this.ativado) {
			if (cache.containsKey(parametroPesquisa.hashCode())) {
				return cache.get(parametroPesquisa.hashCode());
			}
		}
		return null;
	}
	
	@Override
	public JasperPrint obterRelatorioDoCacheSemParametro() {
		if (this.ativado) {
			if (cache.containsKey(0)) {
				return cache.get(0);
			}
		}
		return null;
	}
	
	public void limparRelatorioCache(IndicadorApuracaoICMSReg1900 corpoRel) {
		if (this.ativado) {
			int key = corpoRel.hashCode();
			if (cache.containsKey(key)) {
				cache.remove(key);
			}
		}
	}
	
	public void limparRelatorioCache(ParametroPesquisa parametroPesquisa) {
		if (this.ativado) {
			int key = parametroPesquisa.hashCode();
			if (cache.containsKey(key)) {
				cache.remove(key);
			}
		}
	}
	
	@Override
	public void limparRelatorioCacheSemParametro() {
		if (this.ativado) {
			int key = 0;
			if (cache.containsKey(key)) {
				cache.remove(key);
			}
		}
	}
	
	@Override
	public void limparTodosRelatorioCache() {
		// When caching is disabled the map is already empty, because nothing was ever stored in
		// it.
		if (this.ativado) {
			cache.clear();
		}
	}
}
