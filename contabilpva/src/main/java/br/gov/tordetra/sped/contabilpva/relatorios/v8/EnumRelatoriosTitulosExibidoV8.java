/*
 * Each constant stands for one report section, pairing an id with the title shown for it and
 * owning a JCS cache region, named after that id, that holds filled JasperPrint reports. Building
 * a constant reads the global report-cache flag, configures the shared CompositeCacheManager with
 * properties made for that region, and then gets the region handle. The store, fetch and remove
 * methods all build the same key from a file hash and an optional search parameter. So an entry
 * saved with a parameter is found only through a parameter giving the same master key. When the
 * flag is off, every cache method does nothing and fetches return null.
 */
package br.gov.tordetra.sped.contabilpva.relatorios.v8;

import br.gov.tordetra.sped.contabilpva.infra.configuracao.ConfiguracoesAplicacao;
import br.gov.tordetra.sped.contabilpva.infra.log.LoggerSistema;
import br.gov.tordetra.sped.contabilpva.relatorios.IParametroPesquisa;
import br.gov.tordetra.sped.contabilpva.relatorios.IRelatoriosTitulosExibido;

import java.util.Properties;
import java.util.logging.Level;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.control.CompositeCacheManager;

public enum EnumRelatoriosTitulosExibidoV8 implements IRelatoriosTitulosExibido {

	DADOS_IDENTIFICACAO_ECD("dadosIdentificacaoECD", "IDENTIFICAÇÃO DA ESCRITURACAO"),
	EMPRESAS_CONSOLIDADAS("empresasConsolidadas", "EMPRESAS CONSOLIDADAS"),
	PLANO_CONTAS_CONSOLIDADO("planoContasConsolidado", "PLANO DE CONTAS CONSOLIDADO"),
	SALDO_CONTAS_CONSOLIDADAS("saldoContasConsolidadas", "SALDOS DAS CONTAS CONSOLIDADAS"),
	ASSINANTES_ESCRITURACAO("assinantesEscrituracao", "ASSINANTES ESCRITURAÇÃO"),
	ASSINANTES_TERMO_SUBSTITUICAO("assinantesTermoSubstituicao", "ASSINANTES DO TERMO DE SUBSTITUIÇÃO"), 
	AUDITORES_INDEPENDENTES("auditoresIndependentes", "AUDITORES INDEPENDENTES");
	
	
	private String id;
	private String titulo;
	/**
	 * The constructor always overwrites this with the configuration flag, so the initializer never
	 * takes effect.
	 */
	private boolean ativado = true;
	/**
	 * Region handle, assigned only when JCS.getInstance succeeds in the constructor.
	 */
	private JCS cacheEntidades;

