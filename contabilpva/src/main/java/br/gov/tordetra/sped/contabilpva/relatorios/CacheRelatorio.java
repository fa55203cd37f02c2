/*
 * Keeps generated JasperPrint reports in one process-wide JCS cache region so they can be reused
 * instead of rebuilt. The single instance, obtained through obterUnicaInstancia, configures the
 * JCS composite manager with the properties from loadProps and opens the "reportCacheTESTE"
 * region. The store, fetch and remove methods all build their key with obterChave from the hash of
 * the file without signature, the report's id and an optional search parameter. The ativado flag
 * gates each get, put, remove and clear. main is a standalone console run of JCS regions.
 */
package br.gov.tordetra.sped.contabilpva.relatorios;

import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;

import java.util.Properties;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.control.CompositeCacheManager;

/**
 * <p>
 * Classe para a criação do Cache de relatórios.<br/>Segue o padrão Singleton.
 * </p>
 * 
 * A classe utiliza <b>JCS</b><br/>
 * <code>
 * <i>CompositeCacheManager cc = CompositeCacheManager.getInstance(); <br/>
 * cc.configure(props); <br/>
 * JCS cache = JCS.getInstance("cacheName");</i><br/>
 * <i>cache.getStats();</i>
 * </code>
 */
public class CacheRelatorio {

	/** Cria uma instância única para o Cache. */
	private static CacheRelatorio unicaInstancia;

	/**
	 * Cache de Entidades <code>JCS</code>, ela que armazena referências aos dados em cache.
	 */
	private JCS cacheEntidades;
	
	/**
	 * Package-private switch that starts true; while it is false, obterRelatorioDoCache answers
	 * null as if nothing were cached, and stores, removals and clears do nothing.
	 */
	boolean ativado = true;

