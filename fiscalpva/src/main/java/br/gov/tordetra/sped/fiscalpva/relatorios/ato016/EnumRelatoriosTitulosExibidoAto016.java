/*
 * Names the report shown to the user and its title, and keeps an optional in-memory cache of
 * filled reports for that constant. The cache is switched on only by the cacheReport property read
 * in the constructor. Entries are keyed by a search parameter's hashCode, or by 0 when no
 * parameter is involved. Every store, lookup and removal does nothing or returns null while the
 * cache is off. A display flag for document detail is also kept here.
 */
package br.gov.tordetra.sped.fiscalpva.relatorios.ato016;

import br.gov.tordetra.sped.fiscalpva.relatorios.IRelatoriosTitulosExibido;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato002.comun.entidades.ParametroPesquisa;
import br.gov.tordetra.sped.fiscalpva.relatorios.ato004.registroapuracao.entidades.IndicadorApuracaoICMSReg1900;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Enum EnumRelatoriosTitulosExibido Implementa os nomesdos relatórios e o título
 * do ATO 016 
 */
public enum EnumRelatoriosTitulosExibidoAto016 implements IRelatoriosTitulosExibido {

	OPERACOES_INSTRUMENTOS_PAGAMENTOS_ELETRONICOS(
			"operacoesInstrumentosPagamentosEletronicos",
			" Relatório de Operações com Instrumentos de Pagamentos Eletrônicos");

	private String id;

	private String titulo;
	
	/**
	 * Stays false unless the properties file is read and cacheReport is "true".
	 */
	private boolean ativado = false;
	
	/**
	 * Because every put is gated by the same flag as every read, the map stays empty while the
	 * cache is disabled.
	 */
	private HashMap<Integer, JasperPrint> cache;
	
	/**
	 * Defaults to false until setExibirDetalheDocumentos is called.
	 */
	private boolean exibirDetalheDocumentos;

	/**
	 * Construtor do ENUM que recebe como parâmetros o id e o title a ser
	 * exibido no relatório
	 */
	private EnumRelatoriosTitulosExibidoAto016(String id, String titulo) {
		this.id = id;
		this.titulo = titulo;
		Properties properties = new Properties();
		// The path is relative to the process working directory; try-with-resources closes the
		// stream even when loading fails.
		try (FileInputStream fIS = new FileInputStream("configuracoes/spedfiscal.properties")){
			properties.load(fIS);
			// Boolean parsing gives true only for "true" in any letter case; a missing property
			// yields null and so false.
			ativado = new Boolean(properties.getProperty("cacheReport"));
		} catch (IOException e) {
			// An unreadable file leaves caching disabled, and the constant is still created.
			e.printStackTrace();
		}

		cache = new HashMap<>();
	}

	/**
	 * Método responsável por retornar o id do relatório
	 */
	@Override
	public String getId() {
		return this.id;
	}

	/**
	 * Retorna o título a ser exibido relatório
	 */
	@Override
	public String getTitulo() {
		return this.titulo;
	}

	@Override
	public void guardarNoCache(IndicadorApuracaoICMSReg1900 indicadorApuracaoICMSReg1900, JasperPrint jasperPrint){
	}

	@Override
	public void guardarNoCache(ParametroPesquisa parametroPesquisa, JasperPrint jasperPrint) {
		if(ativado) {
			// Any later parameter with the same hashCode finds or replaces this entry, since the
			// parameter object itself is not stored.
			this.cache.put(parametroPesquisa.hashCode(), jasperPrint);
		}
	}
	
	@Override
	public void guardarNoCache(JasperPrint jasperPrint) {
		if(ativado) {
			// Key 0 holds the single parameterless report; storing again replaces it.
			this.cache.put(0, jasperPrint);
		}
	}

	@Override
	public JasperPrint obterRelatorioDoCache(ParametroPesquisa parametroPesquisa) {
		// Null means the cache is off or holds no entry, so the caller must build the report
		// again.
		if(ativado && cache.containsKey(parametroPesquisa.hashCode())) {
			return this.cache.get(parametroPesquisa.hashCode());
		}
		return null;
	}
	
	public void setExibirDetalheDocumentos(boolean b) {
		this.exibirDetalheDocumentos = b;		
	}
	
	public boolean exibirDetalheDocumentos() {
		return this.exibirDetalheDocumentos;
	}

	@Override
	public JasperPrint obterRelatorioDoCacheSemParametro() {
		if(ativado && cache.containsKey(0)) {
			return this.cache.get(0);
		}
		return null;
	}

	@Override
	public void limparRelatorioCache(ParametroPesquisa parametroPesquisa){
		
		if(ativado) {
			// The key is computed the same way as in guardarNoCache, so this removes exactly the
			// entry that parameter stored.
			int key = parametroPesquisa.hashCode();
			if(cache.containsKey(key)) {
				cache.remove(key);
			}
		}
		
	}

	@Override
	public void limparRelatorioCacheSemParametro(){
		if(ativado) {
			int key = 0;
			if(cache.containsKey(key)) {
				cache.remove(key);
			}
		}
	}

	@Override
	public void limparTodosRelatorioCache(){
		// Clearing is skipped when disabled because the map can only be empty then.
		if(ativado) {
			cache.clear();
		}
	}
	
}