	private EnumRelatoriosTitulosExibidoV8(String id, String tituloExibicao) {
		this.id = id;
		titulo = tituloExibicao;
		// Read once per constant when the enum is initialized, so later changes to the
		// configuration do not switch caching on or off for that constant.
		ativado = ConfiguracoesAplicacao.getSingleton().cacheReportAtivo();
		// The manager is a process-wide singleton, so every constant configures the same instance,
		// each time passing properties that name its own region.
		CompositeCacheManager cc = CompositeCacheManager.getInstance();
		cc.configure(loadProps(id));
		try {
			// The region is created with the manager's default cache attributes.
			cacheEntidades = JCS.getInstance(id, cc.getDefaultCacheAttributes());
		} catch (CacheException e) {
			// The failure is logged and not rethrown, so enum initialization still completes.
			LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
		}
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public String getTitulo() {
		return titulo;
	}

	@Override
	public void guardarNoCache(JasperPrint jasperPrint, String hashArquivoSemAssinatura) {
		if (ativado) {
			try {
				cacheEntidades.put(obterChave(hashArquivoSemAssinatura, null), jasperPrint);
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public JasperPrint obterRelatorioDoCache(IParametroPesquisa parametroPesquisa, String hashArquivoSemAssinatura) {
		if (ativado) {
			// JCS returns null on a miss, so callers cannot tell a miss from disabled caching.
			return (JasperPrint) cacheEntidades.get(obterChave(hashArquivoSemAssinatura, parametroPesquisa));
		} else {
			return null;
		}
	}

	@Override
	public JasperPrint obterRelatorioDoCacheSemParametro(String hashArquivoSemAssinatura) {
		if (ativado) {
			return (JasperPrint) cacheEntidades.get(obterChave(hashArquivoSemAssinatura, null));
		} else {
			return null;
		}
	}

	@Override
	public void limparRelatorioCache(IParametroPesquisa parametroPesquisa, String identificadorUnico) {
		if (ativado) {
			try {
				cacheEntidades.remove(obterChave(identificadorUnico, parametroPesquisa));
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public void limparRelatorioCacheSemParametro(String hashArquivoSemAssinatura) {
		if (ativado) {
			try {
				cacheEntidades.remove(obterChave(hashArquivoSemAssinatura, null));
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public void limparTodosRelatorioCache() {
		if (ativado) {
			try {
				// Empties only this constant's region; the regions of the other constants keep
				// their entries.
				cacheEntidades.clear();
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	@Override
	public void guardarNoCache(IParametroPesquisa parametroPesquisa, JasperPrint jasperPrint,
			String hashArquivoSemAssinatura) {
		if (ativado) {
			try {
				cacheEntidades.put(obterChave(hashArquivoSemAssinatura, parametroPesquisa), jasperPrint);
			} catch (CacheException e) {
				LoggerSistema.getLogger().log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/**
	 * Example: hash "abc" with no parameter gives "abc#", and with a parameter whose chaveMestra
	 * is "X" it gives "abc#X".
	 */
	private String obterChave(String hashArquivoSemAssinatura, IParametroPesquisa parametroPesquisa) {
		String chavePesquisa = parametroPesquisa == null ? "" : parametroPesquisa.chaveMestra();
		return hashArquivoSemAssinatura + "#" + chavePesquisa;
	}

	/**
	 * Builds JCS settings for a default region and for the region named cacheName, each with an
	 * LRU memory cache and the indexed disk auxiliary "DC".
	 */
	private Properties loadProps(String cacheName) {
		// A relative directory, so the disk cache files are placed under the process working
		// directory.
		String auxiliaryDiskPath = "tmp_report";
		Properties props = new Properties();
		props.setProperty("jcs.default", "DC");
		props.setProperty("jcs.default.cacheattributes", " org.apache.jcs.engine.CompositeCacheAttributes");
		// With one object allowed in memory, LRU keeps only the most recent report in memory, and
		// the spool setting at 151 sends the others to the disk auxiliary.
		props.setProperty("jcs.default.cacheattributes.MaxObjects", "1");
		props.setProperty("jcs.default.cacheattributes.MemoryCacheName",
				"org.apache.jcs.engine.memory.lru.LRUMemoryCache");
		props.setProperty("jcs.default.cacheattributes.UseMemoryShrinker", "true");
		// The shrinker runs every 60 seconds and removes memory items idle for more than 3600
		// seconds.
		props.setProperty("jcs.default.cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
		props.setProperty("jcs.default.cacheattributes.ShrinkerIntervalSeconds", "60");
		props.setProperty("jcs.default.elementattributes", "org.apache.jcs.engine.ElementAttributes");
		props.setProperty("jcs.default.elementattributes.IsEternal", "false");
		// Default elements are not eternal and expire after 21600 seconds of life, which is six
		// hours, or after 1800 seconds idle.
		props.setProperty("jcs.default.elementattributes.MaxLifeSeconds", "21600");
		props.setProperty("jcs.default.elementattributes.IdleTime", "1800");
		props.setProperty("jcs.default.elementattributes.IsSpool", "true");
		props.setProperty("jcs.default.elementattributes.IsRemote", "false");
		props.setProperty("jcs.default.elementattributes.IsLateral", "true");
		// Maps this region to the "DC" auxiliary, the same disk cache the default region uses.
		props.setProperty("jcs.region." + cacheName, "DC");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes",
				"org.apache.jcs.engine.CompositeCacheAttributes");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxObjects", "1");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MemoryCacheName",
				" org.apache.jcs.engine.memory.lru.LRUMemoryCache");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.UseMemoryShrinker", "true");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxMemoryIdleTimeSeconds", "3600");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.ShrinkerIntervalSeconds", "60");
		props.setProperty("jcs.region." + cacheName + ".cacheattributes.MaxSpoolPerRun", "500");
		props.setProperty("jcs.region." + cacheName + ".elementattributes",
				" org.apache.jcs.engine.ElementAttributes");
		// Marks elements in this region eternal, unlike the default elements, so life and idle
		// limits do not expire them.
		props.setProperty("jcs.region." + cacheName + ".elementattributes.IsEternal", "true");
		props.setProperty("jcs.auxiliary." + cacheName,
				"org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes",
				"org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.DiskPath", auxiliaryDiskPath);
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxPurgatorySize", "10000000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxKeySize", "1000000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.MaxRecycleBinSize", "5000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.OptimizeAtRemoveCount", "300000");
		props.setProperty("jcs.auxiliary." + cacheName + ".attributes.ShutdownSpoolTimeLimit", "60");
		// The "DC" disk cache writes its files to the tmp_report directory.
		props.setProperty("jcs.auxiliary.DC", "org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheFactory");
		props.setProperty("jcs.auxiliary.DC.attributes",
				"org.apache.jcs.auxiliary.disk.indexed.IndexedDiskCacheAttributes");
		props.setProperty("jcs.auxiliary.DC.attributes.DiskPath", auxiliaryDiskPath);
		props.setProperty("jcs.auxiliary.DC.attributes.MaxPurgatorySize", "10000000");
		props.setProperty("jcs.auxiliary.DC.attributes.MaxKeySize", "1000000");
		props.setProperty("jcs.auxiliary.DC.attributes.MaxRecycleBinSize", "5000");
		props.setProperty("jcs.auxiliary.DC.attributes.OptimizeAtRemoveCount", "300000");
		props.setProperty("jcs.auxiliary.DC.attributes.ShutdownSpoolTimeLimit", "60");
		return props;
	}

}
