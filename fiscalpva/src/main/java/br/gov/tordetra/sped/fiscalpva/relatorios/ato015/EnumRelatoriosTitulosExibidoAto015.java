/*
 * Lists the report titles shown to the user, and gives each constant an in-memory cache of filled
 * JasperPrint results. Entries are keyed by the search parameter's hashCode, or by 0 for reports
 * without a parameter. Caching works only when the cacheReport property reads true as the enum
 * initializes; otherwise the store and clear methods do nothing and the fetch methods return null.
 * Each constant also carries a flag that says whether document details are shown.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato015;

import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

public enum EnumRelatoriosTitulosExibidoAto015 implements IRelatoriosTitulosExibido{


	RESSARCIMENTO_RESTITUICAO_ESTORNO("ressarcRestituicaoEstorno", " Relatório de Ressarcimento/Restituição ST/Estorno de complemento e Complemento/Estorno de ressarcimento/Estorno de restituição ST");


	private String id;
	private String titulo;
	/**
	 * Read once in the constructor; stays false if the properties file can't be loaded.
	 */
	private boolean ativado = false;
	/**
	 * Keys are hash codes, not the parameters themselves, so two parameters with the same hashCode
	 * map to the same entry.
	 */
	private HashMap<Integer, JasperPrint> cache;
	/**
	 * Enum constants exist once per class loader, so a value set by one caller is seen by every
	 * later caller.
	 */
	private boolean exibirDetalheDocumentos;

	EnumRelatoriosTitulosExibidoAto015(String id, String titulo){
		this.id = id;
		this.titulo = titulo;
		Properties properties = new Properties();
		try {
			// The relative path resolves against the process working directory. Boolean(String)
			// yields true only for "true" in any letter case, so a missing property gives false.
			properties.load(new FileInputStream("configuracoes/spedfiscal.properties"));
			this.ativado = new Boolean(properties.getProperty("cacheReport"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The map is created even when caching is off; it then simply stays empty.
		this.cache = new HashMap<Integer, JasperPrint>();
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido#getId()
	 */
	public String getId() {
		return this.id;
	}

	/* (non-Javadoc)
	 * @see br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido#getTitulo()
	 */
	public String getTitulo() {
		return this.titulo;
	}

	public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint) {
		if(this.ativado) {
			this.cache.put(parametroPesquisa.hashCode(), jasperPrint);
		}
	}

	@Override
	public void guardarNoCache(JasperPrint jasperPrint) {
		if(this.ativado) {
			// Parameterless reports share the single key 0, and each store replaces the previous
			// entry.
			this.cache.put(0, jasperPrint);
		}
	}

	public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa) {
		// The containsKey check lets a missing entry and a disabled cache both return null.
		if(this.ativado && this.cache.containsKey(parametroPesquisa.hashCode())){
			return this.cache.get(parametroPesquisa.hashCode());
		}
		return null;
	}

	public void setExibirDetalheDocumentos(boolean exibir){
		exibirDetalheDocumentos = exibir;
	}

	public boolean exibirDetalheDocumentos(){
		return exibirDetalheDocumentos;
	}

	public JasperPrint obterRelatorioDoCacheSemParametro() {
		if(this.ativado && this.cache.containsKey(0)){
			return this.cache.get(0);
		}
		return null;
	}

	public void limparRelatorioCache(ParametroPesquisa parametroPesquisa){
		if(this.ativado){
			int key = parametroPesquisa.hashCode();
			if(this.cache.containsKey(key)){
				this.cache.remove(key);
			}
		}
	}

	@Override
	public void limparRelatorioCacheSemParametro() {
		if(this.ativado){
			int key = 0;
			if(this.cache.containsKey(key)){
				this.cache.remove(key);
			}
		}
	}

	public void limparTodosRelatorioCache(){
		if(this.ativado){
			// When caching is off, the map was never filled, so skipping the clear loses nothing.
			this.cache.clear();
		}
	}

	/**
	 * This overload stores nothing, whether or not caching is on.
	 */
	@Override
	public void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint) {
	}

}