	/**
	 * Construtor da classe de Cache de relatórios.<br /> Para conseguir utilizar
	 * <code>JCS</code> é necessário setar alguns parâmetros.
	 * 
	 */
	private CacheRelatorio() {
		super();
		// inicializa e cria o cache de relatórios
		if (cacheEntidades == null) {
			// A CacheException during configuration is only logged, which leaves cacheEntidades
			// null while the object is still created and kept as the singleton.
			try {
				// cria o cache de todas as entidades
				CompositeCacheManager cc = CompositeCacheManager.getInstance();
				// configure runs before the region is requested so that the default, region and
				// disk auxiliary settings from loadProps are in place when JCS builds the region.
				cc.configure(loadProps());
				// The region is opened with the manager's default cache attributes, those given
				// under the jcs.default keys in loadProps.
				cacheEntidades = JCS.getInstance("reportCacheTESTE", cc.getDefaultCacheAttributes());
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Obtém o Cache de relatórios.<br />
	 * 
	 * @return CacheRelatorio
	 */
	public static synchronized CacheRelatorio obterUnicaInstancia() {
		// The method is synchronized, so concurrent first calls cannot build two instances and
		// configure JCS twice.
		if (unicaInstancia == null) {
			unicaInstancia = new CacheRelatorio();
		}
		return unicaInstancia;
	}

	private String obterChave(String hashArquivoSemAssinatura,IRelatoriosTitulosExibido relatoriosTitulosExibido,  IParametroPesquisa parametroPesquisa) {
		// A null search parameter adds an empty suffix, so the overloads without a parameter all
		// meet on one key; for example, hash "ab12", id 7 and chaveMestra "x1" give "ab12-7#x1",
		// and with no parameter "ab12-7#".
		String chavePesquisa = parametroPesquisa == null?"":parametroPesquisa.chaveMestra();
		return hashArquivoSemAssinatura + "-" + relatoriosTitulosExibido.getId() +"#" + chavePesquisa;
	}

	/**
	 * Stores a report without a search parameter under the same key that
	 * obterRelatorioDoCacheSemParametro and limparRelatorioCacheSemParametro build.
	 */
	public void guardarNoCache(JasperPrint jasperPrint, String hashArquivoSemAssinatura, IRelatoriosTitulosExibido relatoriosTitulosExibido) {
		guardarNoCache(null, jasperPrint, hashArquivoSemAssinatura, relatoriosTitulosExibido);
	}
	/**
	 * Null means either that no entry exists for the key or that the cache is switched off; the
	 * cast relies on guardarNoCache being the only writer, which stores only JasperPrint values.
	 */
	public JasperPrint obterRelatorioDoCache(IParametroPesquisa parametroPesquisa, String hashArquivoSemAssinatura,IRelatoriosTitulosExibido relatoriosTitulosExibido) {
		if(ativado) {
			return (JasperPrint)cacheEntidades.get(obterChave(hashArquivoSemAssinatura, relatoriosTitulosExibido, parametroPesquisa));
		} else {
			return null;
		}
	}
	public JasperPrint obterRelatorioDoCacheSemParametro(String hashArquivoSemAssinatura,IRelatoriosTitulosExibido relatoriosTitulosExibido) {
		return obterRelatorioDoCache(null, hashArquivoSemAssinatura, relatoriosTitulosExibido);
	}
	
	

	/**
	 * Removes one entry; a CacheException is logged and not passed to the caller.
	 */
	public void limparRelatorioCache(IParametroPesquisa parametroPesquisa, String hashArquivoSemAssinatura,IRelatoriosTitulosExibido relatoriosTitulosExibido) {
		if(ativado) {
			try {
				cacheEntidades.remove(obterChave(hashArquivoSemAssinatura, relatoriosTitulosExibido, parametroPesquisa));
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}	
	}
	
	public void limparRelatorioCacheSemParametro(String hashArquivoSemAssinatura,IRelatoriosTitulosExibido relatoriosTitulosExibido) {
		limparRelatorioCache(null, hashArquivoSemAssinatura, relatoriosTitulosExibido);
	}

	/**
	 * Clears the whole region, dropping the entries for every file hash and report at once.
	 */
	public void limparTodosRelatorioCache() {
		if(ativado) {
			try {
				cacheEntidades.clear();
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}		
	}


	/**
	 * A failed put is logged and swallowed, so the caller cannot tell whether the report was
	 * cached.
	 */
	public void guardarNoCache(IParametroPesquisa parametroPesquisa, JasperPrint jasperPrint, String hashArquivoSemAssinatura, IRelatoriosTitulosExibido relatoriosTitulosExibido) {
		if(ativado) {
			try {
				cacheEntidades.put(obterChave(hashArquivoSemAssinatura, relatoriosTitulosExibido, parametroPesquisa), jasperPrint);
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
		// Runs on every call, even with the cache switched off, and prints the region's statistics
		// to standard output.
		System.out.println(cacheEntidades.getStats());
	}
	
	/**
	 * Console run: it loads a file-based configuration and opens the "reportCache" region, then
	 * applies loadProps and opens "reportCacheTESTE". It prints the first region's value for key 1
	 * before and after writing one million entries into the second region. If that value is gone,
	 * it puts a new one back.
	 */
	public static void main(String[] args) throws CacheException {
		JCS.setConfigFilename("/cache.ccf");
		JCS jcs = JCS.getInstance( "reportCache");
		
		CompositeCacheManager cc = CompositeCacheManager.getInstance();
		cc.configure(loadProps());
		JCS jcs1 = JCS.getInstance( "reportCacheTESTE", cc.getDefaultCacheAttributes());
		
		jcs.put(1, "teste 1");
		System.out.println(jcs.get(1));
		System.out.println(jcs1.get(1));

		for (int i = 0; i < 1000000; i++) {
			jcs1.put(i, "teste " + i);
		}
		System.out.println(jcs.get(1));

		if (jcs.get(1) == null) {
			jcs.put(1, "teste 3");
		}
		System.out.println(jcs.get(1));
	}

	/**
	 * Builds the JCS configuration in code. It has a default section and a section for the
	 * "reportCacheTESTE" region, each with an LRU memory cache that keeps at most one object in
	 * memory and has the DC indexed disk cache attached. The disk auxiliaries write under the
	 * relative directory "tmp_reportCacheTESTE".
	 */
	public static Properties loadProps() {
		String cacheName = "reportCacheTESTE";
		String auxiliaryDiskPath = "tmp_"+cacheName; 
		
		Properties props = new Properties();
		props.setProperty("jcs.default", "DC");
		props.setProperty("jcs.default.cacheattributes", " org.apache.jcs.engine.CompositeCacheAttributes");
		props.setProperty("jcs.default.cacheattributes.MaxObjects", "1");
		props.setProperty("jcs.default.cacheattributes.MemoryCacheName", "org.apache.jcs.engine.memory.lru.LRUMemoryCache");
		props.setProperty("jcs.default.cacheattributes.UseMemoryShrinker", "true");
		// The memory shrinker runs every 60 seconds and evicts items idle in memory for more than
		// 3600 seconds.
		props.setProperty("jcs.default.cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
		props.setProperty("jcs.default.cacheattributes.ShrinkerIntervalSeconds", "60");

		props.setProperty("jcs.default.elementattributes", "org.apache.jcs.engine.ElementAttributes");
		// Default elements expire after 21600 seconds of life or 1800 seconds without access.
		props.setProperty("jcs.default.elementattributes.IsEternal", "false");
		props.setProperty("jcs.default.elementattributes.MaxLifeSeconds", "21600");
		props.setProperty("jcs.default.elementattributes.IdleTime", "1800");
		props.setProperty("jcs.default.elementattributes.IsSpool", "true");
		props.setProperty("jcs.default.elementattributes.IsRemote", "false");
		props.setProperty("jcs.default.elementattributes.IsLateral", "true");

		props.setProperty("jcs.region." + cacheName, "DC");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes", "org.apache.jcs.engine.CompositeCacheAttributes");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxObjects", "1");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MemoryCacheName", " org.apache.jcs.engine.memory.lru.LRUMemoryCache");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.UseMemoryShrinker", "true");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.ShrinkerIntervalSeconds", "60");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxSpoolPerRun", "500");

		props.setProperty("jcs.region." + cacheName + ".elementattributes", " org.apache.jcs.engine.ElementAttributes");
		// Elements of this region are eternal, so the default life and idle limits above do not
		// expire them.
		props.setProperty("jcs.region." + cacheName + ".elementattributes.IsEternal", "true");

		// Auxiliary named after the region, with the same disk settings as DC below; only DC is
		// named as the auxiliary of the default and of the region.
		props.setProperty("jcs.auxiliary."+cacheName, "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
		props.setProperty("jcs.auxiliary."+cacheName+".attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
		props.setProperty("jcs.auxiliary."+cacheName+".attributes.DiskPath", auxiliaryDiskPath);
		props.setProperty("jcs.auxiliary."+cacheName+".attributes.MaxPurgatorySize", "10000000");
		props.setProperty("jcs.auxiliary."+cacheName+".attributes.MaxKeySize", "1000000");
		props.setProperty("jcs.auxiliary."+cacheName+".attributes.MaxRecycleBinSize", "5000");
		props.setProperty("jcs.auxiliary."+cacheName+".attributes.OptimizeAtRemoveCount", "300000");
		props.setProperty("jcs.auxiliary."+cacheName+".attributes.ShutdownSpoolTimeLimit", "60");

		//default diskcache
		props.setProperty("jcs.auxiliary.DC", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
		props.setProperty("jcs.auxiliary.DC.attributes", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
		props.setProperty("jcs.auxiliary.DC.attributes.DiskPath", auxiliaryDiskPath);
		props.setProperty("jcs.auxiliary.DC.attributes.MaxPurgatorySize", "10000000");
		props.setProperty("jcs.auxiliary.DC.attributes.MaxKeySize", "1000000");
		props.setProperty("jcs.auxiliary.DC.attributes.MaxRecycleBinSize", "5000");
		props.setProperty("jcs.auxiliary.DC.attributes.OptimizeAtRemoveCount", "300000");
		props.setProperty("jcs.auxiliary.DC.attributes.ShutdownSpoolTimeLimit", "60");

		return props;
	}
}
